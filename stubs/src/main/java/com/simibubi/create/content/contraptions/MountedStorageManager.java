// Stand-in for Create 6 com.simibubi.create.content.contraptions.MountedStorageManager (the mod cannot be had here).
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class MountedStorageManager {
    final Map<BlockPos, MountedItemStorage> items = new LinkedHashMap<>();

    public Map<BlockPos, MountedItemStorage> getAllItemStorages() {
        return Collections.unmodifiableMap(items);
    }
}

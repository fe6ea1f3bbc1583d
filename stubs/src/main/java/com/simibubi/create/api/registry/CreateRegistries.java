// Stand-in for Create 6 com.simibubi.create.api.registry.CreateRegistries (the mod cannot be had here).
package com.simibubi.create.api.registry;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreateRegistries {
    /**
     * Create declares more registry keys; only this one exists here.
     */
    public static final ResourceKey<Registry<MountedItemStorageType<?>>> MOUNTED_ITEM_STORAGE_TYPE =
            ResourceKey.createRegistryKey(new ResourceLocation("create", "mounted_item_storage_type"));

    private CreateRegistries() {
    }
}

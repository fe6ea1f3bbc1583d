/*
 * Static helpers route every channel-storage lookup to one shared `ChannelData` and keep an
 * in-memory index of the ender hopper positions on each channel. When a channel's contents change,
 * callers can ask this class to switch chunk loading on or off at every registered hopper.
 */
package org.mideza.hoppevoid.storage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;

public final class ModStorage {
    /**
     * Hopper positions are kept in this static map only, not in `ChannelData`, so they last only
     * as long as the running process.
     */
    private static final Map<String, Set<GlobalPos>> HOPPER_LOCATIONS = new HashMap<>();
    private ModStorage() {} 
    // Channel data lives in the overworld so every dimension shares it.
    private static ServerLevel getStorageLevel(ServerLevel level) {
        MinecraftServer server = level.getServer(); 
        ServerLevel overworld = server.overworld();
        // If the server returns no overworld, the caller's own level holds the data instead.
        return overworld != null ? overworld : level;
    }
    
    @Nullable
    public static ChannelContainer getChannelStorage(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level)); 
        return data.getContainer(channelId);
    }

    public static ChannelContainer getOrCreateChannelStorage(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        return data.getOrCreateContainer(channelId);
    }

    @Nullable
    public static ChannelContainer getStorageIfExists(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        return data.getContainer(channelId);
    }

    public static void removeStorage(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        data.removeContainer(channelId);
        // The hopper index entry is dropped together with the stored container.
        HOPPER_LOCATIONS.remove(channelId);
    }

    public static boolean exists(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        return data.exists(channelId);
    }

    public static void registerHopper(String channelId, GlobalPos globalPos) {
        // The set is a `HashSet`, so registering the same position twice leaves a single entry.
        HOPPER_LOCATIONS.computeIfAbsent(channelId, id -> new HashSet<>()).add(globalPos);
    }

    public static void unregisterHopper(String channelId, GlobalPos globalPos) {
        Set<GlobalPos> set = HOPPER_LOCATIONS.get(channelId);
        if (set != null) {
            set.remove(globalPos);
            // An emptied set is removed so the map holds no channels without hoppers.
            if (set.isEmpty()) {
                HOPPER_LOCATIONS.remove(channelId);
            }
        }
    }

    public static void onChannelChanged(ServerLevel level, String channelId, ChannelContainer container, boolean updateChunkLoading) {
        ServerLevel storageLevel = getStorageLevel(level);
        ChannelData data = ChannelData.get(storageLevel);
        // The data is marked dirty on every call, even when chunk loading is left unchanged.
        data.setDirty();

        if (!updateChunkLoading) {
            return;
        }

        Set<GlobalPos> set = HOPPER_LOCATIONS.get(channelId);
        if (set == null) {
            return;
        }

        // Hoppers keep their chunks loaded only while the channel container holds something.
        boolean shouldKeepChunkLoaded = !container.isEmpty();
        MinecraftServer server = storageLevel.getServer();

        for (GlobalPos globalPos : set) {
            ServerLevel hopperLevel = server.getLevel(globalPos.dimension());
            // Hoppers in dimensions the server cannot return are skipped, and so are positions
            // where the block entity is no longer an ender hopper.
            if (hopperLevel == null) {
                continue;
            }

            if (hopperLevel.getBlockEntity(globalPos.pos()) instanceof EnderHopperBlockEntity enderHopper) {
                enderHopper.updateChunkLoading(shouldKeepChunkLoaded);
            }
        }
    }
}

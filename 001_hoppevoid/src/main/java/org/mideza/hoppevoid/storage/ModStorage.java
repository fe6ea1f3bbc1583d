/*
 * Static entry point between block entities and channel storage that also tracks where each
 * channel's hoppers sit. Every storage call resolves ChannelData through getStorageLevel, so a
 * channel's contents are the same from any dimension. HOPPER_LOCATIONS maps channel ids to
 * positions. registerHopper fills it, and unregisterHopper and removeStorage empty it. It is kept
 * apart from ChannelData and is not written by its save. onChannelChanged calls m_77762_ on the
 * data and can then walk the channel's positions, telling each EnderHopperBlockEntity there
 * whether to keep its chunk forced.
 */
package org.mideza.hoppevoid.storage;

import java.util.Collection;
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
     * Held statically with the class rather than with any level; each channel's set holds a
     * position at most once, so repeated registrations collapse.
     */
    private static final Map<String, Set<GlobalPos>> HOPPER_LOCATIONS = new HashMap<>();

    private ModStorage() {
    }

    // Channel data is kept in the overworld so all dimensions share it
    private static ServerLevel getStorageLevel(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        ServerLevel overworld = server.m_129783_();
        // When m_129783_ returns null, the given level is used, so storage then lands in that
        // level's own data instead of the shared one.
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

    /**
     * Does the same lookup as getChannelStorage and likewise returns null rather than creating a
     * channel.
     */
    @Nullable
    public static ChannelContainer getStorageIfExists(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        return data.getContainer(channelId);
    }

    public static void removeStorage(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        data.removeContainer(channelId);
        // Dropping the position set too means later onChannelChanged calls for this id reach no
        // hopper until hoppers register again.
        HOPPER_LOCATIONS.remove(channelId);
    }

    public static boolean exists(ServerLevel level, String channelId) {
        ChannelData data = ChannelData.get(getStorageLevel(level));
        return data.exists(channelId);
    }

    public static void registerHopper(String channelId, GlobalPos pos) {
        HOPPER_LOCATIONS.computeIfAbsent(channelId, k -> new HashSet<>()).add(pos);
    }

    public static Collection<Set<GlobalPos>> getHopperLocations() {
        // HashMap.values() is a live view, so later registrations show through it and removals
        // through it change the registry.
        return HOPPER_LOCATIONS.values();
    }

    public static void unregisterHopper(String channelId, GlobalPos pos) {
        Set<GlobalPos> positions = HOPPER_LOCATIONS.get(channelId);
        if (positions == null) {
            return;
        }
        positions.remove(pos);
        // Empty sets are removed so the map only lists channels with at least one hopper;
        // onChannelChanged then returns early for the others.
        if (positions.isEmpty()) {
            HOPPER_LOCATIONS.remove(channelId);
        }
    }

    public static void onChannelChanged(ServerLevel level, String channelId, ChannelContainer container,
                                         boolean updateChunkLoading) {
        ServerLevel storageLevel = getStorageLevel(level);
        ChannelData data = ChannelData.get(storageLevel);
        // Runs on every change, even when chunk loading is not updated.
        data.m_77762_();

        if (!updateChunkLoading) {
            return;
        }

        Set<GlobalPos> positions = HOPPER_LOCATIONS.get(channelId);
        if (positions == null) {
            return;
        }

        // Hoppers keep their chunks loaded only while the channel holds items
        boolean shouldForce = !container.m_7983_();
        MinecraftServer server = storageLevel.m_7654_();
        for (GlobalPos globalPos : positions) {
            // Dimensions the server does not return are skipped, and the instanceof check skips
            // positions whose block entity is missing or of another type.
            ServerLevel hopperLevel = server.m_129880_(globalPos.m_122640_());
            if (hopperLevel == null) {
                continue;
            }
            if (hopperLevel.m_7702_(globalPos.m_122646_()) instanceof EnderHopperBlockEntity hopper) {
                hopper.updateChunkLoading(shouldForce);
            }
        }
    }
}

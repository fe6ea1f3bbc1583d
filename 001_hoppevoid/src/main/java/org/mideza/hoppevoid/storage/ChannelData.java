/*
 * Keeps a map of channel ids to nine-slot ChannelContainer objects as level saved data. load
 * rebuilds the map from a "Channels" list, and m_7176_ writes the same shape back. get fetches the
 * instance from the given level under one data name, with load as the reader and the no-arg
 * constructor as the factory. getContainer returns null for an unknown id, while
 * getOrCreateContainer adds a container on first use. Both getOrCreateContainer and
 * removeContainer call m_77762_ only when the map actually changes.
 */
package org.mideza.hoppevoid.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ChannelData extends SavedData {

    private static final String DATA_NAME = "hoppervoid_channels";

    private final Map<String, ChannelContainer> channelStorage = new HashMap<>();

    public static ChannelData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ChannelData::load, ChannelData::new, DATA_NAME);
    }

    public static ChannelData load(CompoundTag nbt) {
        ChannelData data = new ChannelData();
        // Each entry is put under its Id, so duplicate Ids collapse: two entries with Id "a" leave
        // one container, built from the later entry.
        ListTag list = nbt.m_128437_("Channels", Tag.f_178203_);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag channelTag = list.m_128728_(i);
            String id = channelTag.m_128461_("Id");
            // Every channel comes back with 9 slots whatever its saved item list holds, the same
            // size getOrCreateContainer uses.
            ChannelContainer container = new ChannelContainer(9, id);
            container.m_7797_(channelTag.m_128437_("Items", Tag.f_178203_));
            data.channelStorage.put(id, container);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // The list order follows HashMap iteration, so it can differ between saves even when the
        // contents are the same.
        for (var entry : channelStorage.entrySet()) {
            CompoundTag channelTag = new CompoundTag();
            channelTag.m_128359_("Id", entry.getKey());
            channelTag.m_128365_("Items", entry.getValue().m_7927_());
            list.add(channelTag);
        }
        tag.m_128365_("Channels", list);
        return tag;
    }

    public ChannelContainer getContainer(String id) {
        return channelStorage.get(id);
    }

    public ChannelContainer getOrCreateContainer(String id) {
        // The lambda runs only for an absent id, so m_77762_ fires only on real creation, and
        // repeated calls for one id return the same container.
        return channelStorage.computeIfAbsent(id, k -> {
            this.m_77762_();
            return new ChannelContainer(9, k);
        });
    }

    public void removeContainer(String id) {
        // remove gives null for an unknown id, so removing a missing channel leaves the data
        // untouched and m_77762_ is not called.
        if (channelStorage.remove(id) != null) {
            this.m_77762_();
        }
    }

    public boolean exists(String id) {
        return channelStorage.containsKey(id);
    }
}

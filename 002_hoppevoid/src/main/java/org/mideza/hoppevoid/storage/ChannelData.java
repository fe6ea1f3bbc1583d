package org.mideza.hoppevoid.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * World-saved map from channel id to its container, written as a "Channels" list of Id and Items
 * entries.
 */
public class ChannelData extends SavedData {
    private static final String DATA_NAME = "ender_logistics_network_channels";
    
    private final Map<String, ChannelContainer> channelStorage = new HashMap<>();
    
    public ChannelData() {
    }
    
    public static ChannelData get(ServerLevel level) {
        DimensionDataStorage storage = level.getDataStorage();
        
        // Null means no data-fixer type, so saved channel data is loaded as stored without
        // conversion.
        return storage.computeIfAbsent(new SavedData.Factory<>(
            ChannelData::new,
            ChannelData::load,
            null
        ), DATA_NAME);
    }
    
    public static ChannelData load(CompoundTag tag, HolderLookup.Provider registries) {
        ChannelData data = new ChannelData();
        
        ListTag channelList = tag.getList("Channels", Tag.TAG_COMPOUND); 
        for (int i = 0; i < channelList.size(); i++) {
            CompoundTag channelTag = channelList.getCompound(i);
            String channelId = channelTag.getString("Id");
            
            // Loaded channels always get 9 slots, the same size getOrCreateContainer uses,
            // whatever the saved item list holds.
            ChannelContainer container = new ChannelContainer(9, channelId);
            container.fromTag(channelTag.getList("Items", Tag.TAG_COMPOUND), registries);
            
            // If two entries share an Id, the later one replaces the earlier.
            data.channelStorage.put(channelId, container);
        }
        
        return data;
    }
    
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag channelList = new ListTag();
        
        for (Map.Entry<String, ChannelContainer> entry : channelStorage.entrySet()) {
            CompoundTag channelTag = new CompoundTag();
            channelTag.putString("Id", entry.getKey());
            channelTag.put("Items", entry.getValue().createTag(registries));
            channelList.add(channelTag);
        }
        
        tag.put("Channels", channelList);
        return tag;
    }
    
    /**
     * Returns null for an unknown channel and never creates one.
     */
    public ChannelContainer getContainer(String channelId) {
        return channelStorage.get(channelId);
    }
    
    public ChannelContainer getOrCreateContainer(String channelId) {
        // Only creating a channel marks the data dirty here. Edits inside a container must be
        // reported through ModStorage.onChannelChanged.
        return channelStorage.computeIfAbsent(channelId, id -> {
            setDirty();
            return new ChannelContainer(9, id);
        });
    }
    
    public void removeContainer(String channelId) {
        if (channelStorage.remove(channelId) != null) {
            setDirty();
        }
    }
    
    public boolean exists(String channelId) {
        return channelStorage.containsKey(channelId);
    }
}

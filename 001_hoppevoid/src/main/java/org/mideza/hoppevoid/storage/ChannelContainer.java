/*
 * A SimpleContainer for one channel id that reports each change to ModStorage.onChannelChanged,
 * passing server.m_129783_() as the level, and only while a server is running.
 */
package org.mideza.hoppevoid.storage;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleContainer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ChannelContainer extends SimpleContainer {
    private final String channelId;
    private boolean loading;

    public ChannelContainer(int size, String channelId) {
        super(size);
        this.channelId = channelId;
    }

    @Override
    public void m_7797_(ListTag tag) {
        // While loading is true, any m_6596_ call made by super.m_7797_ skips the notification, so
        // reading stored contents is not reported back as a change.
        loading = true;
        super.m_7797_(tag);
        loading = false;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (!loading && server != null) {
            ModStorage.onChannelChanged(server.m_129783_(), channelId, this, true);
        }
    }
}

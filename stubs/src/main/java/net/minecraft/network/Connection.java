// Stand-in for Minecraft 1.20.1 net.minecraft.network.Connection (the game cannot be had here).
// The client's connection: packets go out through a netty EmbeddedChannel pipeline (Forge's channel()).
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    private final EmbeddedChannel channel = new EmbeddedChannel();

    public Channel channel() { return channel; }

    public void runPendingTasks() { channel.runPendingTasks(); }

    public void m_129512_(Packet<?> packet) {
        channel.runPendingTasks();
        channel.writeAndFlush(packet);
    }

    // Stand-in: the server side reads every packet that left the pipeline and applies it for the player.
    public void flushToServer(ServerPlayer player) {
        channel.runPendingTasks();
        for (Object msg; (msg = channel.readOutbound()) != null; ) {
            if (msg instanceof Packet<?> packet && player != null) packet.applyOnServer(player);
        }
        channel.checkException();
    }

    public void close() {
        channel.runPendingTasks();
        channel.finishAndReleaseAll();
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer (the game cannot be had here).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
    }

    public void m_6915_() {
        Connection connection = minecraft.getConnection();
        int id = f_36096_.f_38840_;
        clientSideCloseContainer();
        if (connection != null) {
            connection.m_129512_(new ServerboundContainerClosePacket(id));
            // Extra step in this stub: sent packets are applied to the server player right away.
            connection.flushToServer(minecraft.serverPlayer());
        }
    }

    public void clientSideCloseContainer() {
        f_36096_ = f_36095_;
        minecraft.m_91152_(null);
    }
}

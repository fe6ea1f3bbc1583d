// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.MultiPlayerGameMode (the game cannot be had here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final Connection connection;

    public MultiPlayerGameMode(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    // Predicts the click on the client menu, then sends it (through the channel pipeline) to the server.
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (containerId != menu.f_38840_) return;
        int n = menu.f_38839_.size();
        List<ItemStack> before = new ArrayList<>(n);
        for (int i = 0; i < n; i++) before.add(menu.f_38839_.get(i).m_7993_().m_41777_());
        menu.m_150399_(slotId, button, type, player);
        Int2ObjectMap<ItemStack> changed = new Int2ObjectOpenHashMap<>();
        for (int i = 0; i < n; i++) {
            ItemStack after = menu.f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(before.get(i), after)) changed.put(i, after.m_41777_());
        }
        // The packet in this stub carries no state id. The game's click packet also sends the
        // menu's state id, so the server can spot clicks made against an out-of-date menu.
        connection.m_129512_(new ServerboundContainerClickPacket(containerId, slotId, button, type, menu.m_142621_().m_41777_(), changed));
        connection.flushToServer(minecraft.serverPlayer());
    }

    public void m_105208_(int containerId, int buttonId) {
        connection.m_129512_(new ServerboundContainerButtonClickPacket(containerId, buttonId));
        connection.flushToServer(minecraft.serverPlayer());
    }
}

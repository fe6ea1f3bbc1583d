// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ServerboundContainerClickPacket (the game cannot be had here).
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class ServerboundContainerClickPacket implements Packet<ServerGamePacketListener> {
    private final int containerId;
    private final int slotNum;
    private final int buttonNum;
    private final ClickType clickType;
    private final ItemStack carriedItem;
    private final Int2ObjectMap<ItemStack> changedSlots;

    public ServerboundContainerClickPacket(int containerId, int slotNum, int buttonNum, ClickType clickType,
                                           ItemStack carriedItem, Int2ObjectMap<ItemStack> changedSlots) {
        this.containerId = containerId;
        this.slotNum = slotNum;
        this.buttonNum = buttonNum;
        this.clickType = clickType;
        this.carriedItem = carriedItem;
        this.changedSlots = changedSlots;
    }

    public int m_133959_() { return containerId; }
    public int m_133962_() { return slotNum; }
    public ClickType m_133966_() { return clickType; }
    public ItemStack m_179581_() { return carriedItem; }
    public Int2ObjectMap<ItemStack> m_179582_() { return changedSlots; }

    @Override
    public void applyOnServer(ServerPlayer player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ != containerId) return;
        // Minecraft also stores the packet's changed slots and carried item as the client's view
        // and compares a state id, resending the full state on a mismatch; this stub does neither.
        if (menu.m_6875_(player) && menu.isValidSlotIndex(slotNum)) menu.m_150399_(slotNum, buttonNum, clickType, player);
        menu.m_38946_();
    }
}

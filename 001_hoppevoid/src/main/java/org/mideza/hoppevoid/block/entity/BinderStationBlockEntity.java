/*
 * A block entity holding four pouch slots that binds pouches to a shared channel. The bind action
 * reads the pouch in slot 1, takes or creates its channel id, records that id and the pouch's
 * hopper-link flag, and makes sure ModStorage holds storage for it. While a channel is bound, tick
 * copies one pouch from slot 2 into slot 3, tagged with that channel. The clear action either
 * strips the channel from the pouch in slot 0 or unbinds the station. Channel, flag and slots are
 * saved in NBT, and clients receive them through the update packet.
 */
package org.mideza.hoppevoid.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.menu.BinderStationMenu;
import org.mideza.hoppevoid.storage.ModStorage;

public class BinderStationBlockEntity extends BlockEntity implements MenuProvider, Container {

    /**
     * Slot 0 holds the pouch for the clear action, slot 1 the pouch read on bind, slot 2 the pouch
     * to copy, and slot 3 the copy that tick fills.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    @Nullable
    private String channelId = null;
    private boolean isHopperLinked = false;  // track hopper status

    public BinderStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BINDER_STATION_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.hoppervoid.binder_station");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        return new BinderStationMenu(id, playerInv, this);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    /**
     * ContainerHelper splits up to amount from the slot; the entity is marked changed only when
     * something was actually taken.
     */
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            m_6596_();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack itemstack = items.get(slot);
        if (itemstack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        items.set(slot, ItemStack.f_41583_);
        return itemstack;
    }

    /**
     * ChannelId is written only when set, and the load below restores null when the key is
     * missing, so an unbound station reloads as unbound.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (channelId != null) {
            tag.m_128359_("ChannelId", channelId);
        }
        tag.m_128379_("IsHopperLinked", isHopperLinked);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("ChannelId")) {
            channelId = tag.m_128461_("ChannelId");
        } else {
            channelId = null;
        }
        isHopperLinked = tag.m_128471_("IsHopperLinked");
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    /**
     * Every slot, output slot 3 included, accepts EnderPouchItem stacks and nothing else.
     */
    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return stack.m_41720_() instanceof EnderPouchItem;
    }

    /**
     * Runs only on the server and only while Config.binderStationPouchCreationEnabled holds; when
     * it is off, the player gets a message and nothing changes.
     */
    public void onBindButtonPressed(Player player) {
        Level level = f_58857_;
        if (level == null || level.f_46443_) {
            return;
        }

        if (!Config.binderStationPouchCreationEnabled) {
            player.m_213846_(Component.m_237115_("message.hoppervoid.binder_station_creation_disabled"));
            return;
        }

        ItemStack topStack = items.get(1);  // Slot 1: input pouch

        // Without a pouch in slot 1, the earlier binding stays as it was.
        if (!(topStack.m_41720_() instanceof EnderPouchItem)) {
            return;
        }

        // Get or create channel ID from top pouch
        String newChannelId = EnderPouchItem.getOrCreateChannelId(topStack);
        channelId = newChannelId;
        isHopperLinked = EnderPouchItem.isLinkedToHopper(topStack);  // store hopper status

        if (level instanceof ServerLevel serverLevel) {
            // Storage is created at bind time, so the channel already has an entry in ModStorage
            // before tick hands out any copies.
            ModStorage.getOrCreateChannelStorage(serverLevel, newChannelId);
        }

        // The id goes back onto the slot 1 pouch, so a pouch that had no channel now carries the
        // one just created.
        EnderPouchItem.setChannelId(topStack, newChannelId);
        m_6596_();
        level.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public void onClearButtonPressed(Player player) {
        Level level = f_58857_;
        if (level == null || level.f_46443_) {
            return;
        }

        // If slot 0 holds a pouch that has a channel, only that pouch is cleared and the station
        // keeps its binding; otherwise the station unbinds and slot 3 is emptied. For example,
        // pressing clear with slot 0 empty sets channelId to null, and the next tick then keeps
        // slot 3 empty.
        ItemStack slot0 = items.get(0);
        boolean pouchWasCleared = slot0.m_41720_() instanceof EnderPouchItem && EnderPouchItem.hasChannel(slot0);

        if (pouchWasCleared) {
            ItemStack newStack = slot0.m_41777_();
            EnderPouchItem.clearChannel(newStack);
            items.set(0, newStack);
        } else {
            channelId = null;
            isHopperLinked = false;  // reset status on unbind
            items.set(3, ItemStack.f_41583_);
        }

        m_6596_();
        level.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Clients get the packet built here from this entity, carrying the tag from m_5995_;
        // m_58483_ hands out this same packet.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(connection, pkt);
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    public boolean hasBoundChannel() {
        return channelId != null && !channelId.isEmpty();
    }

    /**
     * Server only. Slots 0 to 2 are spawned at the block centre as copies, each pushed by three
     * draws of level.f_46441_.m_188500_, with 0.5 subtracted to centre the horizontal parts on
     * zero. Afterwards clear resets all four slots to the empty stack and keeps the list at four
     * entries.
     */
    public void dropContents(Level level, BlockPos pos) {
        if (level.f_46443_) {
            return;
        }

        // Slot 3 only shows the copy made from the input pouch, so it drops nothing
        for (ItemStack stack : items.subList(0, 3)) {
            if (!stack.m_41619_()) {
                ItemEntity itemEntity = new ItemEntity(level,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5,
                        stack.m_41777_());
                itemEntity.m_20334_(
                        (level.f_46441_.m_188500_() - 0.5) * 0.2,
                        level.f_46441_.m_188500_() * 0.3,
                        (level.f_46441_.m_188500_() - 0.5) * 0.2
                );
                level.m_7967_(itemEntity);
            }
        }
        items.clear();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_5856_(Player player) {
        // Not needed for this implementation
    }

    @Override
    public void m_5785_(Player player) {
        // Not needed for this implementation
    }

    /**
     * Slot 3 is refilled only when it is empty, so a stack already there is not rewritten while
     * the conditions hold, even after a bind to another channel. Slot 2 itself is not shrunk here.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, BinderStationBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }

        String currentChannelId = blockEntity.channelId;
        ItemStack inputStack = blockEntity.items.get(2);   // bottom: pouch to be bound
        ItemStack outputStack = blockEntity.items.get(3);  // output slot

        if (Config.binderStationPouchCreationEnabled &&
                currentChannelId != null && !currentChannelId.isEmpty() &&
                !inputStack.m_41619_() && inputStack.m_41720_() instanceof EnderPouchItem) {

            // Only output pouch if output slot is empty
            if (outputStack.m_41619_()) {
                // For example, slot 2 holding 3 pouches on a bound station yields a single pouch
                // in slot 3 with the station's channel id, plus the hopper-link flag when
                // isHopperLinked is set.
                ItemStack result = inputStack.m_41777_();
                result.m_41764_(1);
                EnderPouchItem.setChannelId(result, currentChannelId);
                if (blockEntity.isHopperLinked) {
                    EnderPouchItem.setLinkedToHopper(result, true);
                }

                blockEntity.items.set(3, result);
                blockEntity.m_6596_();
            }
        } else {
            // Clear output if conditions not met
            if (!outputStack.m_41619_()) {
                blockEntity.items.set(3, ItemStack.f_41583_);
                blockEntity.m_6596_();
            }
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

/*
 * Barrel block entity whose inventory is either a shared channel container from ModStorage or its
 * own nine-slot fallback, chosen anew by getActiveContainer on each access. Menus, the Forge item
 * handler and the Container methods all go through that choice, so a barrel on the client, or one
 * without a non-empty channel id, works on the fallback. The channel id and the fallback items are
 * written to saved data, and the client sync tag is built from this entity's data. setChannelId
 * marks the change and pushes a block update itself. On removal, dropEmbeddedPouchAndBarrel turns
 * the block back into items.
 */
package org.mideza.hoppevoid.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.LinkedBarrelBlock;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.DynamicContainerItemHandler;
import org.mideza.hoppevoid.storage.ModStorage;

public class LinkedBarrelBlockEntity extends BlockEntity implements MenuProvider, Container {

    /**
     * Null and empty are handled alike throughout this class: both mean unlinked.
     */
    @Nullable
    private String channelId;

    // Fallback inventory used when no channel storage is available
    private final SimpleContainer fallback = new SimpleContainer(9);
    /**
     * Given getActiveContainer as a method reference rather than one container object, so the
     * handler is not bound to the inventory that was active when it was created.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new DynamicContainerItemHandler(this::getActiveContainer));

    /**
     * The listener calls super.m_6596_ rather than this.m_6596_, because the override below
     * forwards to the active container, usually this same fallback, which could call back into
     * this listener.
     */
    public LinkedBarrelBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from LINKED_BARREL_BE, so that registry entry must already be
        // registered when any barrel is constructed.
        super(ModBlockEntities.LINKED_BARREL_BE.get(), pos, state);
        // Changes to the fallback inventory mark the barrel to be saved
        this.fallback.m_19164_(container -> super.m_6596_());
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        this.m_6596_();
        if (this.f_58857_ != null) {
            // Passes the current state as both the old and the new state, so the block itself does
            // not change. The call lets the update from m_58483_ carry the new id. It is skipped
            // while the entity has no level.
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Nullable
    public String getChannelId() {
        return this.channelId;
    }

    // Returns the fallback inventory if no channel is set or not on the server
    private Container getActiveContainer() {
        // Channel storage is looked up only on a ServerLevel with a non-empty id. An empty id, a
        // null id and any client-side call all get the fallback.
        if (this.f_58857_ instanceof ServerLevel serverLevel && this.channelId != null && !this.channelId.isEmpty()) {
            ChannelContainer container = ModStorage.getOrCreateChannelStorage(serverLevel, this.channelId);
            // A null lookup result also falls back, so callers never receive null.
            return container != null ? container : fallback;
        }
        return fallback;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.hoppervoid.linked_barrel");
    }

    // Exposes the item handler even before a channel is set
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The handler is returned only while f_58859_ is false.
        if (!this.f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the shared LazyOptional tells its holders the handler is gone. The field is
        // final, so no new handler replaces it afterwards.
        itemHandler.invalidate();
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // Wraps the container that is active when the menu opens, shown as one chest row.
        return new ChestMenu(MenuType.f_39957_, id, playerInventory, this.getActiveContainer(), 1);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only a non-empty id is written, so an unlinked barrel saves no ChannelId key and reloads
        // as null.
        if (this.channelId != null && !this.channelId.isEmpty()) {
            tag.m_128359_("ChannelId", this.channelId);
        }
        // Fallback items are saved even for a linked barrel; the contents of the channel container
        // are not part of this tag.
        tag.m_128365_("Items", this.fallback.m_7927_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("ChannelId")) {
            this.channelId = tag.m_128461_("ChannelId");
        } else {
            this.channelId = null;
        }
        // Cleared first so that slots missing from the saved list end up empty instead of keeping
        // earlier stacks.
        this.fallback.m_6211_();
        this.fallback.m_7797_(tag.m_128437_("Items", Tag.f_178203_));
    }

    @Override
    public CompoundTag m_5995_() {
        // The sync tag comes from m_187482_, so clients get this entity's data rather than a
        // separate format.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void dropEmbeddedPouchAndBarrel(Level level, BlockPos pos) {
        // Runs only when level.f_46443_ is false; otherwise nothing is spawned and nothing is
        // spilled.
        if (level.f_46443_) return;
        
        // One Items.f_42768_ stack is spawned at the block centre, each coordinate plus 0.5.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(Items.f_42768_)));
        
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        // An unlinked barrel yields a blank pouch; a linked one yields a pouch carrying the
        // channel id and flagged as linked.
        if (this.channelId != null && !this.channelId.isEmpty()) {
            EnderPouchItem.setChannelId(pouch, this.channelId);
            EnderPouchItem.setLinkedToHopper(pouch, true);
        }
        // Spawned at y + 0.75, a quarter block above the first drop.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.75, pos.m_123343_() + 0.5, pouch));
        // Only the fallback contents are spilled; items held in channel storage are not dropped
        // here.
        Containers.m_19002_(level, pos, this.fallback);

    }

    // Container methods delegate to the active container
    @Override
    public int m_6643_() { return this.getActiveContainer().m_6643_(); }
    
    @Override
    public boolean m_7983_() { return this.getActiveContainer().m_7983_(); }
    
    @Override
    public ItemStack m_8020_(int slot) { return this.getActiveContainer().m_8020_(slot); }
    
    @Override
    public ItemStack m_7407_(int slot, int amount) { return this.getActiveContainer().m_7407_(slot, amount); }
    
    @Override
    public ItemStack m_8016_(int slot) { return this.getActiveContainer().m_8016_(slot); }
    
    @Override
    public void m_6836_(int slot, ItemStack stack) { this.getActiveContainer().m_6836_(slot, stack); }
    
    /**
     * Checked against this block entity itself, not against the active container.
     */
    @Override
    public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
    
    @Override
    public void m_6211_() { this.getActiveContainer().m_6211_(); }

    /**
     * Forwards to the active container first and then to the base block entity, so both a channel
     * container and this barrel register the change.
     */
    @Override
    public void m_6596_() {
        this.getActiveContainer().m_6596_();
        super.m_6596_();
    }

    @Override
    public void m_5856_(Player player) {
        // Players for whom m_5833_ returns true leave the OPEN state untouched; the same holds on
        // close.
        if (!player.m_5833_()) this.setOpen(true);
    }

    @Override
    public void m_5785_(Player player) {
        if (!player.m_5833_()) this.setOpen(false);
    }

    private void setOpen(boolean open) {
        // Needs a level and an OPEN property on the current state, and writes only when the value
        // differs, so a repeated open or close sends no extra block update.
        if (this.f_58857_ != null && this.m_58900_().m_61138_(LinkedBarrelBlock.OPEN) && this.m_58900_().m_61143_(LinkedBarrelBlock.OPEN) != open) {
            this.f_58857_.m_7731_(this.f_58858_, this.m_58900_().m_61124_(LinkedBarrelBlock.OPEN, open), 3);
        }
    }
}

/*
 * Barrel block entity that serves as a container whose slots come from a shared channel storage
 * when it sits in a server level with a non-empty channel id. Otherwise the slots come from its
 * own nine-slot fallback. Every Container method goes through getActiveContainer, so hoppers and
 * the chest menu see the channel contents without knowing about channels. Only the fallback and
 * the channel id are saved with the block. Breaking it drops a plain barrel, an ender pouch
 * carrying the channel id, and the fallback items.
 */
package org.mideza.hoppevoid.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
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

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.LinkedBarrelBlock;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

public class LinkedBarrelBlockEntity extends BlockEntity implements MenuProvider, Container {
    @Nullable
    private String channelId;
    /**
     * The fallback is used when there is no channel id, an empty one, or a channel lookup that
     * returns null. Its contents are persisted under "Items".
     */
    private final SimpleContainer fallback = new SimpleContainer(9);

    public LinkedBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LINKED_BARREL_BE.get(), pos, state);
        // Changes to the fallback inventory mark the barrel to be saved
        this.fallback.addListener(container -> super.setChanged());
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        this.setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    /**
     * A client level is never a ServerLevel, so client-side calls always read the fallback.
     */
    private Container getActiveContainer() {
        if (this.level instanceof ServerLevel serverLevel &&
                this.channelId != null && !this.channelId.isEmpty()) {

            ChannelContainer container = ModStorage.getOrCreateChannelStorage(serverLevel, this.channelId);
            return container != null ? container : this.fallback;
        }

        return this.fallback;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.ender_logistics_network.linked_barrel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu is one row of nine slots built over this entity, so its slots route through the
        // active container.
        return new ChestMenu(MenuType.GENERIC_9x1, id, playerInventory, this, 1);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.channelId != null && !this.channelId.isEmpty()) {
            tag.putString("ChannelId", this.channelId);
        }
        // The fallback is written even when a channel is set, so items left in it survive while
        // the barrel is linked.
        tag.put("Items", this.fallback.createTag(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("ChannelId")) {
            this.channelId = tag.getString("ChannelId");
        } else {
            // Clearing the id when the tag lacks one keeps a reloaded barrel from holding on to an
            // earlier channel.
            this.channelId = null;
        }
        this.fallback.fromTag(tag.getList("Items", Tag.TAG_COMPOUND), registries);
    }

    /**
     * Runs only on the server. The pouch gets the channel id and the linked flag only when an id
     * exists; otherwise it drops blank. It spawns a quarter block above the barrel item, and only
     * the fallback slots are spilled here.
     */
    public void dropEmbeddedPouchAndBarrel(Level level, BlockPos pos) {
        if (!level.isClientSide) {
            level.addFreshEntity(new ItemEntity(level,
                    pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                    new ItemStack(Items.BARREL)));

            ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
            if (this.channelId != null && !this.channelId.isEmpty()) {
                EnderPouchItem.setChannelId(pouch, this.channelId);
                EnderPouchItem.setLinkedToHopper(pouch, true);
            }

            level.addFreshEntity(new ItemEntity(level,
                    pos.getX() + 0.5D, pos.getY() + 0.75D, pos.getZ() + 0.5D,
                    pouch));
            Containers.dropContents(level, pos, this.fallback);
        }
    }

    @Override public int getContainerSize() {
        return this.getActiveContainer().getContainerSize();
    }
    @Override public boolean isEmpty() {
        return this.getActiveContainer().isEmpty();
    }
    @Override public ItemStack getItem(int slot) {
        return this.getActiveContainer().getItem(slot);
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        return this.getActiveContainer().removeItem(slot, amount);
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        return this.getActiveContainer().removeItemNoUpdate(slot);
    }
    @Override public void setItem(int slot, ItemStack stack) {
        this.getActiveContainer().setItem(slot, stack);
    }

    @Override public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override public void clearContent() {
        this.getActiveContainer().clearContent();
    }

    /**
     * Spectators can view the contents without changing the block's OPEN state.
     */
    @Override
    public void startOpen(Player player) {
        if (!player.isSpectator()) {
            this.setOpen(true);
        }
    }

    @Override
    public void stopOpen(Player player) {
        if (!player.isSpectator()) {
            this.setOpen(false);
        }
    }

    /**
     * The block is rewritten only when OPEN actually changes, and block states that lack the
     * property are left alone.
     */
    private void setOpen(boolean open) {
        if (this.level != null && this.getBlockState().hasProperty(LinkedBarrelBlock.OPEN)) {
            if (this.getBlockState().getValue(LinkedBarrelBlock.OPEN) != open) {
                this.level.setBlock(this.worldPosition, this.getBlockState().setValue(LinkedBarrelBlock.OPEN, open), 3);
            }
        }
    }
}

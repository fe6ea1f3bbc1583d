/*
 * Provides the block item for the binder station, which opens the station menu on a non-crouching
 * right-click over a three-slot container stored on the held stack itself. The container loads its
 * slots from the stack's custom data once, when it is built, and writes every slot back on each
 * setChanged, so edits in the menu go straight into the item stack.
 */
package org.mideza.hoppevoid.Item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.mideza.hoppevoid.menu.BinderStationMenu;
import org.mideza.hoppevoid.util.StackData;

/**
 * Custom BlockItem for Binder Station.
 * Opens station GUI when right-clicked.
 */
public class BinderStationBlockItem extends BlockItem {

    public BinderStationBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only open GUI if player is not sneaking
        if (!player.isCrouching()) {
            ItemStack stack = player.getItemInHand(hand);

            // The menu and its container are created only on the server; both sides return
            // success.
            if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
                // Create a simple container that syncs with the ItemStack
                SimpleContainer container = new ItemStackContainer(stack, 3, level.registryAccess());

                serverPlayer.openMenu(
                        new SimpleMenuProvider(
                                (id, playerInventory, p) -> new BinderStationMenu(id, playerInventory, container),
                                Component.translatable("item.ender_logistics_network.binder_station")),
                        buffer -> {
                            buffer.writeBoolean(false); // Mark as item-based menu
                        });
            }
            return InteractionResultHolder.success(stack);
        }

        // If sneaking, fall back to the default behaviour
        return super.use(level, player, hand);
    }

    /**
     * SimpleContainer that syncs with an ItemStack's NBT data.
     */
    private static class ItemStackContainer extends SimpleContainer {
        /**
         * The held stack, captured when the menu opens; its custom data is rewritten on every
         * change.
         */
        private final ItemStack stack;
        private final HolderLookup.Provider registries;

        public ItemStackContainer(ItemStack stack, int size, HolderLookup.Provider registries) {
            super(size);
            this.stack = stack;
            this.registries = registries;

            // Load items from ItemStack
            CompoundTag tag = StackData.get(stack);
            // Without a saved Items list, the slots keep their initial empty state.
            if (tag.contains("Items")) {
                NonNullList<ItemStack> tempItems = NonNullList.withSize(size, ItemStack.EMPTY);
                ContainerHelper.loadAllItems(tag, tempItems, registries);
                for (int i = 0; i < size; i++) {
                    this.setItem(i, tempItems.get(i));
                }
            }
        }

        /**
         * Starts from the stack's existing custom data, so its other keys survive; saveAllItems
         * only writes the Items list, and StackData.set stores the result on the stack.
         */
        @Override
        public void setChanged() {
            super.setChanged();

            // Save items back to ItemStack
            CompoundTag tag = StackData.get(stack);
            NonNullList<ItemStack> tempItems = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
            for (int i = 0; i < this.getContainerSize(); i++) {
                tempItems.set(i, this.getItem(i));
            }
            ContainerHelper.saveAllItems(tag, tempItems, registries);
            StackData.set(stack, tag);
        }
    }
}

/*
 * Block item that, when used in the air while the player's m_6047_ check is false, opens the
 * binder station menu over a four-slot container kept in the held stack's NBT. Otherwise it falls
 * back to normal block item use. The nested container loads "Items" when it is built and rewrites
 * every slot into the stack's tag whenever it is marked changed.
 */
package org.mideza.hoppevoid.Item;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkHooks;

import org.mideza.hoppevoid.menu.BinderStationMenu;

public class BinderStationBlockItem extends BlockItem {
    public BinderStationBlockItem(Block block, Item.Properties props) {
        super(block, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        if (!player.m_6047_()) {
            ItemStack stack = player.m_21120_(hand);
            // The menu is opened only on the server; the client just returns success so both sides
            // agree the use was handled.
            if (!world.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                // A new container is built each time the menu opens, wrapping the live held stack,
                // so slot changes end up in that stack's tag.
                SimpleContainer container = new ItemStackContainer(stack, 4);
                // The extra data written for the client-side menu is a single false boolean.
                NetworkHooks.openScreen(serverPlayer,
                        new SimpleMenuProvider((id, inv, p) -> new BinderStationMenu(id, inv, container),
                                Component.m_237115_("item.hoppervoid.binder_station")),
                        buf -> buf.writeBoolean(false));
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        return super.m_7203_(world, player, hand);
    }

    // Container whose contents are stored in the NBT of the held item
    private static class ItemStackContainer extends SimpleContainer {
        private final ItemStack stack;

        public ItemStackContainer(ItemStack stack, int size) {
            super(size);
            this.stack = stack;
            // The tag is created on the held stack even when nothing is stored; slots stay empty
            // unless an "Items" key exists.
            CompoundTag tag = stack.m_41784_();
            if (tag.m_128441_("Items")) {
                NonNullList<ItemStack> tempItems = NonNullList.m_122780_(size, ItemStack.f_41583_);
                ContainerHelper.m_18980_(tag, tempItems);
                for (int i = 0; i < size; i++) {
                    this.m_6836_(i, tempItems.get(i));
                }
            }
        }

        @Override
        public void m_6596_() {
            // Every change rewrites all slots into the stack's tag, so the stored contents track
            // the container after each edit.
            super.m_6596_();
            CompoundTag tag = stack.m_41784_();
            NonNullList<ItemStack> tempItems = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
            for (int i = 0; i < this.m_6643_(); i++) {
                tempItems.set(i, this.m_8020_(i));
            }
            ContainerHelper.m_18973_(tag, tempItems);
        }
    }
}

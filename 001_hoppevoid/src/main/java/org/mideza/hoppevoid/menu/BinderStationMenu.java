/*
 * Builds the binder station's container screen from four station slots backed by a shared
 * Container, then the player's 27 main-inventory slots and 9 hotbar slots, for 40 slots in the
 * order the quick-move ranges rely on. When the container passed in is a BinderStationBlockEntity,
 * button ids 0 and 1 are forwarded to it. The FriendlyByteBuf constructor instead wraps a fresh
 * four-slot SimpleContainer and reads only an optional block position. Taking from slot 3 removes
 * one item from slot 2 and leaves slot 1 alone.
 */
package org.mideza.hoppevoid.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;

public class BinderStationMenu extends AbstractContainerMenu {

    private final Container container;
    private final ContainerLevelAccess access;
    /**
     * Stays null unless the buffer constructor reads a true flag followed by a position; the other
     * constructor never sets it.
     */
    private BlockPos pos = null;

    public BinderStationMenu(int id, Inventory playerInv, Container container) {
        super(ModMenuTypes.BINDER_STATION_MENU.get(), id);
        this.container = container;
        this.access = ContainerLevelAccess.f_39287_;

        // Слоты контейнера
        m_38869_(container, 4);
        container.m_5856_(playerInv.f_35978_);

        // 0: Pouch слот (верхний правый)
        this.m_38897_(new Slot(container, 0, 134, 18) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Принимаем только EnderPouch
                if (!(stack.m_41720_() instanceof EnderPouchItem)) return false;
                // Не принимаем пустые эндер-сумки (без канала)
                String channelId = EnderPouchItem.getChannelId(stack);
                // Both cases count as unbound: a null id and an empty id are each refused.
                return channelId != null && !channelId.isEmpty();
            }
        });

        // 1: Базовый ender pouch слот (левый, вход повышения)
        this.m_38897_(new Slot(container, 1, 26, 21) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The config flag is checked first, so when pouch creation is disabled nothing is
                // accepted even if it is a pouch; unlike slot 0, the channel id is not checked.
                return Config.binderStationPouchCreationEnabled && stack.m_41720_() instanceof EnderPouchItem;
            }
        });

        // 2: Full ender pouch слот (под базовым, вход подтверждения)
        this.m_38897_(new Slot(container, 2, 26, 55) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                if (!Config.binderStationPouchCreationEnabled) return false;
                if (!(stack.m_41720_() instanceof EnderPouchItem)) return false;
                // The bound-channel check applies only when the container is the block entity;
                // with the SimpleContainer from the buffer constructor, any pouch passes once the
                // config flag and item type do.
                if (container instanceof BinderStationBlockEntity be) {
                    if (!be.hasBoundChannel()) return false;
                }
                return true;
            }
        });

        // 3: Output слот (созданный пауч)
        this.m_38897_(new Slot(container, 3, 80, 55) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Nothing can be put into the output slot; items only leave it.
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // Потребляем входные слоты при взятии результата
                container.m_7407_(2, 1);
                // Базовый пауч в слоте 1 НЕ удаляется - остается в слоте
                super.m_142406_(player, stack);
            }
        });

        // Инвентарь игрока
        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);
    }

    /**
     * The leading boolean tells whether a block position follows. Checks that need the block
     * entity take their permissive paths on the blank four-slot SimpleContainer used here.
     */
    public BinderStationMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        this(id, playerInv, new SimpleContainer(4));
        if (buf.readBoolean()) {
            this.pos = buf.m_130135_();
        }
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Returns true early, without forwarding anything, when the level's f_46443_ field is set,
        // so the block-entity handlers run only when it is false.
        if (player.m_9236_().f_46443_) return true;
        // Id 0 goes to the bind handler and id 1 to the clear handler. Any other id is still
        // reported as handled while the container is the block entity, whereas a plain container
        // reports false for every id.
        if (container instanceof BinderStationBlockEntity be) {
            if (id == 0) {
                be.onBindButtonPressed(player);
            } else if (id == 1) {
                be.onClearButtonPressed(player);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();

            // Слоты контейнера: 0 (pouch), 1 (ender pouch base), 2 (full pouch), 3 (output)
            if (index < 4) {
                // Shift-клик из контейнера в инвентарь (4 контейнерных слота + 36 инвентарных = 40)
                if (!this.m_38903_(stack, 4, 40, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Shift-клик из инвентаря в контейнер (слот 0 - pouch, 1 - ender pouch base, 2 - full pouch)
                if (!this.m_38903_(stack, 0, 4, false)) {
                    return ItemStack.f_41583_;
                }
            }

            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // An unchanged count means nothing moved, and the empty stack is returned. Otherwise
            // the take hook runs, which for slot 3 also removes one item from slot 2.
            if (stack.m_41613_() == result.m_41613_()) {
                return ItemStack.f_41583_;
            }
            slot.m_142406_(player, stack);
        }
        return result;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.container.m_5785_(player);
    }

    /**
     * Adds player indices 9 to 35 in rows of nine at 18-pixel spacing from (8, 84). For example,
     * row 1, column 2 is index 2 + 9 + 9 = 20, at x 44, y 102.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
    }

    /**
     * Adds player indices 0 to 8 as one row at y 142; coming after the main inventory, they become
     * menu slots 31 to 39.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}

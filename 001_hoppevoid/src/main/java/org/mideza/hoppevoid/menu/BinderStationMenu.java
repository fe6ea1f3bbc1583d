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
import net.minecraft.world.level.Level;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;

public class BinderStationMenu extends AbstractContainerMenu {

    private final Container container;
    private final ContainerLevelAccess access;
    private BlockPos pos = null;

    public BinderStationMenu(int id, Inventory playerInv, Container container) {
        super(ModMenuTypes.BINDER_STATION_MENU.get(), id);
        this.container = container;
        this.access = ContainerLevelAccess.NULL;

        // Слоты контейнера
        checkContainerSize(container, 4);
        container.startOpen(playerInv.player);

        // 0: Pouch слот (верхний правый)
        this.addSlot(new Slot(container, 0, 134, 18) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Принимаем только EnderPouch
                if (!(stack.getItem() instanceof EnderPouchItem)) return false;
                // Не принимаем пустые эндер-сумки (без канала)
                String channelId = EnderPouchItem.getChannelId(stack);
                return channelId != null && !channelId.isEmpty();
            }
        });

        // 1: Базовый ender pouch слот (левый, вход повышения)
        this.addSlot(new Slot(container, 1, 26, 21) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return Config.binderStationPouchCreationEnabled && stack.getItem() instanceof EnderPouchItem;
            }
        });

        // 2: Full ender pouch слот (под базовым, вход подтверждения)
        this.addSlot(new Slot(container, 2, 26, 55) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                if (!Config.binderStationPouchCreationEnabled) return false;
                if (!(stack.getItem() instanceof EnderPouchItem)) return false;
                if (container instanceof BinderStationBlockEntity be) {
                    if (!be.hasBoundChannel()) return false;
                }
                return true;
            }
        });

        // 3: Output слот (созданный пауч)
        this.addSlot(new Slot(container, 3, 80, 55) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // Потребляем входные слоты при взятии результата
                container.removeItem(2, 1);
                // Базовый пауч в слоте 1 НЕ удаляется - остается в слоте
                super.onTake(player, stack);
            }
        });

        // Инвентарь игрока
        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);
    }

    public BinderStationMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        this(id, playerInv, new SimpleContainer(4));
        if (buf.readBoolean()) {
            this.pos = buf.readBlockPos();
        }
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        Level level = player.level();
        if (level.isClientSide) return true;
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
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack itemstack1 = slot.getItem();
            itemstack = itemstack1.copy();

            // Слоты контейнера: 0 (pouch), 1 (ender pouch base), 2 (full pouch), 3 (output)
            if (index < 4) {
                // Shift-клик из контейнера в инвентарь (4 контейнерных слота + 36 инвентарных = 40)
                if (!this.moveItemStackTo(itemstack1, 4, 40, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Shift-клик из инвентаря в контейнер (слот 0 - pouch, 1 - ender pouch base, 2 - full pouch)
                if (!this.moveItemStackTo(itemstack1, 0, 4, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (itemstack1.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            if (itemstack1.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, itemstack1);
        }
        return itemstack;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        this.container.stopOpen(player);
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}

/*
 * Holds a binder station's state: an optional channel id, a hopper-link flag and four pouch slots,
 * exposed both as a menu and as a sided container. onBindButtonPressed copies the channel of the
 * pouch in slot 1 onto the station. onClearButtonPressed either strips a bound pouch in slot 0 or
 * resets the station. The static server tick keeps slot 3 holding one copy of the slot 2 pouch
 * stamped with the station's channel, and empties slot 3 when that is not allowed. State is
 * written to NBT and sent to clients through the update tag after each button action.
 */
package org.mideza.hoppevoid.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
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

/**
 * Binder Station Block Entity
 * 
 * Stores the bound channel ID and the slot contents
 * Extended with Container implementation for slot-based UI
 */
public class BinderStationBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    
    /** Binded channel ID, null means not binded */
    @Nullable
    private String channelId = null;
    
    /** Whether linked to ender hopper */
    private boolean isHopperLinked = false;
    
    // 4个槽位：0 待清除的袋、1 绑定源袋、2 输入袋、3 输出的已绑定袋
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);

    /**
     * The block entity type comes from the ModBlockEntities holder, so that registry must be
     * resolved before any station is created.
     */
    public BinderStationBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.BINDER_STATION_BE.get(), pos, blockState);
    }
    
    // ==================== MenuProvider Implementation ====================
    
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.ender_logistics_network.binder_station");
    }
    
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new BinderStationMenu(containerId, playerInventory, this);
    }
    
    // ==================== Container Implementation ====================
    
    @Override
    public int getContainerSize() {
        return items.size();
    }
    
    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }
    
    /**
     * This replaces the slot outright with no count or type check; canPlaceItem is the filter that
     * automation consults.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }
    
    /**
     * ContainerHelper splits up to count items off the slot. The entity is only marked dirty when
     * something was actually taken.
     */
    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack result = ContainerHelper.removeItem(items, slot, count);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }
    
    /**
     * Unlike removeItem, this does not call setChanged, so the caller is responsible for saving.
     */
    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack itemstack = items.get(slot);
        if (itemstack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        items.set(slot, ItemStack.EMPTY);
        return itemstack;
    }
    
    /**
     * ChannelId is written only when it is non-null, and loadAdditional reads a missing key back
     * as null, so an unbound station round-trips.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (channelId != null) {
            tag.putString("ChannelId", channelId);
        }
        tag.putBoolean("IsHopperLinked", isHopperLinked);
        ContainerHelper.saveAllItems(tag, items, registries);
    }
    
    /**
     * A missing IsHopperLinked key reads as false, and loadAllItems fills the existing four-slot
     * list.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("ChannelId")) {
            channelId = tag.getString("ChannelId");
        } else {
            channelId = null;
        }
        isHopperLinked = tag.getBoolean("IsHopperLinked");
        ContainerHelper.loadAllItems(tag, items, registries);
    }
    
    /**
     * 清空容器内容
     */
    @Override
    public void clearContent() {
        // This empties all four slots without marking the entity dirty.
        items.clear();
    }
    
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // 所有槽位仅允许放入末影收纳袋
        return stack.getItem() instanceof EnderPouchItem;
    }

    /**
     * Every face exposes all four slots; canPlaceItemThroughFace and canTakeItemThroughFace do the
     * filtering.
     */
    @Override
    public int[] getSlotsForFace(Direction side) {
        return new int[]{0, 1, 2, 3};
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // The output slot only shows a copy of the input pouch; it is taken through the menu alone
        return slot != 3;
    }
    
    /**
     * 处理绑定按钮点击
     * 进行两次检测：
     * 1. 游戏配置是否允许在绑定站中创建末影收纳袋
     * 2. 上方槽位(1)是否有物品且是末影收纳袋
     */
    public void onBindButtonPressed(Player player) {

        // Binding changes saved state and storage, so it runs only on the server with a loaded
        // level.
        if (level == null || level.isClientSide) {
            return;
        }
        
        // 第一次校验：配置是否允许创建末影袋
        if (!Config.binderStationPouchCreationEnabled) {
            player.sendSystemMessage(Component.translatable("message.ender_logistics_network.binder_station_creation_disabled"));
            return;
        }
        
        // 第二次检测：检测上方槽位是否有物品
        ItemStack topStack = items.get(1);
        
        // 如果满足条件且上方有收纳袋，执行绑定
        if (topStack.getItem() instanceof EnderPouchItem) {
            // 获取或创建 channelId
            String newChannelId = EnderPouchItem.getOrCreateChannelId(topStack);
            this.channelId = newChannelId;
            this.isHopperLinked = EnderPouchItem.isLinkedToHopper(topStack);
            
            // 获取通道对应的存储
            if (level instanceof ServerLevel serverLevel) {
                // The channel's storage is ensured on the server at bind time, so it exists before
                // any pouch made here uses it.
                ModStorage.getOrCreateChannelStorage(serverLevel, newChannelId);
            }
            
            // 将通道ID写入末影收纳袋
            EnderPouchItem.setChannelId(topStack, newChannelId);
            
            // 标记方块实体已修改
            setChanged();
            // Flag 3 notifies neighbours and sends the update to clients, which then receive
            // getUpdateTag's full state.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        // 如果没有收纳袋，什么都不做
    }
    
    /**
     * 处理清除按钮点击
     * 1. 优先检测首槽(0)是否有"已绑定"的末影收纳袋，如果有，则清除其通道数据。
     * 2. 如果首槽没有已绑定的袋子，则清除绑定站自身的绑定状态，并清空输出槽。
     */
    public void onClearButtonPressed(Player player) {
        if (level == null || level.isClientSide) {
            return;
        }
        
        // Example: with a bound pouch in slot 0, only that pouch loses its channel and the station
        // stays bound. With an empty or unbound slot 0, the station's channel, link flag and slot
        // 3 are reset instead.
        ItemStack slot0 = items.get(0);
        boolean pouchWasCleared = false;
        
        if (slot0.getItem() instanceof EnderPouchItem && EnderPouchItem.hasChannel(slot0)) {
            // 清除首槽袋子的通道数据
            ItemStack newStack = slot0.copy();
            EnderPouchItem.clearChannel(newStack);
            items.set(0, newStack);
            pouchWasCleared = true;
        }
        
        if (!pouchWasCleared) {
            // 只有首槽没有已绑定的袋子时，才去清空绑定站自身的通道
            this.channelId = null;
            this.isHopperLinked = false;
            
            // 清空输出槽的物品
            items.set(3, ItemStack.EMPTY);
        }
        
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }
    
    /**
     * The packet is built from getUpdateTag, so clients see the channel id, the link flag and all
     * slot contents.
     */
    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
    
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        super.onDataPacket(connection, pkt, registries);
    }
    
    @Nullable
    public String getChannelId() {
        return channelId;
    }
    
    /**
     * An empty string counts as unbound, the same as null, matching the check in tick.
     */
    public boolean hasBoundChannel() {
        return channelId != null && !channelId.isEmpty();
    }
    
    /**
     * 掉落所有内容（方块被破坏时）
     */
    public void dropContents(Level level, BlockPos pos) {
        // Drops happen only on the server; clearing afterwards stops the same stacks from being
        // dropped again.
        if (!level.isClientSide) {
            // Slot 3 only shows the copy made from the input pouch, so it drops nothing
            for (ItemStack stack : items.subList(0, 3)) {
                if (!stack.isEmpty()) {
                    ItemEntity itemEntity = new ItemEntity(
                        level,
                        pos.getX() + 0.5,
                        pos.getY() + 0.5,
                        pos.getZ() + 0.5,
                        stack.copy()
                    );
                    // Each drop gets a small random push: horizontal speed between -0.1 and 0.1
                    // and upward speed between 0 and 0.3.
                    itemEntity.setDeltaMovement(
                        (level.random.nextDouble() - 0.5) * 0.2,
                        level.random.nextDouble() * 0.3,
                        (level.random.nextDouble() - 0.5) * 0.2
                    );
                    level.addFreshEntity(itemEntity);
                }
            }
            items.clear();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void startOpen(Player player) {

    }

    @Override
    public void stopOpen(Player player) {

    }
    
    /**
     * 服务器端 Tick
     * 负责实时更新绑定槽的状态
     */
    public static void tick(Level level, BlockPos pos, BlockState state, BinderStationBlockEntity blockEntity) {
        // From here the code reads the fields directly. Each call runs through one of two paths:
        // fill slot 3 when creation is enabled, a non-empty channel is set and slot 2 holds a
        // pouch; otherwise clear slot 3.
        if (level.isClientSide) {
            return;
        }
        
        String currentChannelId = blockEntity.channelId;
        ItemStack inputStack = blockEntity.items.get(2);
        ItemStack outputStack = blockEntity.items.get(3);
        
        // 可用性判定与输出槽填充
        if (Config.binderStationPouchCreationEnabled 
                && currentChannelId != null && !currentChannelId.isEmpty() 
                && !inputStack.isEmpty() && inputStack.getItem() instanceof EnderPouchItem) {
            
            // 只有当输出槽确实为空时，才塞入结果，等待玩家取走。
            if (outputStack.isEmpty()) {
                // Example: if slot 2 holds 5 pouches, slot 3 receives a 1-count copy carrying the
                // station's channel and, when linked, the hopper flag. Slot 2 is not changed here.
                ItemStack result = inputStack.copy();
                result.setCount(1); // 每次只生成一个
                EnderPouchItem.setChannelId(result, currentChannelId);
                if (blockEntity.isHopperLinked) {
                    EnderPouchItem.setLinkedToHopper(result, true);
                }
                blockEntity.items.set(3, result);
                blockEntity.setChanged();
            }
        } else {
            // 不可用状态：移除输出结果
            if (!outputStack.isEmpty()) {
                // If creation is disabled, the channel is cleared or the input is removed, a
                // pending output disappears on the next tick.
                blockEntity.items.set(3, ItemStack.EMPTY);
                blockEntity.setChanged();
            }
        }
    }
}

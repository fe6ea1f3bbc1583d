/*
 * Lets a pouch open either a shared channel container it is bound to or the player's ender chest,
 * and binds it to ender hoppers and vanilla barrels. The binding lives on the stack as two
 * entries: a channel id string and a linked-to-hopper flag. The static helpers read and write
 * them, and use and useOn route every decision through those helpers. A plain right-click reads
 * the binding and opens a menu. A sneak right-click on a hopper writes the binding. A sneak
 * right-click on a barrel turns the barrel into a linked barrel on the pouch's channel and
 * consumes the pouch. The stack and the world are changed only on the server.
 */
package org.mideza.hoppevoid.Item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.menu.EnderChestPouchMenu;
import org.mideza.hoppevoid.network.ContainerChannelIdPacket;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;
import org.mideza.hoppevoid.util.StackData;

/**
 * A pouch is either unbound (it opens the ender chest), bound to a channel and flagged as
 * hopper-linked, or bound without the flag. Only the hopper-linked state may bind barrels. Only an
 * unbound or hopper-linked pouch may bind hoppers.
 */
public class EnderPouchItem extends Item {

    /**
     * Stored only while true, because setLinkedToHopper(false) removes the key, so a missing key
     * reads as false.
     */
    public static final String NBT_LINKED_TO_HOPPER = "linked_to_hopper";
    /**
     * The mere presence of this key makes hasChannel true, even if the stored string is empty.
     */
    public static final String NBT_CHANNEL_ID = "channel_id";

    public EnderPouchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client skips this block and only returns the sided result, which lets the hand swing
        // while the server does the work.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // 打开绑定的频道容器
            String channelId = getChannelId(stack);
            // A present but empty id is treated like no binding and falls through to the ender
            // chest branch.
            if (channelId != null && !channelId.isEmpty()) {
                // 检查存储是否有效
                if (!ModStorage.exists(serverPlayer.serverLevel(), channelId)) {
                    // 存储无效，清除绑定并回退到末影箱
                    clearChannel(stack);
                    setModeToEnder(stack);
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.channel_lost_resetting_pouch"));

                    // 无绑定，改为打开末影箱（若已启用）
                    openEnderChestIfEnabled(serverPlayer);
                    return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
                }

                // A second guard after the exists check: a null container resets the pouch the
                // same way, so the menu below never receives null.
                ChannelContainer container = ModStorage.getChannelStorage(serverPlayer.serverLevel(), channelId);
                if (container == null) {
                    // 容器为空，清除绑定并回退到末影箱
                    clearChannel(stack);
                    setModeToEnder(stack);
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.channel_lost_resetting_pouch"));

                    // 无绑定，改为打开末影箱（若已启用）
                    openEnderChestIfEnabled(serverPlayer);
                    return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
                }

                // 发送短频道ID到客户端
                String shortId = getShortChannelId(channelId);
                ModNetwork.sendToPlayer(serverPlayer, new ContainerChannelIdPacket(shortId, true, 20));

                // GENERIC_9x1 with one row shows the container's first nine slots. The lambda
                // captures the container resolved above.
                serverPlayer.openMenu(new SimpleMenuProvider(
                        (containerId, inv, p) -> new ChestMenu(MenuType.GENERIC_9x1, containerId, inv, container, 1),
                        Component.translatable("item.ender_logistics_network.ender_pouch")
                ));
            } else {
                // 未绑定：打开原版末影箱
                if (Config.enderPouchChestEnabled) {
                    openEnderChest(serverPlayer);
                } else {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.ender_pouch_chest_disabled"));
                }
            }
        }

        // With client true this gives SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        // Without a player there is no crouch state to check, so the default block-use behaviour
        // applies.
        if (player == null) return super.useOn(context);

        // 仅在潜行状态下才进行绑定与工作站逻辑；非潜行保持原版右键行为（例如打开原版箱子等）
        if (!player.isCrouching()) {
            return super.useOn(context);
        }

        BlockEntity be = level.getBlockEntity(pos);
        BlockState state = level.getBlockState(pos);

        // 原版木桶绑定（与末影漏斗共享同一容器ID）
        if (state.is(Blocks.BARREL) && be instanceof BarrelBlockEntity barrelBlockEntity) {
            // 检查原版木桶功能是否启用
            if (!Config.linkedBarrelEnabled || !Config.enderHopperFunctionEnabled) {
                if (!level.isClientSide) {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.hopper_linking_disabled"));
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }

            String pouchChannelId = getChannelId(stack);
            boolean isPouchLinkedToHopper = isLinkedToHopper(stack);

            // 只有已连接到末影漏斗的承载袋才能绑定木桶
            if (pouchChannelId == null || pouchChannelId.isEmpty()) {
                if (!level.isClientSide) {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.only_hopper_linked_pouch_can_bind_barrel"));
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }

            // 未连接到末影漏斗的承载袋不能绑定木桶
            if (!isPouchLinkedToHopper) {
                if (!level.isClientSide) {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.station_pouch_cannot_bind_barrel"));
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }

            // 服务端处理
            if (!level.isClientSide) {
                // 检查木桶是否为空
                boolean isEmpty = true;
                for (int i = 0; i < barrelBlockEntity.getContainerSize(); i++) {
                    if (!barrelBlockEntity.getItem(i).isEmpty()) {
                        isEmpty = false;
                        break;
                    }
                }
                if (!isEmpty) {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.barrel_must_be_empty"));
                    // sidedSuccess(false) yields CONSUME, the server-side result.
                    return InteractionResult.sidedSuccess(false);
                }

                // 获取原版木桶的朝向
                Direction barrelFacing = state.getValue(net.minecraft.world.level.block.BarrelBlock.FACING);

                // 创建关联木桶方块
                BlockState linkedState =
                    org.mideza.hoppevoid.block.ModBlocks.LINKED_BARREL.get().defaultBlockState()
                    .setValue(org.mideza.hoppevoid.block.LinkedBarrelBlock.FACING, barrelFacing);

                // 更换木桶为关联木桶
                level.setBlock(pos, linkedState, 3);

                // 在新木桶中绑定承载袋的频道ID
                if (level.getBlockEntity(pos) instanceof org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity linkedBarrel) {
                    linkedBarrel.setChannelId(pouchChannelId);
                }

                // 消耗承载袋
                player.setItemInHand(context.getHand(), ItemStack.EMPTY);

                player.sendSystemMessage(Component.translatable("message.ender_logistics_network.barrel_linked_to_hopper_channel"));
                return InteractionResult.sidedSuccess(false);
            }

            // The client returns SUCCESS straight away. Validation and the block swap happen only
            // on the server.
            return InteractionResult.sidedSuccess(true);
        }

        // 潜行右键末影漏斗：创建或复用频道，并绑定承载袋与漏斗
        if (be instanceof EnderHopperBlockEntity enderHopper) {
            // 检查漏斗功能是否启用
            if (!Config.enderHopperFunctionEnabled) {
                if (!level.isClientSide) {
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.ender_hopper_function_disabled"));
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }

            if (!level.isClientSide) {
                if (level instanceof ServerLevel serverLevel) {
                    String pouchChannelId = getChannelId(stack);
                    String hopperChannelId = enderHopper.getChannelId();
                    boolean isPouchLinkedToHopper = isLinkedToHopper(stack);

                    // 规则：承载袋处于工位模式（有频道）且未标记为“已连接到末影漏斗”时，禁止绑定漏斗
                    if (pouchChannelId != null && !pouchChannelId.isEmpty() && !isPouchLinkedToHopper) {
                        player.sendSystemMessage(Component.translatable("message.ender_logistics_network.cannot_link_station_pouch_to_hopper"));
                        return InteractionResult.CONSUME;
                    }

                    // 情况1：漏斗已有频道 → 让承载袋复用该频道，并标记为“已连接到漏斗”
                    if (hopperChannelId != null && !hopperChannelId.isEmpty()) {
                        setChannelId(stack, hopperChannelId);
                        setLinkedToHopper(stack, true);

                        // 确保存储存在
                        ModStorage.getOrCreateChannelStorage(serverLevel, hopperChannelId);

                        player.sendSystemMessage(Component.translatable("message.ender_logistics_network.pouch_linked_to_existing_hopper_channel"));
                        return InteractionResult.CONSUME;
                    }

                    // 情况2：漏斗无频道 → 无论承载袋是否绑定频道，都创建新频道并同时设置承载袋与漏斗，并标记承载袋为“已连接到漏斗”
                    String newId = java.util.UUID.randomUUID().toString();
                    setChannelId(stack, newId);
                    setLinkedToHopper(stack, true);
                    enderHopper.setChannelId(newId);
                    ModStorage.getOrCreateChannelStorage(serverLevel, newId);

                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.created_new_channel_and_linked_both"));
                    return InteractionResult.CONSUME;
                }
                // Reached only if a non-client level is not a ServerLevel. Nothing on the stack or
                // the hopper is changed.
                return InteractionResult.FAIL;
            } else {
                // 客户端也返回 success
                return InteractionResult.sidedSuccess(true);
            }
        }

        return super.useOn(context);
    }

    // ===== 已连接到末影漏斗的标记 =====
    public static boolean isLinkedToHopper(ItemStack stack) {
        // Any non-pouch stack reports false without reading its data.
        if (!(stack.getItem() instanceof EnderPouchItem)) return false;
        // getBoolean returns false when the key is absent, which matches the remove-on-false
        // convention.
        return StackData.get(stack).getBoolean(NBT_LINKED_TO_HOPPER);
    }

    public static void setLinkedToHopper(ItemStack stack, boolean value) {
        if (stack.getItem() instanceof EnderPouchItem) {
            if (value) {
                // Only true is written. False takes the remove branch so the key disappears
                // entirely.
                StackData.update(stack, tag -> tag.putBoolean(NBT_LINKED_TO_HOPPER, true));
            } else {
                StackData.remove(stack, NBT_LINKED_TO_HOPPER);
            }
        }
    }

    /**
     * Opens the player's own ender chest inventory through the mod's menu rather than a channel
     * container. A packet carrying an empty channel id goes out before the menu opens.
     */
    private static void openEnderChest(ServerPlayer serverPlayer) {
        // 发送频道ID包：空频道
        ModNetwork.sendToPlayer(serverPlayer, new ContainerChannelIdPacket("", true, 34, true, true));
        serverPlayer.openMenu(new SimpleMenuProvider(
                (containerId, inv, p) -> new EnderChestPouchMenu(containerId, inv, serverPlayer.getEnderChestInventory(), true),
                Component.translatable("container.enderchest")));
    }

    /**
     * Shared by the stale-binding fallbacks in use. When the config switch is off, the player gets
     * a message instead of a menu.
     */
    private static void openEnderChestIfEnabled(ServerPlayer serverPlayer) {
        if (Config.enderPouchChestEnabled) {
            openEnderChest(serverPlayer);
        } else {
            serverPlayer.sendSystemMessage(Component.translatable("message.ender_logistics_network.ender_pouch_chest_disabled"));
        }
    }

    // ===================== NBT工具方法 / 状态 =====================

    /**
     * 是否已绑定频道ID
     */
    public static boolean hasChannel(ItemStack stack) {
        // Checks only that the key is present, so an empty string still counts as bound here.
        if (!(stack.getItem() instanceof EnderPouchItem)) return false;
        return StackData.contains(stack, NBT_CHANNEL_ID);
    }

    /**
     * 获取已绑定的频道ID（完整，如 UUID），可能为 null
     */
    @Nullable
    public static String getChannelId(ItemStack stack) {
        // Returns null for an unbound pouch, or the stored string, which may be empty. Callers
        // test both cases.
        if (!hasChannel(stack)) return null;
        return StackData.get(stack).getString(NBT_CHANNEL_ID);
    }

    /**
     * 从数据中获取频道ID的短版（用于显示，限制6位长度）
     */
    public static String getShortChannelId(ItemStack stack) {
        return getShortChannelId(getChannelId(stack));
    }

    /**
     * 将完整的频道ID转换为短版（用于显示，限制6位长度）
     */
    public static String getShortChannelId(@Nullable String channelId) {
        // Example: an id "1a2b-3c4d-5e" loses its hyphens to give "1a2b3c4d5e", which is then cut
        // to "1a2b3c". An id of six or fewer characters after removal is returned whole.
        if (channelId == null || channelId.isEmpty()) {
            return "";
        }
        // 移除所有连字符
        String normalized = channelId.replace("-", "");
        // 取前6个字符作为短ID
        return normalized.length() > 6 ? normalized.substring(0, 6) : normalized;
    }

    /**
     * 设置频道ID（传入 null 将清除绑定）
     */
    public static void setChannelId(ItemStack stack, @Nullable String id) {
        // Non-pouch stacks are ignored silently. A null id removes the key, so hasChannel becomes
        // false.
        if (stack.getItem() instanceof EnderPouchItem) {
            if (id != null) {
                StackData.update(stack, tag -> tag.putString(NBT_CHANNEL_ID, id));
            } else {
                StackData.remove(stack, NBT_CHANNEL_ID);
            }
        }
    }

    /**
     * 确保物品拥有频道ID；如果没有，创建一个新的完整ID
     */
    public static String ensureChannelId(ItemStack stack, Level level) {
        // An existing non-empty id is returned unchanged. Only a missing or empty id is replaced
        // with a fresh random UUID.
        String id = getChannelId(stack);
        if (id != null && !id.isEmpty()) return id;

        String newId = java.util.UUID.randomUUID().toString();
        setChannelId(stack, newId);
        // 确保服务器侧实际存储存在
        if (!level.isClientSide()) {
            if (level instanceof ServerLevel serverLevel) {
                ModStorage.getOrCreateChannelStorage(serverLevel, newId);
            }
        }
        return newId;
    }

    /**
     * 清除频道ID绑定（完全重置）
     */
    public static void clearChannel(ItemStack stack) {
        // Removes both keys, so afterwards hasChannel and isLinkedToHopper are both false.
        setChannelId(stack, null);
        setLinkedToHopper(stack, false);
    }

    /**
     * 设置承载袋模式：末影箱
     */
    public static void setModeToEnder(ItemStack stack) {
        // Leaves the stack with neither key, so the next use takes the unbound branch and opens
        // the ender chest.
        setChannelId(stack, null);
        setLinkedToHopper(stack, false);
    }

    /**
     * 获取或创建承载袋的频道ID
     * 如果承载袋已有ID，返回现有ID；如果没有，创建新的ID并返回
     */
    public static String getOrCreateChannelId(ItemStack stack) {
        // Unlike the other helpers, which ignore non-pouch stacks, this one throws.
        if (!(stack.getItem() instanceof EnderPouchItem)) {
            throw new IllegalArgumentException("Item is not EnderPouchItem");
        }

        // Keyed on hasChannel, so an existing empty id is returned as is and not replaced.
        if (hasChannel(stack)) {
            return getChannelId(stack);
        }

        // 创建新的频道ID
        String newId = java.util.UUID.randomUUID().toString();
        setChannelId(stack, newId);
        return newId;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        String id = getChannelId(stack);
        // The tooltip line appears only for a non-empty id and shows the six-character short form.
        if (id != null && !id.isEmpty()) {
            String shortId = getShortChannelId(id);
            tooltipComponents.add(Component.literal("ID: " + shortId).withStyle(ChatFormatting.GRAY));
        }
        // The base class is called last, so its lines come after the ID line.
        super.appendHoverText(stack, context, tooltipComponents, isAdvanced);
    }
}

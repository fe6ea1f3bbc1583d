/*
 * Backs the ender pouch item, which keeps a channel id and a linked-to-hopper flag in its stack's
 * NBT tag. When the pouch is used and its stored channel resolves in ModStorage, the code sends a
 * short-id packet and opens a chest menu over that channel's ChannelContainer. With no channel, or
 * with a lost channel (which also wipes the tag), it falls back to the player's own ender chest if
 * Config allows it. Use on a block while player.m_6047_() is true either turns an empty vanilla
 * barrel into a linked barrel and takes the pouch out of the hand, or shares a channel between the
 * pouch and an ender hopper. The static helpers read and write the tag, and all of them except the
 * short-id string helpers ignore or reject stacks of other items.
 */
package org.mideza.hoppevoid.Item;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.block.LinkedBarrelBlock;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.compat.Compat;
import org.mideza.hoppevoid.network.ContainerChannelIdPacket;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.server.PouchMenuContexts;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

public class EnderPouchItem extends Item {

    /**
     * The boolean key is written only as true. Clearing it removes the key instead of storing
     * false.
     */
    public static final String NBT_LINKED_TO_HOPPER = "linked_to_hopper";
    /**
     * The string key holding the channel id. The hopper-link paths and both id-generating helpers
     * write a random UUID string here.
     */
    public static final String NBT_CHANNEL_ID = "channel_id";

    public EnderPouchItem(Properties properties) {
        super(properties);
    }

    /**
     * When Curios is loaded, the capability provider comes from Compat. Otherwise the default from
     * Item is used.
     */
    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        if (Compat.isCuriosLoaded()) {
            return Compat.createCuriosProvider(stack);
        }
        return super.initCapabilities(stack, nbt);
    }

    /**
     * The stored channel picks the outcome. A channel that exists and yields a container opens
     * that container. A stored but lost channel resets the tag and falls back to the ender chest.
     * No channel opens the ender chest directly. Every path returns m_19092_ with the same stack.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Storage and menus are touched only when level.f_46443_ is false and the player is a
        // ServerPlayer. In every other case the method goes straight to the final return.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            String channelId = getChannelId(stack);

            if (channelId != null && !channelId.isEmpty()) {
                // The exists check and the null-container check below lead to the same reset. So
                // an id that is known but has no container is treated like a missing one.
                if (!ModStorage.exists(serverPlayer.m_284548_(), channelId)) {
                    // clearChannel and setModeToEnder remove the same two keys, so the second call
                    // changes nothing further.
                    clearChannel(stack);
                    setModeToEnder(stack);
                    player.m_213846_(Component.m_237115_("message.hoppervoid.channel_lost_resetting_pouch"));
                    openEnderChestIfEnabled(serverPlayer);
                    return InteractionResultHolder.m_19092_(stack, level.f_46443_);
                }

                ChannelContainer container = ModStorage.getChannelStorage(serverPlayer.m_284548_(), channelId);
                if (container == null) {
                    clearChannel(stack);
                    setModeToEnder(stack);
                    player.m_213846_(Component.m_237115_("message.hoppervoid.channel_lost_resetting_pouch"));
                    openEnderChestIfEnabled(serverPlayer);
                    return InteractionResultHolder.m_19092_(stack, level.f_46443_);
                }

                // Only the first six hex characters of the id are sent. For example,
                // "1a2b3c4d-..." becomes "1a2b3c".
                String shortId = getShortChannelId(channelId);
                ModNetwork.sendToPlayer(
                        serverPlayer,
                        new ContainerChannelIdPacket(shortId, false, 5)
                );

                // The menu wraps the shared ChannelContainer itself. Slot changes made in this
                // menu therefore act on the channel's storage, not on a copy. The final argument 1
                // is the row count given to ChestMenu.
                serverPlayer.m_5893_(new SimpleMenuProvider(
                        (id, playerInv, p) -> new ChestMenu(
                                MenuType.f_39957_,
                                id,
                                playerInv,
                                container,
                                1
                        ),
                        Component.m_237115_("item.hoppervoid.ender_pouch")
                ));
            } else {
                // This branch covers both a missing key and an empty string.
                if (Config.enderPouchChestEnabled) {
                    openEnderChest(serverPlayer);
                } else {
                    player.m_213846_(Component.m_237115_("message.hoppervoid.ender_pouch_chest_disabled"));
                }
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Special handling runs only when there is a player and player.m_6047_() is true. The barrel
     * check runs first, then the ender hopper check. Any other block falls through to super.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        if (player == null) return super.m_6225_(context);

        if (!player.m_6047_()) {
            return super.m_6225_(context);
        }

        BlockEntity be = level.m_7702_(pos);
        BlockState state = level.m_8055_(pos);

        // Only the vanilla block Blocks.f_50618_ backed by a BarrelBlockEntity qualifies. A linked
        // barrel block does not match here.
        if (state.m_60713_(Blocks.f_50618_) && be instanceof BarrelBlockEntity barrelBlockEntity) {
            // Binding needs both the linked-barrel and the ender-hopper config flags. The message
            // is sent only when f_46443_ is false, but both sides return early.
            if (!Config.linkedBarrelEnabled || !Config.enderHopperFunctionEnabled) {
                if (!level.f_46443_) {
                    player.m_213846_(Component.m_237115_("message.hoppervoid.hopper_linking_disabled"));
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }

            String pouchChannelId = getChannelId(stack);
            boolean isPouchLinkedToHopper = isLinkedToHopper(stack);

            // Only a pouch that holds a channel and also carries the hopper flag may bind. A
            // channel without the flag gets the station-pouch message, and no channel gets the
            // other message.
            if (pouchChannelId == null || pouchChannelId.isEmpty() || !isPouchLinkedToHopper) {
                if (!level.f_46443_) {
                    if (pouchChannelId == null || pouchChannelId.isEmpty()) {
                        player.m_213846_(Component.m_237115_("message.hoppervoid.only_hopper_linked_pouch_can_bind_barrel"));
                    } else {
                        player.m_213846_(Component.m_237115_("message.hoppervoid.station_pouch_cannot_bind_barrel"));
                    }
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }

            // On the side where f_46443_ is true, the method returns here. The inventory scan, the
            // block swap and the pouch removal are never reached on that side.
            if (level.f_46443_) {
                return InteractionResult.m_19078_(true);
            }

            // The scan stops at the first non-empty slot. A single item anywhere blocks the
            // conversion.
            boolean isEmpty = true;
            for (int i = 0; i < barrelBlockEntity.m_6643_(); i++) {
                if (!barrelBlockEntity.m_8020_(i).m_41619_()) {
                    isEmpty = false;
                    break;
                }
            }

            if (!isEmpty) {
                player.m_213846_(Component.m_237115_("message.hoppervoid.barrel_must_be_empty"));
                return InteractionResult.m_19078_(false);
            }

            // Replace the vanilla barrel with a linked barrel keeping its orientation
            Direction barrelFacing = state.m_61143_(BarrelBlock.f_49042_);
            // The facing of the old barrel is copied onto the linked barrel's default state, so
            // the new block points the same way.
            BlockState linkedState = ModBlocks.LINKED_BARREL.get().m_49966_()
                    .m_61124_(LinkedBarrelBlock.FACING, barrelFacing);

            level.m_7731_(pos, linkedState, 3);

            // The block entity is fetched again because setting the new state replaces the old
            // one. If it is not a LinkedBarrelBlockEntity, no channel is set, yet the pouch is
            // still removed and the success message is still sent.
            BlockEntity newBe = level.m_7702_(pos);
            if (newBe instanceof LinkedBarrelBlockEntity linkedBarrel) {
                linkedBarrel.setChannelId(pouchChannelId);
            }

            // The pouch is consumed by the conversion
            player.m_21008_(context.m_43724_(), ItemStack.f_41583_);
            player.m_213846_(Component.m_237115_("message.hoppervoid.barrel_linked_to_hopper_channel"));
            return InteractionResult.m_19078_(false);
        }

        // Linking to an ender hopper needs only the hopper config flag. The barrel branch above
        // needed both flags.
        if (be instanceof EnderHopperBlockEntity enderHopper) {
            if (!Config.enderHopperFunctionEnabled) {
                if (!level.f_46443_) {
                    player.m_213846_(Component.m_237115_("message.hoppervoid.ender_hopper_function_disabled"));
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }

            if (level.f_46443_) {
                return InteractionResult.m_19078_(true);
            }

            // Storage creation below needs a ServerLevel. Any other level type gives FAIL.
            if (!(level instanceof ServerLevel serverLevel)) {
                return InteractionResult.FAIL;
            }

            String pouchChannelId = getChannelId(stack);
            String hopperChannelId = enderHopper.getChannelId();
            boolean isPouchLinkedToHopper = isLinkedToHopper(stack);

            // A pouch with a channel but no hopper flag is refused. An empty pouch goes on, and so
            // does a pouch already linked to a hopper. A linked pouch that holds a different
            // channel gets re-pointed to this hopper's channel.
            if (pouchChannelId != null && !pouchChannelId.isEmpty() && !isPouchLinkedToHopper) {
                player.m_213846_(Component.m_237115_("message.hoppervoid.cannot_link_station_pouch_to_hopper"));
                return InteractionResult.CONSUME;
            }

            // A hopper with a channel wins, and the pouch adopts that id. Otherwise a fresh UUID
            // is written to both pouch and hopper. In both cases getOrCreateChannelStorage makes
            // sure the storage exists before any later use opens it.
            if (hopperChannelId != null && !hopperChannelId.isEmpty()) {
                setChannelId(stack, hopperChannelId);
                setLinkedToHopper(stack, true);
                ModStorage.getOrCreateChannelStorage(serverLevel, hopperChannelId);
                player.m_213846_(Component.m_237115_("message.hoppervoid.pouch_linked_to_existing_hopper_channel"));
            } else {
                String newId = UUID.randomUUID().toString();
                setChannelId(stack, newId);
                setLinkedToHopper(stack, true);
                enderHopper.setChannelId(newId);
                ModStorage.getOrCreateChannelStorage(serverLevel, newId);
                player.m_213846_(Component.m_237115_("message.hoppervoid.created_new_channel_and_linked_both"));
            }

            return InteractionResult.CONSUME;
        }

        return super.m_6225_(context);
    }

    /**
     * Returns false for other items or a stack with no tag. Otherwise it returns the stored
     * boolean.
     */
    public static boolean isLinkedToHopper(ItemStack stack) {
        if (!(stack.m_41720_() instanceof EnderPouchItem)) return false;
        return stack.m_41782_() && stack.m_41783_().m_128471_(NBT_LINKED_TO_HOPPER);
    }

    /**
     * Passing false never creates a tag. It only removes the key when a tag already exists.
     */
    public static void setLinkedToHopper(ItemStack stack, boolean linked) {
        if (!(stack.m_41720_() instanceof EnderPouchItem)) return;

        if (linked) {
            stack.m_41784_().m_128379_(NBT_LINKED_TO_HOPPER, true);
        } else {
            if (stack.m_41782_()) {
                stack.m_41783_().m_128473_(NBT_LINKED_TO_HOPPER);
            }
        }
    }

    /**
     * PouchMenuContexts records the previous state and syncs the ender chest state before the menu
     * opens. The menu is built by ChestMenu.m_39237_ over serverPlayer.m_36327_().
     */
    private static void openEnderChest(ServerPlayer serverPlayer) {
        PouchMenuContexts.rememberPreviousBeforeOpeningPouchEnderChest(serverPlayer);
        PouchMenuContexts.syncEnderChestState(serverPlayer);
        serverPlayer.m_5893_(new SimpleMenuProvider(
                (id, playerInv, p) -> ChestMenu.m_39237_(id, playerInv, serverPlayer.m_36327_()),
                Component.m_237115_("container.enderchest")
        ));
    }

    /**
     * This is the shared fallback used by both lost-channel resets in the use handler.
     */
    private static void openEnderChestIfEnabled(ServerPlayer serverPlayer) {
        if (Config.enderPouchChestEnabled) {
            openEnderChest(serverPlayer);
        } else {
            serverPlayer.m_213846_(Component.m_237115_("message.hoppervoid.ender_pouch_chest_disabled"));
        }
    }

    /**
     * Only the key's presence is checked. A stored empty string still counts as a channel, which
     * is why callers also test isEmpty().
     */
    public static boolean hasChannel(ItemStack stack) {
        if (!(stack.m_41720_() instanceof EnderPouchItem)) return false;
        return stack.m_41782_() && stack.m_41783_().m_128441_(NBT_CHANNEL_ID);
    }

    @Nullable
    public static String getChannelId(ItemStack stack) {
        if (!hasChannel(stack)) return null;
        return stack.m_41783_().m_128461_(NBT_CHANNEL_ID);
    }

    /**
     * Gives "" for a stack without a channel, because the other overload maps null to "".
     */
    public static String getShortChannelId(ItemStack stack) {
        return getShortChannelId(getChannelId(stack));
    }

    /**
     * Hyphens are stripped and then at most six characters are kept. An id of six characters or
     * fewer comes back whole, and null or empty gives "".
     */
    public static String getShortChannelId(@Nullable String channelId) {
        if (channelId == null || channelId.isEmpty()) {
            return "";
        }
        String normalized = channelId.replace("-", "");
        return normalized.length() > 6 ? normalized.substring(0, 6) : normalized;
    }

    /**
     * A non-null id creates the tag if needed, and an empty string is stored as given. Null
     * removes the key, but only when a tag already exists.
     */
    public static void setChannelId(ItemStack stack, @Nullable String channelId) {
        if (!(stack.m_41720_() instanceof EnderPouchItem)) return;

        if (channelId != null) {
            stack.m_41784_().m_128359_(NBT_CHANNEL_ID, channelId);
        } else {
            if (stack.m_41782_()) {
                stack.m_41783_().m_128473_(NBT_CHANNEL_ID);
            }
        }
    }

    /**
     * A missing or empty id is replaced by a new UUID. Storage is registered only when the level
     * is a ServerLevel and f_46443_ is false. On the other side, only the stack is written.
     */
    public static String ensureChannelId(ItemStack stack, Level level) {
        String id = getChannelId(stack);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            setChannelId(stack, id);

            if (!level.f_46443_) {
                if (level instanceof ServerLevel serverLevel) {
                    ModStorage.getOrCreateChannelStorage(serverLevel, id);
                }
            }
        }
        return id;
    }

    /**
     * Removes both the id and the hopper flag, which leaves the pouch with no channel.
     */
    public static void clearChannel(ItemStack stack) {
        setChannelId(stack, null);
        setLinkedToHopper(stack, false);
    }

    /**
     * Has exactly the same effect as clearChannel.
     */
    public static void setModeToEnder(ItemStack stack) {
        setChannelId(stack, null);
        setLinkedToHopper(stack, false);
    }

    /**
     * Unlike ensureChannelId, this registers no storage. Because hasChannel checks only for the
     * key, a stored empty string is returned as is. Any other item throws
     * IllegalArgumentException.
     */
    public static String getOrCreateChannelId(ItemStack stack) {
        if (!(stack.m_41720_() instanceof EnderPouchItem)) {
            throw new IllegalArgumentException("Item is not EnderPouchItem");
        }
        if (hasChannel(stack)) {
            return getChannelId(stack);
        }
        String newId = UUID.randomUUID().toString();
        setChannelId(stack, newId);
        return newId;
    }

    /**
     * When the pouch holds a non-empty channel, its short id is added in gray as "ID: xxxxxx"
     * before the lines from super.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        String channelId = getChannelId(stack);
        if (channelId != null && !channelId.isEmpty()) {
            String shortId = getShortChannelId(channelId);
            tooltipComponents.add(Component.m_237113_("ID: " + shortId).m_130940_(ChatFormatting.GRAY));
        }

        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode (the game cannot be had here).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;

    public ServerPlayerGameMode(ServerPlayer player) { f_9245_ = player; }

    // Right click in the air with the item in that hand.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Minecraft first returns PASS for a spectator or for an item on cooldown, and posts
        // Forge's right-click-item event; this stub does none of these.
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> res = stack.m_41682_(level, player, hand);
        ItemStack result = res.m_19095_();
        if (result == stack && result.m_41613_() == count) {
            player.f_36096_.m_38946_();
            return res.m_19089_();
        }
        if (res.m_19089_() == InteractionResult.FAIL) return res.m_19089_();
        if (result != stack) player.m_21008_(hand, result);
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        player.f_36096_.m_38946_();
        return res.m_19089_();
    }

    // Right click on a block: Forge's RightClickBlock event, the block's use (unless sneaking with an item), then the item's useOn.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return finish(player, event.getCancellationResult());
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        boolean bypassBlock = player.m_36341_() && holding;
        if (event.getUseBlock() == Event.Result.ALLOW || (event.getUseBlock() != Event.Result.DENY && !bypassBlock)) {
            InteractionResult r = state.m_60664_(level, player, hand, hit);
            if (r.m_19077_()) return finish(player, r);
        }
        if (event.getUseItem() == Event.Result.ALLOW || (!stack.m_41619_() && event.getUseItem() != Event.Result.DENY)) {
            return finish(player, stack.m_41661_(new UseOnContext(player, hand, hit)));
        }
        return finish(player, InteractionResult.PASS);
    }

    // Breaking a block as a survival player: the block goes, its item drops.
    public boolean destroyBlock(BlockPos pos) {
        // Minecraft also posts Forge's block-break event and wears down the held tool; this stub
        // only removes the block through the level.
        boolean done = f_9245_.m_9236_().m_46961_(pos, !f_9245_.m_7500_());
        f_9245_.f_36096_.m_38946_();
        return done;
    }

    private static InteractionResult finish(ServerPlayer player, InteractionResult r) {
        player.f_36096_.m_38946_();
        return r;
    }
}

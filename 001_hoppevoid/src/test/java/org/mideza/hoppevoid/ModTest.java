package org.mideza.hoppevoid;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandaloneLoader;

import org.mideza.hoppevoid.Item.ModItems;

/** Starts the mod once per test JVM through the stand-in loader, and acts as the game or a player would. */
public final class ModTest {
    /**
     * One temporary game directory per JVM; the static block below runs once, so every test class
     * shares the same started server.
     */
    public static final Path GAME_DIR;
    /**
     * These counters make player names and positions unique for the whole JVM; they are never
     * reset.
     */
    private static int nextPlayer;
    private static int nextPos;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("hoppervoid-test");
            // A partial config file: the rest must be filled with defaults on load, this value must be read.
            Files.createDirectories(GAME_DIR.resolve("config"));
            Files.writeString(GAME_DIR.resolve("config/hoppervoid-common.toml"),
                    "[experience_necklaces.tier_4]\ntier4Durability = 150\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The loader starts only after the config file exists, so the tier 4 value is read at
        // startup and not replaced by its default.
        StandaloneLoader.start(GAME_DIR);
    }

    private ModTest() {}

    public static MinecraftServer server() {
        return StandaloneLoader.server();
    }

    public static ServerLevel level() {
        return server().m_129783_();
    }

    /** A new player standing at a new, untouched spot of the overworld. */
    public static ServerPlayer player() {
        // A repeated name would log in the same player twice, hence the counter.
        ServerPlayer player = StandaloneLoader.login("player" + nextPlayer++);
        BlockPos pos = freshPos();
        // The +0.5 offsets centre the player on the block instead of its corner.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return player;
    }

    /** A spot 3 blocks east of the player: near enough for menus, too far for the player to pick up items. */
    public static BlockPos near(ServerPlayer player) {
        return player.m_20183_().offset(3, 0, 0);
    }

    /** A vanilla barrel placed at pos, holding the given stacks from slot 0 on. */
    public static Container barrel(Level level, BlockPos pos, ItemStack... items) {
        level.m_46597_(pos, Blocks.f_50618_.m_49966_());
        // The cast relies on the barrel's block entity being a Container; anything else throws
        // ClassCastException.
        Container barrel = (Container) level.m_7702_(pos);
        for (int i = 0; i < items.length; i++) barrel.m_6836_(i, items[i]);
        return barrel;
    }

    /** A spot far from every other test's blocks. */
    public static BlockPos freshPos() {
        // Pre-increment gives x = 1000, 2000, 3000, and so on. Spots are 1000 blocks apart and
        // never at x = 0.
        return new BlockPos(1000 * ++nextPos, 64, 0);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tickServer();
        }
    }

    public static InteractionResult useItem(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.f_8941_.useItem(player, player.m_9236_(), stack, InteractionHand.MAIN_HAND);
    }

    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), face, pos, false);
        return player.f_8941_.useItemOn(player, player.m_9236_(), stack, InteractionHand.MAIN_HAND, hit);
    }

    /** Translation key of the last chat message the player received. */
    public static String lastMessageKey(ServerPlayer player) {
        List<Component> messages = player.receivedMessages();
        // Null when nothing was received. The cast throws if the last message is not a
        // MutableComponent.
        return messages.isEmpty() ? null : ((MutableComponent) messages.get(messages.size() - 1)).getKey();
    }

    public static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            // Sums stack counts across all slots holding the item. Empty slots never match.
            if (container.m_8020_(i).m_150930_(item)) n += container.m_8020_(i).m_41613_();
        }
        return n;
    }

    /** An Ender Pouch bound to a channel (null: unbound), hopper-linked or not. */
    public static ItemStack pouch(String channel, boolean hopperLinked) {
        // Tag keys are written only when asked for, so an unbound, unlinked pouch carries neither
        // key.
        ItemStack stack = new ItemStack(ModItems.ENDER_POUCH.get());
        if (channel != null) {
            stack.m_41784_().m_128359_("channel_id", channel);
        }
        if (hopperLinked) {
            stack.m_41784_().m_128379_("linked_to_hopper", true);
        }
        return stack;
    }
}

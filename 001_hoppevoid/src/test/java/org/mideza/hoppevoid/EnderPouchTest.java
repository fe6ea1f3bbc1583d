/*
 * Exercises the Ender Pouch on a running server and client. It covers using a pouch bound to a
 * channel, one whose channel is gone and an unbound one, and sneak-using pouches on an Ender
 * Hopper to create or join its channel. It also covers turning an empty barrel into a Linked
 * Barrel, and the model property and tooltip that show a pouch's binding. Tests make stored
 * channels with newChannel, place blocks with place, and hand pouches to players through
 * ModTest.useItem and ModTest.useOn. They then check the server menu, the client screen and its UI
 * state, the player's messages and the stored channel contents.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.LinkedBarrelBlock;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.client.ContainerChannelIdClient;
import org.mideza.hoppevoid.client.PouchUiStateClient;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

class EnderPouchTest {

    static {
        // Runs when the class loads, so the server exists before newChannel or any test reaches
        // its level.
        ModTest.server();
    }

    @AfterEach
    void restoreConfig() {
        // Turns every switch back on, since several tests turn one off partway through.
        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
        Config.setEnderPouchChestEnabled(true);
    }

    private static String newChannel(ItemStack content) {
        // A random UUID for each call keeps each test's channel apart from every other channel
        // created on the same server.
        String id = UUID.randomUUID().toString();
        ChannelContainer channel = ModStorage.getOrCreateChannelStorage(ModTest.level(), id);
        // Only slot 0 is filled; tests that need an existing but empty channel pass
        // ItemStack.f_41583_.
        channel.m_6836_(0, content);
        return id;
    }

    private static AbstractContainerScreen<?> screen() {
        // Fails the test unless the client's current screen is a container screen, and returns it
        // with that type.
        return assertInstanceOf(AbstractContainerScreen.class, Minecraft.m_91087_().f_91080_);
    }

    private static BlockPos place(BlockState state) {
        BlockPos pos = ModTest.freshPos();
        // Each call takes a new position from ModTest.freshPos, so no case reuses a block left by
        // an earlier one.
        ModTest.level().m_7731_(pos, state, 3);
        return pos;
    }

    private static ServerPlayer sneakingPlayer() {
        ServerPlayer player = ModTest.player();
        // The hopper and barrel interactions act only for a sneaking player, as
        // pouchIsNotLinkedToAHopperWhenRefused checks with a standing one.
        player.setShiftKeyDown(true);
        return player;
    }

    @Test
    void boundPouchOpensItsChannelAsOneRowChestWithTheIdOverlay() {
        String id = newChannel(new ItemStack(Items.f_42415_, 5));
        ServerPlayer player = ModTest.player();

        // pouch(id, false) is bound to the channel but not linked to a hopper.
        ModTest.useItem(player, ModTest.pouch(id, false));

        ChestMenu menu = assertInstanceOf(ChestMenu.class, player.f_36096_);
        // 9 + 36: one row of nine channel slots, followed by the 36 slots of the player inventory.
        assertEquals(9 + 36, menu.f_38839_.size());
        AbstractContainerScreen<?> screen = screen();
        assertEquals("item.hoppervoid.ender_pouch", screen.m_96636_().getString());
        assertEquals(5, screen.m_6262_().f_38839_.get(0).m_7993_().m_41613_());
        // The overlay shows the id with its hyphens removed, cut to its first six characters.
        assertEquals(id.replace("-", "").substring(0, 6), ContainerChannelIdClient.getActiveShortId(screen));

        // the chest is the channel itself: taking from it empties the channel
        Minecraft.m_91087_().f_91072_.m_171799_(menu.f_38840_, 0, 0, ClickType.QUICK_MOVE,
                Minecraft.m_91087_().f_91074_);
        assertTrue(ModStorage.getChannelStorage(ModTest.level(), id).m_8020_(0).m_41619_());
        // The five items may land in any inventory slot, so the loop adds up Items.f_42415_ over
        // all slots rather than checking one.
        int diamonds = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            diamonds += s.m_150930_(Items.f_42415_) ? s.m_41613_() : 0;
        }
        assertEquals(5, diamonds);
    }

    @Test
    void pouchWhoseChannelIsGoneIsResetAndOpensTheEnderChest() {
        ServerPlayer player = ModTest.player();
        // A random id that was never created, on a hopper-linked pouch. The use must clear both
        // the channel and the hopper link, then open the Ender Chest.
        ItemStack stack = ModTest.pouch(UUID.randomUUID().toString(), true);

        ModTest.useItem(player, stack);

        assertEquals("message.hoppervoid.channel_lost_resetting_pouch", ModTest.lastMessageKey(player));
        assertFalse(EnderPouchItem.hasChannel(player.m_21205_()));
        assertFalse(EnderPouchItem.isLinkedToHopper(player.m_21205_()));
        assertEquals("container.enderchest", screen().m_96636_().getString());

        // with the ender chest off, the reset pouch opens nothing
        ServerPlayer other = ModTest.player();
        // The same lost-channel case with the Ender Chest off: the channel is still cleared, but
        // f_36095_ and f_36096_ stay the same object.
        Config.setEnderPouchChestEnabled(false);
        ModTest.useItem(other, ModTest.pouch(UUID.randomUUID().toString(), false));
        assertEquals("message.hoppervoid.ender_pouch_chest_disabled", ModTest.lastMessageKey(other));
        assertFalse(EnderPouchItem.hasChannel(other.m_21205_()));
        assertSame(other.f_36095_, other.f_36096_);
    }

    @Test
    void unboundPouchOpensTheEnderChestWithTheBackButton() {
        ServerPlayer player = ModTest.player();
        // Seven Items.f_42401_ in slot 3 of m_36327_ give the chest something to show; the screen
        // must show 7 in the same slot index.
        player.m_36327_().m_6836_(3, new ItemStack(Items.f_42401_, 7));

        ModTest.useItem(player, ModTest.pouch(null, false));

        ChestMenu menu = assertInstanceOf(ChestMenu.class, player.f_36096_);
        // The menu's container is the very object m_36327_ returns, so the pouch opens that
        // storage itself and not a channel.
        assertSame(player.m_36327_(), menu.m_39261_());
        AbstractContainerScreen<?> screen = screen();
        assertEquals("container.enderchest", screen.m_96636_().getString());
        assertEquals(7, screen.m_6262_().f_38839_.get(3).m_7993_().m_41613_());
        // For a chest reached through the pouch, the client state holds a back button and the
        // via-pouch flag, but no storage switch.
        PouchUiStateClient.State state = PouchUiStateClient.get(screen);
        assertTrue(state.showBackButton());
        assertTrue(state.enderChestViaPouch());
        assertFalse(state.showStorageSwitch());
    }

    @Test
    void unboundPouchWithTheEnderChestDisabledOpensNothing() {
        ServerPlayer player = ModTest.player();
        Config.setEnderPouchChestEnabled(false);

        ModTest.useItem(player, ModTest.pouch(null, false));

        assertEquals("message.hoppervoid.ender_pouch_chest_disabled", ModTest.lastMessageKey(player));
        assertSame(player.f_36095_, player.f_36096_);
        // No client screen opens either: the refusal consists only of the message.
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void sneakUseOnEnderHopperCreatesOrJoinsItsChannel() {
        ServerLevel level = ModTest.level();
        BlockPos pos = place(ModBlocks.ENDER_HOPPER.get().m_49966_());
        EnderHopperBlockEntity hopper = (EnderHopperBlockEntity) level.m_7702_(pos);
        // Three items sit in the hopper before linking; after the link they are found in slot 0 of
        // the new channel.
        hopper.m_6836_(0, new ItemStack(Items.f_42415_, 3));
        ServerPlayer player = sneakingPlayer();

        ModTest.useOn(player, ModTest.pouch(null, false), pos, Direction.UP);

        assertEquals("message.hoppervoid.created_new_channel_and_linked_both", ModTest.lastMessageKey(player));
        ItemStack first = player.m_21205_();
        String id = EnderPouchItem.getChannelId(first);
        assertNotNull(id);
        assertTrue(EnderPouchItem.isLinkedToHopper(first));
        assertEquals(id, hopper.getChannelId());
        assertEquals(3, ModStorage.getChannelStorage(level, id).m_8020_(0).m_41613_(), "hopper items moved into the channel");

        // A second sneaking player, with a fresh unbound pouch on the same hopper, gets the
        // hopper's existing id instead of a new channel.
        ServerPlayer second = sneakingPlayer();
        ModTest.useOn(second, ModTest.pouch(null, false), pos, Direction.UP);
        assertEquals("message.hoppervoid.pouch_linked_to_existing_hopper_channel", ModTest.lastMessageKey(second));
        assertEquals(id, EnderPouchItem.getChannelId(second.m_21205_()));
        assertTrue(EnderPouchItem.isLinkedToHopper(second.m_21205_()));
    }

    @Test
    void pouchIsNotLinkedToAHopperWhenRefused() {
        BlockPos pos = place(ModBlocks.ENDER_HOPPER.get().m_49966_());
        EnderHopperBlockEntity hopper = (EnderHopperBlockEntity) ModTest.level().m_7702_(pos);

        // A standing player is ignored, and the pouch stays unbound.
        ServerPlayer standing = ModTest.player();
        ModTest.useOn(standing, ModTest.pouch(null, false), pos, Direction.UP);
        assertFalse(EnderPouchItem.hasChannel(standing.m_21205_()), "only a sneaking player links");

        // This pouch is bound to a channel but not linked to a hopper. It is refused, keeps its
        // own channel and does not gain the link.
        String station = newChannel(ItemStack.f_41583_);
        ServerPlayer player = sneakingPlayer();
        ModTest.useOn(player, ModTest.pouch(station, false), pos, Direction.UP);
        assertEquals("message.hoppervoid.cannot_link_station_pouch_to_hopper", ModTest.lastMessageKey(player));
        assertEquals(station, EnderPouchItem.getChannelId(player.m_21205_()));
        assertFalse(EnderPouchItem.isLinkedToHopper(player.m_21205_()));

        // With the hopper function off, neither the pouch nor the hopper gains a channel. The
        // hopper's id is still null because the earlier refusals never set one.
        Config.setEnderHopperFunctionEnabled(false);
        ServerPlayer disabled = sneakingPlayer();
        ModTest.useOn(disabled, ModTest.pouch(null, false), pos, Direction.UP);
        assertEquals("message.hoppervoid.ender_hopper_function_disabled", ModTest.lastMessageKey(disabled));
        assertFalse(EnderPouchItem.hasChannel(disabled.m_21205_()));
        assertNull(hopper.getChannelId());
    }

    @Test
    void hopperLinkedPouchTurnsAnEmptyBarrelIntoALinkedBarrel() {
        String id = newChannel(ItemStack.f_41583_);
        // A plain barrel facing NORTH, so the converted block can be checked for the same facing.
        BlockPos pos = place(Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.NORTH));
        ServerPlayer player = sneakingPlayer();

        // A hopper-linked pouch on an empty barrel: the barrel becomes a Linked Barrel on the
        // pouch's channel, and the pouch is consumed.
        ModTest.useOn(player, ModTest.pouch(id, true), pos, Direction.UP);

        BlockState state = ModTest.level().m_8055_(pos);
        assertTrue(state.m_60713_(ModBlocks.LINKED_BARREL.get()));
        assertEquals(Direction.NORTH, state.m_61143_(LinkedBarrelBlock.FACING));
        assertEquals(id, ((LinkedBarrelBlockEntity) ModTest.level().m_7702_(pos)).getChannelId());
        assertTrue(player.m_21205_().m_41619_(), "the pouch is used up");
        assertEquals("message.hoppervoid.barrel_linked_to_hopper_channel", ModTest.lastMessageKey(player));
    }

    @Test
    void barrelConversionRefusalsChangeNothing() {
        String id = newChannel(ItemStack.f_41583_);
        // Each case names the pouch to use, whether the barrel holds an item, the Linked Barrel
        // switch and the refusal message expected. The first case alone turns linking off.
        record Case(ItemStack pouch, boolean filled, boolean linkingOn, String message) {}
        List<Case> cases = List.of(
                new Case(ModTest.pouch(id, true), false, false, "message.hoppervoid.hopper_linking_disabled"),
                new Case(ModTest.pouch(null, false), false, true, "message.hoppervoid.only_hopper_linked_pouch_can_bind_barrel"),
                new Case(ModTest.pouch(id, false), false, true, "message.hoppervoid.station_pouch_cannot_bind_barrel"),
                new Case(ModTest.pouch(id, true), true, true, "message.hoppervoid.barrel_must_be_empty"));
        for (Case c : cases) {
            Config.setLinkedBarrelEnabled(c.linkingOn());
            BlockPos pos = place(Blocks.f_50618_.m_49966_());
            // The filled case puts one item in slot 26, so the barrel counts as filled even though
            // its first slots are empty.
            if (c.filled()) {
                ((BarrelBlockEntity) ModTest.level().m_7702_(pos)).m_6836_(26, new ItemStack(Items.f_42401_));
            }
            ServerPlayer player = sneakingPlayer();
            // The player gets a copy, so c.pouch() keeps its original state for comparison. A
            // refusal must leave both the barrel block and the held pouch unchanged.
            ItemStack held = c.pouch().m_41777_();

            ModTest.useOn(player, held, pos, Direction.UP);

            assertEquals(c.message(), ModTest.lastMessageKey(player));
            assertTrue(ModTest.level().m_8055_(pos).m_60713_(Blocks.f_50618_), c.message());
            assertTrue(ItemStack.m_150942_(c.pouch(), player.m_21205_()), c.message());
        }
    }

    @Test
    void modelPropertyAndTooltipShowTheBinding() {
        ResourceLocation mode = new ResourceLocation("hoppervoid", "mode");
        String id = UUID.randomUUID().toString();
        ItemStack unset = ModTest.pouch(null, false);
        ItemStack bound = ModTest.pouch(id, false);
        ItemStack linked = ModTest.pouch(id, true);

        // Expected values: 0 for an unbound pouch, 1 for one bound to a channel, and 2 once it is
        // also hopper-linked. The last is read by calling the registered function directly with
        // the client level, the client player and 0.
        assertEquals(0.0F, ItemProperties.evaluate(unset, mode));
        assertEquals(1.0F, ItemProperties.evaluate(bound, mode));
        Minecraft mc = Minecraft.m_91087_();
        assertEquals(2.0F, ((ClampedItemPropertyFunction) ItemProperties.getProperty(ModItems.ENDER_POUCH.get(), mode))
                .m_142187_(linked, mc.f_91073_, mc.f_91074_, 0));

        ServerPlayer player = ModTest.player();
        List<Component> lines = bound.m_41651_(player, TooltipFlag.f_256752_);
        // Here the raw id is cut to six characters. A UUID's first hyphen comes after eight
        // characters, so this matches the hyphen-free short id used elsewhere.
        assertTrue(lines.stream().anyMatch(l -> l.getString().equals("ID: " + id.substring(0, 6))), lines::toString);
        assertFalse(unset.m_41651_(player, TooltipFlag.f_256752_).stream().anyMatch(l -> l.getString().startsWith("ID: ")));
    }
}

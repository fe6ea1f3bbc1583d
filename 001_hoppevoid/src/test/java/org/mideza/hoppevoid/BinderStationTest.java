/*
 * Drives the binder station through its client screen. Pouches are moved with mouse clicks, the
 * bind and clear buttons are found by their translation keys and clicked, and ticks let the
 * station copy its binding onto input pouches. Going by the assertions, slot 0 strips a pouch,
 * slot 1 binds, slot 2 takes a pouch to copy, and slot 3 shows the copy. Further tests cover the
 * slot filters, the pouch-creation toggle, breaking the block, and the portable station kept
 * inside the item.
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
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;
import org.mideza.hoppevoid.client.screen.BinderStationScreen;
import org.mideza.hoppevoid.storage.ModStorage;

class BinderStationTest {

    static {
        ModTest.server();
    }

    /**
     * Ids of the two buttons for clickButton; they are not slot numbers.
     */
    private static final int BIND = 0;
    private static final int CLEAR = 1;
    // menu slot of player inventory slot i (9..35)
    private static int inv(int i) {
        // For example, inventory slot 9 gives menu slot 4, which follows the station's four slots
        // 0 to 3.
        return i - 5;
    }

    @AfterEach
    void restoreConfig() {
        // Only the creation toggle is switched off in these tests, so only it is restored.
        Config.setBinderStationPouchCreationEnabled(true);
    }

    /** A station placed beside the player, opened by using it with an empty hand. */
    private static BinderStationBlockEntity openStation(ServerPlayer player) {
        // Two blocks east of the player, set directly; using it then opens the screen, which
        // screen() checks at once.
        BlockPos pos = player.m_20183_().m_121945_(Direction.EAST).m_121945_(Direction.EAST);
        ModTest.level().m_7731_(pos, ModBlocks.BINDER_STATION.get().m_49966_(), 3);
        ModTest.useOn(player, ItemStack.f_41583_, pos, Direction.UP);
        screen();
        return (BinderStationBlockEntity) ModTest.level().m_7702_(pos);
    }

    private static BinderStationScreen screen() {
        return assertInstanceOf(BinderStationScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /** Left-clicks a menu slot on the client screen with the mouse. */
    private static void clickSlot(int menuSlot) {
        BinderStationScreen screen = screen();
        var slot = screen.m_6262_().f_38839_.get(menuSlot);
        // Clicks the centre of the slot, 8 pixels in from its corner, measured from the gui
        // origin.
        Minecraft.m_91087_().clickMouse(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8, 0);
    }

    private static void moveWithMouse(int fromSlot, int toSlot) {
        // Picks up from one slot and puts down into the other, both with left-clicks.
        clickSlot(fromSlot);
        clickSlot(toSlot);
    }

    private static void clickButton(int id) {
        // Buttons are told apart only by the translation key of their label; if none matches, the
        // test fails.
        String key = id == BIND ? "button.hoppervoid.bind_channel" : "button.hoppervoid.clear_channel";
        Button button = screen().m_6702_().stream()
                .filter(w -> w instanceof Button b && b.m_6035_() instanceof MutableComponent c && key.equals(c.getKey()))
                .map(Button.class::cast).findFirst().orElseThrow();
        // Clicks the centre of the button.
        Minecraft.m_91087_().clickMouse(button.m_252754_() + button.m_5711_() / 2.0, button.m_252907_() + button.m_93694_() / 2.0, 0);
    }

    private static ItemStack clientSlot(int menuSlot) {
        // Reads the client's copy of a slot, so checks made through it also prove that the change
        // reached the client.
        return screen().m_6262_().f_38839_.get(menuSlot).m_7993_();
    }

    @Test
    void bindButtonBindsTheStationAndEachTickCopiesAPouchToTheOutput() {
        ServerPlayer player = ModTest.player();
        player.m_150109_().m_6836_(9, ModTest.pouch(null, false));
        player.m_150109_().m_6836_(10, ModTest.pouch(null, false));
        BinderStationBlockEntity station = openStation(player);

        // The first blank pouch goes into the bind slot. Bind gives the station a new channel id,
        // creates that channel's storage, and binds the pouch.
        moveWithMouse(inv(9), 1);
        clickButton(BIND);

        String id = station.getChannelId();
        assertNotNull(id);
        assertTrue(ModStorage.exists(ModTest.level(), id));
        assertEquals(id, EnderPouchItem.getChannelId(clientSlot(1)));
        // The shown short id is the channel id with its dashes removed, cut to the first 6
        // characters.
        String shortId = id.replace("-", "").substring(0, 6);
        assertTrue(Minecraft.m_91087_().renderScreen().drawnText().contains("ID: " + shortId), "screen shows the station id");

        // The second blank pouch goes into slot 2; after one tick, slot 3 shows a single copy
        // bound to the station's channel.
        moveWithMouse(inv(10), 2);
        ModTest.tick(1);
        ItemStack output = clientSlot(3);
        assertEquals(id, EnderPouchItem.getChannelId(output));
        assertEquals(1, output.m_41613_());

        // Taking the copy into inventory slot 11 uses up the input, so the next tick has nothing
        // to copy and slot 3 stays empty.
        moveWithMouse(3, inv(11));
        assertEquals(id, EnderPouchItem.getChannelId(player.m_150109_().m_8020_(11)));
        assertTrue(station.m_8020_(2).m_41619_(), "taking the copy uses up the input pouch");
        ModTest.tick(1);
        assertTrue(station.m_8020_(3).m_41619_());
    }

    @Test
    void clearButtonStripsAPouchOrUnbindsTheStation() {
        ServerPlayer player = ModTest.player();
        String other = UUID.randomUUID().toString();
        player.m_150109_().m_6836_(9, ModTest.pouch(other, false));
        BinderStationBlockEntity station = openStation(player);
        // A hopper-linked blank pouch is bound, so the copy made from slot 2 is hopper-linked too.
        station.m_6836_(1, ModTest.pouch(null, true));
        clickButton(BIND);
        String id = station.getChannelId();
        station.m_6836_(2, ModTest.pouch(null, false));
        ModTest.tick(1);
        assertTrue(EnderPouchItem.isLinkedToHopper(station.m_8020_(3)), "copies of a hopper-linked binding are hopper-linked");

        // A pouch bound to another channel goes into clear slot 0. With it there, clear strips the
        // pouch and the station keeps its own binding.
        moveWithMouse(inv(9), 0);
        clickButton(CLEAR);
        assertFalse(EnderPouchItem.hasChannel(clientSlot(0)), "pouch in the clear slot is stripped");
        assertEquals(id, station.getChannelId(), "the station stays bound while it strips a pouch");

        // A second press, with the stripped pouch still in slot 0, unbinds the station and empties
        // the output, and no further copies follow.
        clickButton(CLEAR);
        assertNull(station.getChannelId());
        assertTrue(clientSlot(3).m_41619_(), "unbinding clears the output");
        ModTest.tick(1);
        assertTrue(station.m_8020_(3).m_41619_(), "an unbound station copies nothing");
    }

    @Test
    void slotsTakeOnlyWhatTheirStepNeeds() {
        ServerPlayer player = ModTest.player();
        player.m_150109_().m_6836_(9, ModTest.pouch(null, false));
        player.m_150109_().m_6836_(10, new ItemStack(Items.f_42415_));
        BinderStationBlockEntity station = openStation(player);

        // Slots 0, 2 and 3 each refuse an unbound pouch: it stays on the cursor, the next click
        // returns it to inventory slot 9, and the station slot stays empty.
        for (int slot : new int[] {0, 2, 3}) {
            moveWithMouse(inv(9), slot);
            clickSlot(inv(9));
            assertTrue(station.m_8020_(slot).m_41619_(), "unbound pouch refused by slot " + slot);
        }
        // The bind slot refuses a non-pouch item in the same way.
        moveWithMouse(inv(10), 1);
        clickSlot(inv(10));
        assertTrue(station.m_8020_(1).m_41619_(), "only pouches are bound");
        assertTrue(ItemStack.m_41728_(ModTest.pouch(null, false), player.m_150109_().m_8020_(9)));
    }

    @Test
    void withPouchCreationDisabledBindIsRefusedAndNothingIsCopied() {
        ServerPlayer player = ModTest.player();
        player.m_150109_().m_6836_(9, ModTest.pouch(null, false));
        BinderStationBlockEntity station = openStation(player);
        station.m_6836_(1, ModTest.pouch(null, false));
        clickButton(BIND);
        station.m_6836_(2, ModTest.pouch(null, false));
        // Bound and fed, the station fills its output on a tick.
        ModTest.tick(1);
        assertFalse(station.m_8020_(3).m_41619_());

        // Turning creation off withdraws the output on the next tick.
        Config.setBinderStationPouchCreationEnabled(false);
        ModTest.tick(1);
        assertTrue(station.m_8020_(3).m_41619_(), "the output is withdrawn");

        station.m_6836_(1, ModTest.pouch(null, false));
        String id = station.getChannelId();
        // Bind is then refused with a message: the station keeps its old id, and the pouch in slot
        // 1 stays blank.
        clickButton(BIND);
        assertEquals("message.hoppervoid.binder_station_creation_disabled", ModTest.lastMessageKey(player));
        assertEquals(id, station.getChannelId());
        assertFalse(EnderPouchItem.hasChannel(station.m_8020_(1)));

        station.m_6836_(1, ItemStack.f_41583_);
        // With slot 1 emptied, the bind slot no longer accepts a pouch by mouse either.
        moveWithMouse(inv(9), 1);
        assertTrue(station.m_8020_(1).m_41619_(), "no pouch can be put in to bind");
    }

    @Test
    void breakingTheStationDropsItsContents() {
        ServerPlayer player = ModTest.player();
        BinderStationBlockEntity station = openStation(player);
        BlockPos pos = station.m_58899_();
        station.m_6836_(0, ModTest.pouch(UUID.randomUUID().toString(), false));
        station.m_6836_(1, ModTest.pouch(null, false));
        // Binds directly through onBindButtonPressed, without the screen's button.
        station.onBindButtonPressed(player);
        station.m_6836_(2, ModTest.pouch(null, false));
        ModTest.tick(1);
        assertFalse(station.m_8020_(3).m_41619_(), "the output shows the bound copy");

        player.f_8941_.destroyBlock(pos);

        // The search box is 2 wide and 200 high around pos. Exactly 3 pouches must drop, one each
        // from slots 0, 1 and 2, so the copy shown in slot 3 does not drop as a fourth.
        List<ItemEntity> drops = ModTest.level().m_6443_(ItemEntity.class, new AABB(pos).m_82377_(2, 200, 2), e -> true);
        assertEquals(3, drops.stream().filter(e -> e.m_32055_().m_150930_(ModItems.ENDER_POUCH.get())).count());
        ModTest.tick(1);
        assertSame(player.f_36095_, player.f_36096_, "the open station closes");
    }

    @Test
    void heldStationOpensAPortableStationKeptInTheItem() {
        ServerPlayer player = ModTest.player();
        player.m_150109_().m_6836_(9, ModTest.pouch(null, false));
        ItemStack held = new ItemStack(ModItems.BINDER_STATION_ITEM.get());

        ModTest.useItem(player, held);
        // The portable menu has no block position.
        assertNull(screen().m_6262_().getPos());
        moveWithMouse(inv(9), 1);
        clickButton(BIND);

        // The contents are kept in the item's own tag: the first saved entry is slot 1 holding the
        // pouch, which is still blank because the portable station binds nothing.
        CompoundTag saved = player.m_21205_().m_41783_().m_128437_("Items", 10).m_128728_(0);
        assertEquals(1, saved.m_128451_("Slot"));
        assertFalse(EnderPouchItem.hasChannel(ItemStack.m_41712_(saved)), "the portable station binds nothing");

        Minecraft.m_91087_().pressKey(256, 0, 0);
        // Using the held item again after closing brings the pouch back in slot 1.
        ModTest.useItem(player, player.m_21205_());
        assertTrue(clientSlot(1).m_150930_(ModItems.ENDER_POUCH.get()), "contents come back on reopening");

        Minecraft.m_91087_().pressKey(256, 0, 0);
        player.setShiftKeyDown(true);
        // A sneaking use leaves the player's own inventory menu open.
        ModTest.useItem(player, player.m_21205_());
        assertSame(player.f_36095_, player.f_36096_, "sneaking does not open it");
    }
}

/*
 * Drives the shared client and a server player through simulated clicks, key presses and mouse
 * moves, then checks both the client screen and the server-side menu and containers. Each test
 * builds its player and items through ModTest and the helpers below. It opens a screen by using an
 * item or a block, or by clicking, and then acts on widgets found among the current screen's
 * children. The helpers find widgets by type, order or label and click their centres, and they
 * turn menu slot indexes into screen coordinates measured from the GUI origin. The open screen,
 * the shift state and the protection flag live on shared objects, so cleanUp resets them after
 * every test.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.client.EnderPouchProtectionConfig;
import org.mideza.hoppevoid.client.screen.IconButton;
import org.mideza.hoppevoid.client.screen.PouchButton;
import org.mideza.hoppevoid.storage.ModStorage;
import top.theillusivec4.curios.CuriosStandIn;

/** Jobs 8-10 of issue 4: pouch screens (side panel, back button), ender-chest protection; the channel id overlay is checked with each. */
class PouchScreensTest {
    /**
     * Count of ender chest slots, which are menu slots 0 to 26 in the three-row chest menu;
     * assertPouchStaysWithThePlayer checks each of them.
     */
    private static final int ENDER_SLOTS = 27;
    /**
     * Menu index of the first hotbar slot in a three-row chest menu: 27 container slots plus 27
     * main inventory slots gives 54. It matches player inventory index 0, so HOTBAR_0 + n is
     * inventory slot n.
     */
    private static final int HOTBAR_0 = 54;

    static {
        ModTest.server();
    }

    /**
     * One client object shared by every test, so whatever a test leaves on it carries into the
     * next test unless cleanUp resets it.
     */
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Tests switch protection off and hold shift down, and both are global flags. Without this
     * reset a later test would start with protection off or with every click acting as a
     * shift-click.
     */
    @AfterEach
    void cleanUp() {
        EnderPouchProtectionConfig.setEnabled(true);
        Screen.setShiftDown(false);
        // the game shows the inventory once more, which drops any pouch screen state left behind
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        // Setting null leaves no screen open, so each test opens its own.
        mc.m_91152_(null);
    }

    // ---- job 8: inventory -> pouch and back, storage <-> pouch side panel

    @Test
    void inventoryPouchButtonOpensEnderChestAndBackReturnsToInventory() {
        ServerPlayer player = playerWithPouch(pouch());
        // Puts an item in ender chest slot 0 so the assertion below can tell that the opened
        // screen shows this player's ender chest.
        player.m_36327_().m_6836_(0, new ItemStack(Items.f_42415_));
        mc.m_91152_(new InventoryScreen(mc.f_91074_));

        click(widget(PouchButton.class, 0));
        ContainerScreen enderChest = assertInstanceOf(ContainerScreen.class, mc.f_91080_);
        assertEquals("container.enderchest", enderChest.m_96636_().getString());
        assertEquals(Items.f_42415_, enderChest.m_6262_().m_38853_(0).m_7993_().m_41720_());
        // The server menu must wrap the player's own ender chest container, the same object, and
        // not an equal copy.
        assertSame(player.m_36327_(), ((ChestMenu) player.f_36096_).m_39261_());

        // The back button is located before the click because clicking it replaces the screen and
        // removes the widget.
        AbstractWidget back = button("<");
        // findButton only accepts widgets that are 10 wide, so +5 is the horizontal middle of the
        // button; the test expects the cursor to be put back at this point.
        double x = back.m_252754_() + 5, y = back.m_252907_() + 5;
        click(back);
        assertInstanceOf(InventoryScreen.class, mc.f_91080_);
        // The container menu being the inventory menu again means the ender chest menu was also
        // closed on the server.
        assertSame(player.f_36095_, player.f_36096_);
        assertEquals(x, mc.f_91067_.guiX(), 0.01, "cursor put back where the button was");
        assertEquals(y, mc.f_91067_.guiY(), 0.01);
    }

    @Test
    void sidePanelSwitchesBetweenTheStorageAndTheEquippedPouch() {
        ItemStack pouch = boundPouch();
        ServerPlayer player = playerWithPouch(pouch);
        // An item in slot 0 of the pouch's channel storage lets the test recognise the pouch view
        // once the panel switches to it.
        ModStorage.getChannelStorage(player.m_284548_(), EnderPouchItem.getChannelId(pouch)).m_6836_(0, new ItemStack(Items.f_42415_));
        BlockPos barrel = barrelNear(player);

        // Using an empty hand on the barrel from above opens it; the three rows seen next are the
        // barrel's.
        ModTest.useOn(player, ItemStack.f_41583_, barrel, Direction.UP);
        assertEquals(3, menuRows());
        List<IconButton> panel = iconButtons();
        // The panel holds the pouch button at index 0 and the storage button at index 1, and the
        // button for whatever is shown now is inactive.
        assertEquals(2, panel.size());
        assertTrue(panel.get(0).f_93623_, "pouch button clickable");
        assertFalse(panel.get(1).f_93623_, "storage button shows the open storage");

        click(panel.get(0));
        // The pouch channel storage opens as a one-row chest menu.
        assertEquals(1, menuRows());
        assertEquals(Items.f_42415_, screen().m_6262_().m_38853_(0).m_7993_().m_41720_());
        panel = iconButtons();
        assertFalse(panel.get(0).f_93623_);
        assertTrue(panel.get(1).f_93623_);

        click(panel.get(1));
        assertEquals(3, menuRows());
        assertEquals(Items.COBBLESTONE, screen().m_6262_().m_38853_(0).m_7993_().m_41720_());
        // After switching back, the barrel's block entity is still in place and its cobblestone is
        // shown again.
        assertInstanceOf(BarrelBlockEntity.class, player.m_9236_().m_7702_(barrel));
        assertTrue(iconButtons().get(0).f_93623_);
    }

    @Test
    void backButtonReturnsToTheStorageOrThePouchItCameFrom() {
        // from a storage: unbound pouch in the side panel opens the ender chest, "<" goes back to the barrel
        ServerPlayer player = playerWithPouch(pouch());
        BlockPos barrel = barrelNear(player);
        ModTest.useOn(player, ItemStack.f_41583_, barrel, Direction.UP);
        click(iconButtons().get(0));
        assertEquals("container.enderchest", screen().m_96636_().getString());
        click(button("<"));
        assertEquals(3, menuRows());
        assertEquals(Items.COBBLESTONE, screen().m_6262_().m_38853_(0).m_7993_().m_41720_());

        // from a bound pouch: the ender chest opened over it goes back to that pouch
        ItemStack bound = boundPouch();
        player = playerWithPouch(bound);
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        click(widget(PouchButton.class, 0));
        // A bound pouch opens its own screen, which is titled with the item key.
        assertEquals("item.hoppervoid.ender_pouch", screen().m_96636_().getString());
        // Using an unbound pouch while the bound pouch's screen is open opens the ender chest on
        // top of it.
        ModTest.useItem(player, pouch());
        assertEquals("container.enderchest", screen().m_96636_().getString());
        click(button("<"));
        assertEquals("item.hoppervoid.ender_pouch", screen().m_96636_().getString());
        // The channel id overlay is checked through the text drawn when the screen is rendered.
        assertTrue(drawnText().contains("ID: " + EnderPouchItem.getShortChannelId(bound)));
    }

    @Test
    void storageIsRefusedWhenTooFarInAnotherDimensionOrNoLongerAStorage() {
        // Each entry breaks one condition for reopening the storage: the first moves the player 12
        // east, which puts them 10 blocks from the barrel; the second changes dimension; the third
        // replaces the barrel with dirt at the barrel's own offset.
        List<Consumer<ServerPlayer>> breakers = List.of(
                p -> p.m_6034_(p.m_20185_() + 12, p.m_20186_(), p.m_20189_()),
                p -> {  // a barrel at the same spot of the nether is another storage
                    p.setLevel(ModTest.server().m_129880_(Level.f_46429_));
                    barrelNear(p);
                },
                p -> p.m_9236_().m_46597_(p.m_20183_().offset(2, 0, 0), Blocks.DIRT.m_49966_()));
        // Each round uses a fresh player, pouch and barrel, and opens the pouch from the barrel
        // before that round's condition is broken.
        for (Consumer<ServerPlayer> breaker : breakers) {
            ServerPlayer player = playerWithPouch(boundPouch());
            ModTest.useOn(player, ItemStack.f_41583_, barrelNear(player), Direction.UP);
            click(iconButtons().get(0));
            Screen pouchScreen = mc.f_91080_;
            var pouchMenu = player.f_36096_;

            breaker.accept(player);
            // Clicking the storage button must then do nothing, so the same screen object and the
            // same menu object must remain.
            click(iconButtons().get(1));
            assertSame(pouchScreen, mc.f_91080_);
            assertSame(pouchMenu, player.f_36096_);
            // Moves the player back to the main level so that the next round, and later tests,
            // start there.
            player.setLevel(ModTest.level());
        }
    }

    // ---- job 9: ender-chest protection

    @Test
    void unboundPouchCannotBeMovedIntoTheEnderChestUntilProtectionIsToggledOff() throws Exception {
        ServerPlayer player = ModTest.player();
        // Using an unbound pouch opens the ender chest, and the pouch is expected in hotbar slot
        // 0.
        ModTest.useItem(player, pouch());
        assertEquals("container.enderchest", screen().m_96636_().getString());

        // Tries three ways into the ender chest: picking the pouch up, shift-clicking it, and
        // pressing a hotbar key over a chest slot. Every attempt must be refused.
        clickSlot(HOTBAR_0);                                  // pick up
        Screen.setShiftDown(true);
        clickSlot(HOTBAR_0);                                  // shift-click
        Screen.setShiftDown(false);
        mc.moveMouse(slotX(0), slotY(0));
        mc.pressKey(49, 0, 0);                                // hotbar key 1 over an ender chest slot
        assertPouchStaysWithThePlayer(player);

        // The toggle is labelled "x" while protection is on and "" once it is off, and the change
        // is saved to the client properties file.
        AbstractWidget toggle = button("x");
        click(toggle);
        assertFalse(EnderPouchProtectionConfig.isEnabled());
        assertEquals("", toggle.m_6035_().getString());
        assertTrue(Files.readString(ModTest.GAME_DIR.resolve("config/hoppervoid-client.properties"))
                .contains("enderPouchEnderChestProtection=false"));
        // Shift is left held here; cleanUp releases it.
        Screen.setShiftDown(true);
        clickSlot(HOTBAR_0);
        // With protection off, the shift-click moves the pouch into ender chest slot 0 and empties
        // hotbar slot 0.
        assertTrue(player.m_36327_().m_8020_(0).m_41720_() instanceof EnderPouchItem);
        assertTrue(player.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void carriedPouchCannotBeClickedOrDraggedIntoTheEnderChest() {
        ServerPlayer player = ModTest.player();
        ModTest.useItem(player, pouch());
        click(button("x"));
        // Protection is off only long enough to pick the pouch up, so the checks below run with a
        // pouch already on the cursor.
        clickSlot(HOTBAR_0);                                  // protection off: the pouch is picked up
        assertTrue(player.f_36096_.m_142621_().m_41720_() instanceof EnderPouchItem);
        // The toggle's label is "" while protection is off, so it is found by that label.
        click(button(""));                                    // protection back on

        // A plain click on ender chest slot 0 while carrying the pouch must be refused.
        clickSlot(0);
        // Presses over hotbar slot 1, drags across chest slot 0 and back, then releases. The drag
        // must leave the chest empty and drop the pouch into hotbar slot 1 (inventory index 1).
        mc.moveMouse(slotX(HOTBAR_0 + 1), slotY(HOTBAR_0 + 1));
        mc.pressMouse(0);
        mc.moveMouse(slotX(0), slotY(0));
        mc.moveMouse(slotX(HOTBAR_0 + 1), slotY(HOTBAR_0 + 1));
        mc.releaseMouse(0);
        assertTrue(player.m_36327_().m_8020_(0).m_41619_());
        assertTrue(player.m_150109_().m_8020_(1).m_41720_() instanceof EnderPouchItem);
    }

    @Test
    void protectionLeavesBoundPouchesOtherItemsAndOtherScreensAlone() {
        ServerPlayer player = ModTest.player();
        // A bound pouch and an ordinary item sit in hotbar slots 1 and 2. The unbound pouch opened
        // next goes to slot 0, so shift-clicks on slots 1 and 2 fill chest slots 0 and 1.
        player.m_150109_().m_6836_(1, boundPouch());
        player.m_150109_().m_6836_(2, new ItemStack(Items.f_42415_));
        ModTest.useItem(player, pouch());
        Screen.setShiftDown(true);
        clickSlot(HOTBAR_0 + 1);
        clickSlot(HOTBAR_0 + 2);
        // Slot 0 holds a pouch with a channel, which shows that the bound pouch was let through.
        assertTrue(EnderPouchItem.hasChannel(player.m_36327_().m_8020_(0)));
        assertEquals(Items.f_42415_, player.m_36327_().m_8020_(1).m_41720_());

        // the ender chest block itself is not protected (and shows no pouch buttons)
        player.m_150109_().m_6836_(3, pouch());
        BlockPos chest = player.m_20183_().offset(1, 0, 0);
        player.m_9236_().m_46597_(chest, Blocks.f_50265_.m_49966_());
        ModTest.useOn(player, ItemStack.f_41583_, chest, Direction.UP);
        // The screen opened from the block has neither the back button nor the toggle.
        assertNull(findButton("<"));
        assertNull(findButton("x"));
        clickSlot(HOTBAR_0 + 3);
        // The unbound pouch lands in chest slot 2, because slots 0 and 1 are already filled.
        assertTrue(player.m_36327_().m_8020_(2).m_41720_() instanceof EnderPouchItem);
    }

    // ---- helpers

    private static ItemStack pouch() {
        return new ItemStack(ModItems.ENDER_POUCH.get());
    }

    /**
     * Each call makes a new random channel id and creates its storage before binding the item, so
     * no two tests share a channel.
     */
    private static ItemStack boundPouch() {
        ItemStack pouch = pouch();
        String id = UUID.randomUUID().toString();
        ModStorage.getOrCreateChannelStorage(ModTest.level(), id);
        EnderPouchItem.setChannelId(pouch, id);
        return pouch;
    }

    private static ServerPlayer playerWithPouch(ItemStack pouch) {
        ServerPlayer player = ModTest.player();
        // The assertion fails the test if the "pouch" slot 0 refuses the item.
        assertTrue(CuriosStandIn.equip(player, "pouch", 0, pouch));
        return player;
    }

    /** An (unopened) barrel with cobblestone in it, two blocks east of the player. */
    private static BlockPos barrelNear(ServerPlayer player) {
        BlockPos pos = player.m_20183_().offset(2, 0, 0);
        // The block is set first and its block entity is then cast to a barrel; placing a barrel
        // again at the same spot replaces the earlier one.
        player.m_9236_().m_46597_(pos, Blocks.f_50618_.m_49966_());
        ((BarrelBlockEntity) player.m_9236_().m_7702_(pos)).m_6836_(0, new ItemStack(Items.COBBLESTONE));
        return pos;
    }

    private AbstractContainerScreen<?> screen() {
        // Fails the test if no container screen is open; every slot helper goes through this.
        return assertInstanceOf(AbstractContainerScreen.class, mc.f_91080_);
    }

    private int menuRows() {
        // Gives 3 for the barrel and the ender chest, and 1 for a pouch channel storage, in these
        // tests.
        return ((ChestMenu) screen().m_6262_()).getRowCount();
    }

    private List<String> drawnText() {
        return mc.renderScreen().drawnText();
    }

    private List<IconButton> iconButtons() {
        return mc.f_91080_.m_6702_().stream().filter(IconButton.class::isInstance).map(IconButton.class::cast).toList();
    }

    /**
     * Filters the current screen's children by type in their list order; an index past the last
     * match throws.
     */
    private <T> T widget(Class<T> type, int index) {
        return mc.f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast).toList().get(index);
    }

    /**
     * Skips IconButtons and matches only widgets 10 wide whose message equals the label exactly,
     * so "<", "x" and "" find the small text buttons. Returns null when nothing matches.
     */
    private AbstractWidget findButton(String label) {
        return mc.f_91080_.m_6702_().stream().filter(w -> w instanceof AbstractWidget b && !(w instanceof IconButton)
                && b.m_6035_().getString().equals(label) && b.m_5711_() == 10).map(AbstractWidget.class::cast).findFirst().orElse(null);
    }

    private AbstractWidget button(String label) {
        AbstractWidget button = findButton(label);
        assertNotNull(button, "button " + label);
        return button;
    }

    private void click(Object widget) {
        AbstractWidget w = (AbstractWidget) widget;
        // Clicks the centre with button 0. For example, a widget at x 100 that is 10 wide is
        // clicked at x 105.
        mc.clickMouse(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
    }

    private double slotX(int index) {
        // Slots are 16 pixels wide, so +8 is the centre. For example, guiLeft 100 and a slot x of
        // 8 give 116.
        return screen().getGuiLeft() + screen().m_6262_().m_38853_(index).f_40220_ + 8;
    }

    private double slotY(int index) {
        return screen().getGuiTop() + screen().m_6262_().m_38853_(index).f_40221_ + 8;
    }

    private void clickSlot(int index) {
        mc.clickMouse(slotX(index), slotY(index), 0);
    }

    /**
     * Checks the server containers and the client menu separately, so a move shown on only one
     * side still fails: every chest slot is empty, the pouch is in hotbar 0, and nothing is
     * carried on either side.
     */
    private void assertPouchStaysWithThePlayer(ServerPlayer player) {
        for (int i = 0; i < ENDER_SLOTS; i++) {
            assertTrue(player.m_36327_().m_8020_(i).m_41619_(), "ender chest slot " + i);
            assertTrue(screen().m_6262_().m_38853_(i).m_7993_().m_41619_(), "client ender chest slot " + i);
        }
        assertTrue(player.m_150109_().m_8020_(0).m_41720_() instanceof EnderPouchItem);
        assertTrue(screen().m_6262_().m_38853_(HOTBAR_0).m_7993_().m_41720_() instanceof EnderPouchItem);
        assertTrue(screen().m_6262_().m_142621_().m_41619_());
        assertTrue(player.f_36096_.m_142621_().m_41619_());
    }
}

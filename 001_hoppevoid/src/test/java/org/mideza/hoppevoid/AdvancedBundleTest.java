/*
 * Drives the advanced bundle end to end through the client inventory screen and a test server:
 * stacks are carried and right-clicked onto the bundle, taken back out, emptied by using the
 * bundle in the air, and rotated with the mouse wheel, with several checks made on both the client
 * and the server copy. The store helper wraps one insert round trip and reports how many items
 * went in; the capacity, refusal and disabled tests measure with it. Config settings are changed
 * through static setters and reset after each test.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.BundleTooltip;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.AdvancedBundleItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.network.BundleScrollPacket;
import org.mideza.hoppevoid.network.ModNetwork;

/** Advanced Bundle: slot clicks with a carried stack, use in the air, tooltip and bar, the refusal rules, mouse wheel. */
class AdvancedBundleTest {
    /**
     * One client shared by every test; its screen and mouse drive all the clicks below.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    static {
        // Static initializers run in source order, so the server is started here, before the item
        // fields below register their items.
        ModTest.server();
    }

    // Another mod's items, as a pack would add them.
    private static final Item SANDBAG = other("sandbag", new Item(new Item.Properties()));
    private static final Item BAG_OF_HOLDING = other("bag_of_holding", new Item(new Item.Properties()));
    /**
     * Built with m_41487_(1); VANILLA_UNSTACKABLES refuses it because it does not come from
     * minecraft.
     */
    private static final Item WAND = other("wand", new Item(new Item.Properties().m_41487_(1)));
    /**
     * Each crate stack gets its own nine-slot handler, created once per stack and handed out for
     * the item handler capability on any side. Crates are refused in the default mode and accepted
     * in VANILLA_UNSTACKABLES.
     */
    private static final Item CRATE = other("crate", new Item(new Item.Properties()) {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
            LazyOptional<IItemHandler> handler = LazyOptional.of(() -> new ItemStackHandler(9));
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    return ForgeCapabilities.ITEM_HANDLER.orEmpty(cap, handler);
                }
            };
        }
    });

    /**
     * The othermod namespace makes the bundle see these items as coming from another mod rather
     * than from minecraft or from this mod.
     */
    private static Item other(String path, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("othermod", path), item);
    }

    /**
     * The Config setters change state that every test shares, so capacity 64, the default mode and
     * the enabled flag are put back, and any open screen is closed, after each test.
     */
    @AfterEach
    void restore() {
        MC.m_91152_(null);
        Config.setAdvancedBundleCapacity(64);
        Config.setAdvancedBundleMode(Config.AdvancedBundleMode.DEFAULT);
        Config.setAdvancedBundleEnabled(true);
    }

    /** The player's inventory screen on the client (menu slot 0 = inventory slot 9, slot n = inventory n + 9). */
    private static InventoryScreen openInventory(ServerPlayer player) {
        player.f_36095_.m_38946_();
        InventoryScreen screen = new InventoryScreen(MC.f_91074_);
        MC.m_91152_(screen);
        return screen;
    }

    private static void hover(InventoryScreen screen, int menuSlot) {
        Slot slot = screen.m_6262_().m_38853_(menuSlot);
        // The slot position is relative to the screen's gui origin; the +8 aims at the middle of
        // the slot rather than its corner.
        MC.moveMouse(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
    }

    private static void click(InventoryScreen screen, int menuSlot, int button) {
        hover(screen, menuSlot);
        // The tests pass 0 for the left-click that picks up and puts down, and 1 for the
        // right-click that inserts into or takes from the bundle.
        MC.pressMouse(button);
        MC.releaseMouse(button);
    }

    private static List<String> contents(ItemStack bundle) {
        // Each stack becomes its toString, for example "24 minecraft:dirt", so that lists compare
        // as plain strings. The order is the bundle's own, which the tests below expect to be
        // newest first.
        return AdvancedBundleItem.getBundleContents(bundle).stream().map(ItemStack::toString).toList();
    }

    private static List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(MC.f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    private static ItemStack carried(ServerPlayer player) {
        return player.f_36095_.m_142621_();
    }

    /** Carries the stack from inventory slot 10 and right-clicks it onto the bundle in slot 9; returns how many went in. */
    private static int store(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.m_150109_();
        int count = stack.m_41613_();
        // The offered stack replaces whatever is in inventory slot 10, which is menu slot 1.
        inventory.m_6836_(10, stack);
        InventoryScreen screen = openInventory(player);
        click(screen, 1, 0);
        click(screen, 0, 1);
        if (carried(player).m_41720_() instanceof AdvancedBundleItem) {
            click(screen, 0, 0); // refused: swapped like any item, swap back
        }
        // Whatever is still carried goes back into slot 10, so the checks can require an empty
        // cursor and the bundle back in slot 9.
        click(screen, 1, 0);
        assertTrue(carried(player).m_41619_());
        assertTrue(inventory.m_8020_(9).m_41720_() instanceof AdvancedBundleItem);
        // For example, 40 stone offered at capacity 32 leave 8 in slot 10, so store returns 32. A
        // refused stack comes back whole, so store returns 0.
        return count - inventory.m_8020_(10).m_41613_();
    }

    private static ServerPlayer playerWithBundle() {
        // A fresh player with one empty advanced bundle in inventory slot 9, which is menu slot 0.
        ServerPlayer player = ModTest.player();
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.ADVANCED_BUNDLE.get()));
        return player;
    }

    @Test
    void carriedStacksGoInAndComeOutThroughSlotClicks() {
        ServerPlayer player = playerWithBundle();
        Inventory inventory = player.m_150109_();
        inventory.m_6836_(10, new ItemStack(Items.COBBLESTONE, 40));
        inventory.m_6836_(11, new ItemStack(Items.DIRT, 30));
        InventoryScreen screen = openInventory(player);

        // All 40 cobblestone fit. Of the 30 dirt only 24 go in, because 40 + 24 reaches the
        // capacity of 64, and 6 stay on the cursor.
        click(screen, 1, 0);
        click(screen, 0, 1);
        click(screen, 2, 0);
        click(screen, 0, 1);
        assertEquals(List.of("24 minecraft:dirt", "40 minecraft:cobblestone"), contents(inventory.m_8020_(9)));
        assertEquals("6 minecraft:dirt", carried(player).toString());
        // The client's copy of the bundle must match the server's after the clicks.
        assertEquals(contents(inventory.m_8020_(9)), contents(MC.f_91074_.m_150109_().m_8020_(9)));

        // The 6 leftover dirt go back to slot 11 first, so the cursor is empty when the
        // right-click takes from the bundle.
        click(screen, 2, 0);
        click(screen, 0, 1); // empty cursor: the selected (newest) stack comes out
        assertEquals("24 minecraft:dirt", carried(player).toString());
        // The 24 dirt are put down in inventory slot 12.
        click(screen, 3, 0);

        click(screen, 0, 0); // the bundle on the cursor, right-clicked onto slots
        // Right-clicking the empty slot 13 places the selected stack there, which is now the 40
        // cobblestone.
        click(screen, 4, 1);
        // Right-clicking slot 12 draws its 24 dirt back into the bundle.
        click(screen, 3, 1);
        click(screen, 0, 0);
        assertEquals("40 minecraft:cobblestone", inventory.m_8020_(13).toString());
        assertTrue(inventory.m_8020_(12).m_41619_());
        assertEquals(List.of("24 minecraft:dirt"), contents(inventory.m_8020_(9)));
        assertTrue(carried(player).m_41619_());
    }

    @Test
    void usingInTheAirEmptiesTheSelectedStackIntoTheInventoryOrDropsIt() {
        ServerPlayer player = playerWithBundle();
        store(player, new ItemStack(Items.f_42415_, 5));
        store(player, new ItemStack(Items.IRON_INGOT, 3));
        Inventory inventory = player.m_150109_();
        ItemStack bundle = inventory.m_8020_(9);
        // The bundle is taken out of the inventory so that only the items it releases are counted
        // there.
        inventory.m_6836_(9, ItemStack.f_41583_);

        // The newest stack, the 3 iron ingots, goes into the inventory; the 5 stored first stay
        // inside.
        assertEquals(InteractionResult.SUCCESS, ModTest.useItem(player, bundle));
        assertEquals(3, ModTest.count(inventory, Items.IRON_INGOT));
        assertEquals(List.of("5 minecraft:diamond"), contents(bundle));

        // Slots 1 to 35 get full cobblestone stacks. The next stack is then expected to put
        // nothing into the inventory, and all 5 of its items must turn up as item entities in a
        // box grown by 3 around the player.
        for (int slot = 1; slot < 36; slot++) {
            inventory.m_6836_(slot, new ItemStack(Items.COBBLESTONE, 64));
        }
        ModTest.useItem(player, bundle);
        assertEquals(0, ModTest.count(inventory, Items.f_42415_));
        List<ItemEntity> dropped = ModTest.level().m_6443_(ItemEntity.class, new AABB(player.m_20183_()).m_82400_(3),
                e -> e.m_32055_().m_150930_(Items.f_42415_));
        assertEquals(5, dropped.stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
        assertTrue(contents(bundle).isEmpty());
        // Once the bundle is empty, using it fails.
        assertEquals(InteractionResult.FAIL, ModTest.useItem(player, bundle));
    }

    @Test
    void tooltipImageUsedOverCapacityAndBarFollowTheContentsAndTheCapacityLimit() {
        ServerPlayer player = playerWithBundle();
        ItemStack bundle = player.m_150109_().m_8020_(9);
        assertTrue(tooltip(bundle).contains("0/64"));
        assertFalse(bundle.isBarVisible());
        assertTrue(bundle.getTooltipImage().isEmpty());

        // At capacity 32, only 32 of the 40 stone fit; the bundle is then full, so the single dirt
        // returns 0.
        Config.setAdvancedBundleCapacity(32);
        assertEquals(32, store(player, new ItemStack(Items.STONE, 40)));
        bundle = player.m_150109_().m_8020_(9);
        assertEquals(0, store(player, new ItemStack(Items.DIRT, 1)));
        assertTrue(tooltip(bundle).contains("32/32"));
        // 13 is the width of the bar when the bundle is full.
        assertEquals(13, bundle.getBarWidth());
        BundleTooltip image = (BundleTooltip) bundle.getTooltipImage().orElseThrow();
        assertEquals(List.of("32 minecraft:stone"), image.m_150677_().stream().map(ItemStack::toString).toList());
        assertEquals(32, image.m_150678_());

        // The bar follows the current capacity setting without the stack being touched: the same
        // 32 stone at capacity 64 keep the bar visible and shrink it to 7.
        Config.setAdvancedBundleCapacity(64);
        assertTrue(bundle.isBarVisible());
        assertEquals(7, bundle.getBarWidth());
    }

    @Test
    void bagsUnfitItemsAndItemHandlersAreRefusedPerMode() {
        ServerPlayer player = playerWithBundle();
        // The default mode refuses each item in this list: the vanilla bundle, a colored advanced
        // bundle, the ender pouch, the other mod's bag_of_holding, a shulker box, the experience
        // necklace, and the crate with its item handler. The item's name serves as the failure
        // message.
        for (ItemStack bag : List.of(new ItemStack(Items.BUNDLE), new ItemStack(ModItems.COLORED_ADVANCED_BUNDLES.get(0).get()),
                new ItemStack(ModItems.ENDER_POUCH.get()), new ItemStack(BAG_OF_HOLDING), new ItemStack(Items.SHULKER_BOX),
                new ItemStack(ModItems.EXPERIENCE_NECKLACE_1.get()), new ItemStack(CRATE))) {
            assertEquals(0, store(player, bag), bag.m_41720_().toString());
        }
        // A plain item from another mod and the single wand are both accepted in the default mode.
        assertEquals(2, store(player, new ItemStack(SANDBAG, 2)));
        assertEquals(1, store(player, new ItemStack(WAND)));

        // This mode changes two outcomes: the wand from othermod is now refused, while the crate
        // with an item handler is accepted, all 3 of them.
        Config.setAdvancedBundleMode(Config.AdvancedBundleMode.VANILLA_UNSTACKABLES);
        assertEquals(0, store(player, new ItemStack(WAND)), "unstackables only from minecraft");
        assertEquals(1, store(player, new ItemStack(Items.DIAMOND_SWORD)));
        assertEquals(3, store(player, new ItemStack(CRATE, 3)));
        // The contents are listed newest first, so the crate, stored last, leads.
        assertEquals(List.of("3 othermod:crate", "1 minecraft:diamond_sword", "1 othermod:wand", "2 othermod:sandbag"),
                contents(player.m_150109_().m_8020_(9)));
    }

    @Test
    void aDisabledBundleDoesNothingAndSaysSo() {
        ServerPlayer player = playerWithBundle();
        store(player, new ItemStack(Items.DIRT, 10));
        Config.setAdvancedBundleEnabled(false);

        // A disabled bundle takes nothing in.
        assertEquals(0, store(player, new ItemStack(Items.STONE, 5)));
        InventoryScreen screen = openInventory(player);
        click(screen, 0, 1); // empty cursor: vanilla picks the bundle up instead of taking from it
        assertTrue(carried(player).m_41720_() instanceof AdvancedBundleItem);
        click(screen, 0, 0);
        ItemStack bundle = player.m_150109_().m_8020_(9);
        assertEquals(List.of("10 minecraft:dirt"), contents(bundle));

        // Removed from slot 9, the bundle is used as a loose stack; the failed use must leave the
        // stored dirt where it is.
        player.m_150109_().m_6836_(9, ItemStack.f_41583_);
        assertEquals(InteractionResult.FAIL, ModTest.useItem(player, bundle));
        assertEquals(List.of("10 minecraft:dirt"), contents(bundle));
        List<String> lines = tooltip(bundle);
        // The red disabled line is checked as a component, and the string lines serve only as the
        // failure message. The fill count 10/64 must no longer show.
        assertTrue(bundle.m_41651_(MC.f_91074_, TooltipFlag.f_256752_)
                .contains(Component.m_237115_("tooltip.hoppervoid.disabled").m_130940_(ChatFormatting.RED)), lines::toString);
        assertFalse(lines.contains("10/64"));
        assertFalse(bundle.isBarVisible());
        assertTrue(bundle.getTooltipImage().isEmpty());
    }

    @Test
    void mouseWheelOverABundleRotatesItOnClientAndServer() {
        ServerPlayer player = playerWithBundle();
        store(player, new ItemStack(Items.f_42415_, 1));
        store(player, new ItemStack(Items.IRON_INGOT, 2));
        store(player, new ItemStack(Items.DIRT, 3));
        // The stone under menu slot 1 is the non-bundle item that the last hover uses.
        player.m_150109_().m_6836_(10, new ItemStack(Items.STONE));
        InventoryScreen screen = openInventory(player);

        hover(screen, 0);
        // The contents start as dirt, iron ingot, then the item stored first, newest first. One
        // step up moves the front stack to the back, and this must show on both the client and the
        // server.
        MC.scrollMouse(1);
        List<String> rotated = List.of("2 minecraft:iron_ingot", "1 minecraft:diamond", "3 minecraft:dirt");
        assertEquals(rotated, contents(MC.f_91074_.m_150109_().m_8020_(9)));
        assertEquals(rotated, contents(player.m_150109_().m_8020_(9)));
        // Each step down moves the back stack to the front. Two steps give the first-stored item
        // in front, at selected index 0.
        MC.scrollMouse(-1);
        MC.scrollMouse(-1);
        List<String> back = List.of("1 minecraft:diamond", "3 minecraft:dirt", "2 minecraft:iron_ingot");
        assertEquals(back, contents(player.m_150109_().m_8020_(9)));
        assertEquals(0, AdvancedBundleItem.getSelectedIndex(player.m_150109_().m_8020_(9)));

        hover(screen, 1); // over another item: nothing turns
        MC.scrollMouse(1);
        assertEquals(back, contents(player.m_150109_().m_8020_(9)));
    }

    @Test
    void aScrollPacketForASlotOutsideTheOpenMenuChangesNothing() {
        ServerPlayer player = playerWithBundle();
        store(player, new ItemStack(Items.f_42415_, 1));
        store(player, new ItemStack(Items.DIRT, 3));
        player.m_150109_().m_6836_(10, new ItemStack(Items.STONE));
        ItemStack bundle = player.m_150109_().m_8020_(9);
        List<String> before = contents(bundle);
        int size = player.f_36096_.f_38839_.size();

        // Slot -1 lies below the menu and size is one past its last slot. Slot 1 is in range but
        // holds stone rather than a bundle. None of the three may change the bundle or the stone.
        for (int slot : new int[] {-1, size, 1}) {
            ModNetwork.sendToServer(new BundleScrollPacket(slot, 1));
        }
        assertEquals(before, contents(bundle));
        assertEquals("1 minecraft:stone", player.m_150109_().m_8020_(10).toString());
    }
}

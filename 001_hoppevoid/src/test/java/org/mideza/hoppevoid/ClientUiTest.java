/*
 * Checks what a client player sees of the mod: which items the creative tab lists, the tooltips
 * with and without Shift, the red disabled line, and the config screen opened from a mods list.
 * Tests change options through Config's static setters. They drive the screen with mouse, wheel
 * and key input on the single Minecraft instance MC. restore() puts every touched option, the
 * Shift state and the open screen back after each test, so each test starts from the same
 * defaults: bundle capacity 64, tier 2 at 50 percent and durability 48. Rows are found by the
 * translation key of their label. The "-" and "+" buttons are found by their place next to an edit
 * box among the screen's children.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.ConfigScreenHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.ModItems;

/** Creative tab, tooltips and the config screen, as the client shows them. */
class ClientUiTest {
    /**
     * The one client instance every helper and test reads and drives.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    static {
        // Calls ModTest.player() once when the class loads, before any test method runs; the
        // tooltips below are built for MC.f_91074_.
        ModTest.player();
    }

    /**
     * Runs after every test, pass or fail, because Config values are static and a test stopped by
     * a failed assertion would otherwise leave options off for the next one.
     */
    @AfterEach
    void restore() {
        // A test that holds Shift would otherwise make later tooltips show their description lines
        // instead of the hint.
        Screen.setShiftDown(false);
        // Clears the current screen so a config screen left by one test is not the current screen
        // in the next.
        MC.m_91152_(null);
        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
        Config.setWoodenHopperEnabled(true);
        Config.setAdvancedBundleEnabled(true);
        Config.setAdvancedBundleCapacity(64);
        Config.setAdvancedBundleMode(Config.AdvancedBundleMode.DEFAULT);
        Config.setCuriosPouchKeepOnDeath(true);
        Config.setEnderPouchChestEnabled(true);
        Config.setBinderStationPouchCreationEnabled(true);
        Config.setExperienceNecklacesEnabled(true);
        // Tiers are numbered 1 to 4 in the setters, while the Config.experienceNecklaceTierEnabled
        // array read by the tests is indexed from 0.
        for (int tier = 1; tier <= 4; tier++) {
            Config.setExperienceNecklaceTierEnabled(tier, true);
        }
        // These are the values the config screen tests step from: 50 becomes 55 with "+", and 48
        // becomes 47 with "-".
        Config.setExperienceNecklaceXpPercent(2, 50);
        Config.setExperienceNecklaceMaxDurability(2, 48);
    }

    // ---- creative tab ----

    private static List<Item> tabItems() {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.get(new ResourceLocation("hoppervoid", "main_tab"));
        // The tab is read again on every call, which is what lets a test see the Config changes
        // made between calls; stacks are reduced to their items so lists compare by item.
        return tab.displayItems(true).stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void creativeTabListsWhatTheConfigEnables() {
        List<Item> all = tabItems();
        // With every option on, the tab holds 25 items, including each coloured advanced bundle,
        // and the Linked Barrel is not among them.
        assertEquals(25, all.size());
        assertTrue(all.containsAll(List.of(ModItems.ENDER_POUCH.get(), ModItems.BINDER_STATION_ITEM.get(), ModItems.ENDER_HOPPER.get(),
                ModItems.ADVANCED_BUNDLE.get(), ModItems.EXPERIENCE_NECKLACE_4.get(), ModItems.WOODEN_HOPPER.get())));
        assertTrue(all.containsAll(ModItems.COLORED_ADVANCED_BUNDLES.stream().map(r -> (Item) r.get()).toList()));
        assertFalse(all.contains(ModItems.LINKED_BARREL.get()));

        // Turning off the Ender Hopper, the advanced bundle, the wooden hopper and tier 2 alone
        // leaves exactly the pouch, the binder station and necklace tiers 1, 3 and 4, in that
        // order; the coloured bundles go with the plain one.
        Config.setEnderHopperEnabled(false);
        Config.setAdvancedBundleEnabled(false);
        Config.setWoodenHopperEnabled(false);
        Config.setExperienceNecklaceTierEnabled(2, false);
        assertEquals(List.of(ModItems.ENDER_POUCH.get(), ModItems.BINDER_STATION_ITEM.get(), ModItems.EXPERIENCE_NECKLACE_1.get(),
                ModItems.EXPERIENCE_NECKLACE_3.get(), ModItems.EXPERIENCE_NECKLACE_4.get()), tabItems());

        // The master necklace switch removes every tier, although tiers 1, 3 and 4 are still
        // enabled one by one.
        Config.setExperienceNecklacesEnabled(false);
        assertEquals(List.of(ModItems.ENDER_POUCH.get(), ModItems.BINDER_STATION_ITEM.get()), tabItems());
    }

    // ---- tooltips ----

    private static List<String> tooltip(ItemStack stack) {
        // Tooltip lines as plain strings; here a translatable line reads as its key followed by
        // its arguments in brackets, as the expected values below show.
        return stack.m_41651_(MC.f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTheShiftHintOrTheDescriptionLines() {
        // The value 8 set on the tier 2 necklace is expected to show as durability[40, 48], that
        // is 48 minus 8 of the default 48; xp[50] is the tier 2 percent set in restore().
        ItemStack necklace = new ItemStack(ModItems.EXPERIENCE_NECKLACE_2.get());
        necklace.m_41721_(8);
        Map<ItemStack, List<String>> details = Map.of(
                new ItemStack(ModItems.ENDER_HOPPER.get()), List.of("item.hoppervoid.ender_hopper.desc", "item.hoppervoid.ender_hopper.desc1", "item.hoppervoid.ender_hopper.desc2"),
                new ItemStack(ModItems.ENDER_POUCH.get()), List.of("tooltip.hoppervoid.ender_pouch.desc", "tooltip.hoppervoid.ender_pouch.desc1", "tooltip.hoppervoid.ender_pouch.desc2"),
                new ItemStack(ModItems.BINDER_STATION_ITEM.get()), List.of("tooltip.hoppervoid.binder_station.desc", "tooltip.hoppervoid.binder_station.desc1"),
                new ItemStack(ModItems.WOODEN_HOPPER.get()), List.of("tooltip.hoppervoid.wooden_hopper.desc", "tooltip.hoppervoid.wooden_hopper.desc1"),
                new ItemStack(ModItems.LINKED_BARREL.get()), List.of("tooltip.hoppervoid.linked_barrel.desc", "tooltip.hoppervoid.linked_barrel.desc1"),
                new ItemStack(ModItems.COLORED_ADVANCED_BUNDLES.get(3).get()), List.of("tooltip.hoppervoid.advanced_bundle.desc", "tooltip.hoppervoid.advanced_bundle.desc1"),
                necklace, List.of("tooltip.hoppervoid.experience_necklace.tier[2]", "tooltip.hoppervoid.experience_necklace.xp[50]",
                        "tooltip.hoppervoid.experience_necklace.durability[40, 48]", "tooltip.hoppervoid.experience_necklace.desc"));

        // Without Shift, each listed item ends with the hold_shift hint and shows none of its
        // description lines; the stack's toString names the item that fails.
        details.forEach((stack, lines) -> {
            List<String> plain = tooltip(stack);
            assertEquals("tooltip.hoppervoid.hold_shift", plain.get(plain.size() - 1), stack.toString());
            assertTrue(plain.stream().noneMatch(lines::contains), stack.toString());
        });
        // With Shift down, the description lines are exactly the last lines of the tooltip, in the
        // listed order, and the hint is gone.
        Screen.setShiftDown(true);
        details.forEach((stack, lines) -> {
            List<String> shown = tooltip(stack);
            assertEquals(lines, shown.subList(shown.size() - lines.size(), shown.size()), stack.toString());
            assertFalse(shown.contains("tooltip.hoppervoid.hold_shift"));
        });
        // An item outside the mod gets only its name line, so the hint and the descriptions are
        // limited to the mod's items.
        assertEquals(1, tooltip(new ItemStack(Items.f_42415_)).size(), "other items get nothing");
    }

    @Test
    void disabledItemsGetARedLine() {
        // The line is compared as a whole component, key and red style together, so the same text
        // in another colour does not count.
        Component red = Component.m_237115_("tooltip.hoppervoid.disabled").m_130940_(ChatFormatting.RED);
        List<Item> items = List.of(ModItems.ENDER_HOPPER.get(), ModItems.LINKED_BARREL.get(), ModItems.WOODEN_HOPPER.get(),
                ModItems.EXPERIENCE_NECKLACE_3.get(), ModItems.EXPERIENCE_NECKLACE_1.get(), ModItems.ENDER_POUCH.get());
        for (Item item : items) {
            assertFalse(new ItemStack(item).m_41651_(MC.f_91074_, TooltipFlag.f_256752_).contains(red), item.toString());
        }
        // Turning off only the hopper's function marks the Linked Barrel but not the Ender Hopper
        // item. The wooden hopper and tier 3 are turned off directly, while tier 1 and the pouch
        // stay clear.
        Config.setEnderHopperFunctionEnabled(false); // the barrel follows
        Config.setWoodenHopperEnabled(false);
        Config.setExperienceNecklaceTierEnabled(3, false);
        List<Boolean> disabled = items.stream().map(item -> new ItemStack(item).m_41651_(MC.f_91074_, TooltipFlag.f_256752_).contains(red)).toList();
        assertEquals(List.of(false, true, true, true, false, false), disabled);

        // Turning off the Ender Hopper and the necklace master switch also marks the hopper and
        // tier 1; the Ender Pouch stays clear through every change.
        Config.setEnderHopperEnabled(false);
        Config.setExperienceNecklacesEnabled(false);
        disabled = items.stream().map(item -> new ItemStack(item).m_41651_(MC.f_91074_, TooltipFlag.f_256752_).contains(red)).toList();
        assertEquals(List.of(true, true, true, true, true, false), disabled);
    }

    // ---- config screen ----

    private static class ModListScreen extends Screen {
        /**
         * A plain screen that plays the mods list, so tests can check that leaving the config
         * screen returns to it.
         */
        ModListScreen() {
            super(Component.m_237113_("Mods"));
        }
    }

    private static Screen openConfigScreen(Screen parent) {
        // The parent is made current first, then Forge's ConfigScreenHandler builds the mod's
        // screen for it; orElseThrow fails the test if the mod provides none.
        MC.m_91152_(parent);
        Screen screen = ConfigScreenHandler.createConfigScreen(parent).orElseThrow();
        // The new screen is made current so that mouse and key input reach it.
        MC.m_91152_(screen);
        return screen;
    }

    private static List<AbstractWidget> widgets(Screen screen) {
        // Only AbstractWidget children are kept, in the order the screen added them; beside()
        // depends on that order.
        return screen.m_6702_().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    /** The row whose label has this translation key (and, if given, this first argument). */
    private static AbstractWidget row(Screen screen, String key, Object... firstArg) {
        // Matches the label's translation key and, when firstArg is given, its first argument too,
        // so per-tier rows that share one key are told apart by tier number. If nothing matches,
        // it throws an AssertionError naming the key.
        return widgets(screen).stream()
                .filter(w -> w.m_6035_() instanceof MutableComponent c && key.equals(c.getKey())
                        && (firstArg.length == 0 || c.getArgs()[0].equals(firstArg[0])))
                .findFirst().orElseThrow(() -> new AssertionError("no row " + key));
    }

    /** The widget added just before (-1) or after (+1): the "-" and "+" beside an edit box. */
    private static AbstractWidget beside(Screen screen, AbstractWidget widget, int offset) {
        List<AbstractWidget> all = widgets(screen);
        return all.get(all.indexOf(widget) + offset);
    }

    private static int viewBottom(Screen screen) {
        // The list ends 48 pixels above the bottom edge of the screen and starts at y 32, the two
        // limits click() scrolls within.
        return screen.f_96544_ - 48;
    }

    /** Scrolls the list with the mouse wheel until the widget is fully shown, then clicks it. */
    private static void click(Screen screen, AbstractWidget widget) {
        // At most 60 wheel notches are used: one up while the widget's top is above y 32, one down
        // while its bottom is past viewBottom. The cap stops the loop if a widget never fits.
        for (int i = 0; i < 60 && (widget.m_252907_() < 32 || widget.m_252907_() + widget.m_93694_() > viewBottom(screen)); i++) {
            MC.moveMouse(10, 100);
            MC.scrollMouse(widget.m_252907_() < 32 ? 1 : -1);
        }
        // Left-clicks (button 0) the centre of the widget.
        MC.clickMouse(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
    }

    private static String state(AbstractWidget widget) {
        // The label's plain string, for example "key[options.off]" for a toggle that is off.
        return widget.m_6035_().getString();
    }

    private static String configFile() throws Exception {
        // Reads the saved common config from the test game directory, to check that the screen
        // writes its changes to disk.
        return Files.readString(ModTest.GAME_DIR.resolve("config/hoppervoid-common.toml"));
    }

    @Test
    void configScreenFromTheModsListChangesAndSavesEveryOption() throws Exception {
        Screen parent = new ModListScreen();
        Screen screen = openConfigScreen(parent);
        // The widget count, which includes the "-" and "+" beside the edit boxes and the Done
        // button, is expected to be 42.
        assertEquals(42, widgets(screen).size(), "a row for every option and Done");

        EditBox capacity = (EditBox) row(screen, "config.hoppervoid.advanced_bundle_capacity");
        // From 64, "+" gives 80 and two "-" presses give 48, so each press moves the capacity by
        // 16.
        click(screen, beside(screen, capacity, 1));
        assertEquals(80, Config.advancedBundleCapacity);
        click(screen, beside(screen, capacity, -1));
        click(screen, beside(screen, capacity, -1));
        assertEquals("48", capacity.m_94155_());
        // Focuses the box. Keys 269 and 259 are GLFW End and Backspace: the cursor moves to the
        // end and two backspaces erase "48", leaving the box empty.
        click(screen, capacity);
        MC.pressKey(269, 0, 0);
        MC.pressKey(259, 0, 0);
        MC.pressKey(259, 0, 0);
        // Typing "1x00" ends as 100: the x never enters the box, and the Config value follows the
        // box text.
        for (char c : "1x00".toCharArray()) {
            MC.typeChar(c);
        }
        assertEquals(100, Config.advancedBundleCapacity);
        assertEquals("100", capacity.m_94155_());

        AbstractWidget mode = row(screen, "config.hoppervoid.advanced_bundle_mode.button");
        // One press moves the mode from DEFAULT to VANILLA_UNSTACKABLES; the button label carries
        // the mode's key as its argument.
        click(screen, mode);
        assertEquals(Config.AdvancedBundleMode.VANILLA_UNSTACKABLES, Config.advancedBundleMode);
        assertEquals("config.hoppervoid.advanced_bundle_mode.button[config.hoppervoid.advanced_bundle_mode.vanilla_unstackables]", state(mode));

        Map<String, BooleanSupplier> toggles = Map.of(
                "config.hoppervoid.curios_pouch_keep_on_death.button", () -> Config.curiosPouchKeepOnDeath,
                "config.hoppervoid.ender_pouch_chest_enabled.button", () -> Config.enderPouchChestEnabled,
                "config.hoppervoid.binder_station_pouch_creation_enabled.button", () -> Config.binderStationPouchCreationEnabled,
                "config.hoppervoid.advanced_bundle_enabled.button", () -> Config.advancedBundleEnabled,
                "config.hoppervoid.wooden_hopper_enabled.button", () -> Config.woodenHopperEnabled,
                "config.hoppervoid.linked_barrel_enabled.button", () -> Config.linkedBarrelEnabled);
        // restore() turns each toggle on, so one click must turn both the Config field and the
        // label off; Map.of fixes no order, which does not matter because these toggles do not
        // depend on each other.
        toggles.forEach((key, value) -> {
            AbstractWidget toggle = row(screen, key);
            click(screen, toggle);
            assertFalse(value.getAsBoolean(), key);
            assertEquals(key + "[options.off]", state(toggle));
        });
        // The tier toggle's first label argument is the tier number 3, which Config stores at
        // index 2.
        click(screen, row(screen, "config.hoppervoid.experience_necklace_tier_enabled.button", 3));
        assertFalse(Config.experienceNecklaceTierEnabled[2]);

        AbstractWidget xp = row(screen, "config.hoppervoid.experience_necklace_tier_x_xp_percent.label", 2);
        // The "+" after the tier 2 xp row moves 50 to 55; the "-" before the durability row moves
        // 48 to 47.
        click(screen, beside(screen, xp, 1));
        assertEquals(55, Config.getExperienceNecklaceXpPercent(2));
        AbstractWidget durability = row(screen, "config.hoppervoid.experience_necklace_tier_x_durability.label", 2);
        click(screen, beside(screen, durability, -1));
        assertEquals(47, Config.getExperienceNecklaceMaxDurability(2));

        // The file is read without pressing Done, so each change is already written when it is
        // made; the keys are the file's own, such as tier2XpPercent.
        String file = configFile();
        for (String saved : List.of("advancedBundleCapacity = 100", "advancedBundleMode = \"VANILLA_UNSTACKABLES\"",
                "curiosPouchKeepOnDeath = false", "enderPouchChestEnabled = false", "binderStationPouchCreationEnabled = false",
                "advancedBundleEnabled = false", "woodenHopperEnabled = false", "linkedBarrelEnabled = false",
                "tier3Enabled = false", "tier2XpPercent = 55", "tier2Durability = 47")) {
            assertTrue(file.contains(saved), saved + " in\n" + file);
        }

        // Done closes the config screen and makes the mods list screen current again.
        click(screen, row(screen, "gui.done"));
        assertSame(parent, MC.f_91080_);
    }

    @Test
    void hopperAndNecklaceRowsFollowTheDependencyRules() {
        Screen screen = openConfigScreen(new ModListScreen());
        AbstractWidget hopper = row(screen, "config.hoppervoid.ender_hopper_enabled.button");
        AbstractWidget function = row(screen, "config.hoppervoid.ender_hopper_function_enabled.button");
        AbstractWidget barrel = row(screen, "config.hoppervoid.linked_barrel_enabled.button");

        // Turning the hopper off forces the function and the barrel off and makes both rows
        // inactive; a click on an inactive row then changes nothing.
        click(screen, hopper);
        assertFalse(Config.enderHopperFunctionEnabled || Config.linkedBarrelEnabled);
        assertFalse(function.f_93623_ || barrel.f_93623_);
        assertEquals("config.hoppervoid.ender_hopper_function_enabled.button[options.off]", state(function));
        assertEquals("config.hoppervoid.linked_barrel_enabled.button[options.off]", state(barrel));
        click(screen, function);
        assertFalse(Config.enderHopperFunctionEnabled, "an inactive row cannot be pressed");

        // Turning the hopper back on reactivates only the function row. The barrel row stays
        // inactive until the function is on, and the barrel value stays off until its own click.
        click(screen, hopper);
        assertTrue(function.f_93623_);
        assertFalse(barrel.f_93623_, "the barrel waits for the function");
        click(screen, function);
        assertTrue(barrel.f_93623_);
        click(screen, barrel);
        assertTrue(Config.linkedBarrelEnabled);

        AbstractWidget xp = row(screen, "config.hoppervoid.experience_necklace_tier_x_xp_percent.label", 2);
        // With the necklace master switch off, the tier 2 xp row, its "+" and the tier 4 toggle
        // all go inactive, and pressing "+" keeps the value at 50.
        click(screen, row(screen, "config.hoppervoid.experience_necklaces_enabled.button"));
        assertFalse(Config.experienceNecklacesEnabled);
        assertFalse(xp.f_93623_ || beside(screen, xp, 1).f_93623_
                || row(screen, "config.hoppervoid.experience_necklace_tier_enabled.button", 4).f_93623_);
        click(screen, beside(screen, xp, 1));
        assertEquals(50, Config.getExperienceNecklaceXpPercent(2));
    }

    @Test
    void wheelAndScrollbarMoveTheRowsAndEscapeReturnsToTheParent() {
        Screen parent = new ModListScreen();
        Screen screen = openConfigScreen(parent);
        AbstractWidget mode = row(screen, "config.hoppervoid.advanced_bundle_mode.button");
        AbstractWidget done = row(screen, "gui.done");
        List<AbstractWidget> rows = widgets(screen);
        // The second-to-last widget is the last option row, because Done is the final child; it
        // starts outside the view.
        AbstractWidget last = rows.get(rows.size() - 2);
        int modeY = mode.m_252907_();
        int doneY = done.m_252907_();
        assertFalse(last.f_93624_);

        MC.moveMouse(10, 100);
        // One notch down moves every row up by 22 pixels. Two notches up then stop at the starting
        // position, so the list cannot scroll above its top.
        MC.scrollMouse(-1);
        assertEquals(modeY - 22, mode.m_252907_());
        MC.scrollMouse(1);
        MC.scrollMouse(1);
        assertEquals(modeY, mode.m_252907_(), "not above the top");

        // An x just right of the rows, 123 pixels from the centre. Dragging there from y 40 to one
        // pixel above viewBottom scrolls the list to its end.
        int bar = screen.f_96543_ / 2 + 115 + 5 + 3;
        MC.moveMouse(bar, 40);
        MC.pressMouse(0);
        MC.moveMouse(bar, viewBottom(screen) - 1);
        MC.releaseMouse(0);
        // After the drag, the last row is shown and fully above viewBottom, the mode row near the
        // top has left the view, and Done has not moved.
        assertTrue(last.f_93624_ && last.m_252907_() + last.m_93694_() <= viewBottom(screen), "dragged to the end");
        assertFalse(mode.f_93624_);
        assertEquals(doneY, done.m_252907_(), "Done stays put");

        // GLFW key 256 is Escape; like Done, it makes the parent current again.
        MC.pressKey(256, 0, 0);
        assertSame(parent, MC.f_91080_);
    }
}

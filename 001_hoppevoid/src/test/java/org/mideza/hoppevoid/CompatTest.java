/*
 * Checks the mod's JEI and Jade integration as reported through JeiStandIn and JadeStandIn on the
 * server set up by ModTest.server(). For JEI it covers the info pages, the runtime ingredient, the
 * necklace recipe layouts and the screen areas kept free for the pouch side panel; for Jade, the
 * channel line on Ender Hoppers and Linked Barrels. Each test builds real state first (placed
 * blocks, an equipped pouch, an open screen) through ModTest helpers and then reads what the
 * plugins report.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mezz.jei.api.JeiStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.client.PouchSideButtonsLayout;
import org.mideza.hoppevoid.client.screen.IconButton;
import org.mideza.hoppevoid.compat.jei.HopperVoidJeiPlugin;
import org.mideza.hoppevoid.recipe.ExperienceNecklaceUpgradeRecipe;
import snownee.jade.api.JadeStandIn;
import top.theillusivec4.curios.CuriosStandIn;

/** JEI and Jade driving the mod's plugins (issue 7, jobs 1 and 2). */
class CompatTest {

    static {
        // Calls ModTest.server() when the class loads, before any test runs.
        ModTest.server();
    }

    private static List<String> infoPageItems() {
        // Each page becomes "registry path=first line key", for example
        // "ender_pouch=jei.hoppervoid.ender_pouch.info"; the cast expects each page's ingredient
        // to be an ItemStack.
        return JeiStandIn.infoPages().stream()
                .map(page -> BuiltInRegistries.f_257033_.getKey(((ItemStack) page.ingredient()).m_41720_()).m_135815_()
                        + "=" + page.lines().get(0).getString())
                .toList();
    }

    private static String str(Rect2i r) {
        return r.toString();
    }

    private static boolean covered(List<Rect2i> areas, AbstractWidget w) {
        // A widget counts as covered only when a single area contains both its top-left and its
        // bottom-right corner.
        return areas.stream().anyMatch(a -> a.contains(w.m_252754_(), w.m_252907_())
                && a.contains(w.m_252754_() + w.m_5711_(), w.m_252907_() + w.m_93694_()));
    }

    @Test
    void jeiShowsInfoPagesTheLinkedBarrelAndEachNecklaceRecipeAsACraftableGrid() {
        assertTrue(JeiStandIn.plugins().stream().anyMatch(p -> p instanceof HopperVoidJeiPlugin));
        // With every option on there are five pages in this order; the Linked Barrel's key names
        // its enabled option.
        assertEquals(List.of("ender_pouch=jei.hoppervoid.ender_pouch.info",
                "binder_station=jei.hoppervoid.binder_station.info",
                "advanced_bundle=jei.hoppervoid.advanced_bundle.info",
                "wooden_hopper=jei.hoppervoid.wooden_hopper.info",
                "linked_barrel=jei.hoppervoid.linked_barrel_enabled.info"), infoPageItems());
        // The Linked Barrel is the only ingredient added at runtime.
        assertEquals(1, JeiStandIn.runtimeIngredients().size());
        assertEquals(ModItems.LINKED_BARREL.get(), ((ItemStack) JeiStandIn.runtimeIngredients().get(0)).m_41720_());

        List<ExperienceNecklaceUpgradeRecipe> recipes = RecipeManager.shared().m_44013_(RecipeType.f_44107_).stream()
                .filter(r -> r instanceof ExperienceNecklaceUpgradeRecipe).map(r -> (ExperienceNecklaceUpgradeRecipe) r).toList();
        // One upgrade recipe per necklace tier, four in all.
        assertEquals(4, recipes.size());
        for (ExperienceNecklaceUpgradeRecipe recipe : recipes) {
            JeiStandIn.Layout layout = JeiStandIn.craftingLayout(recipe);
            assertNotNull(layout, recipe.m_6423_().toString());
            assertEquals(3, layout.width);
            assertEquals(3, layout.height);
            assertEquals(recipe.m_6423_(), layout.registryName);
            // The tier is read from the end of the recipe id's path, so "experience_necklace_3"
            // gives 3.
            int tier = Integer.parseInt(recipe.m_6423_().m_135815_().substring("experience_necklace_".length()));
            assertEquals(1, layout.outputs.size());
            assertEquals(ModItems.getExperienceNecklace(tier).get(), layout.outputs.get(0).m_41720_());
            // what JEI shows really crafts the shown result in a crafting table
            TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
            // Each of the nine cells gets a copy of its first shown option, or an empty stack when
            // the cell is blank; the layout index is used directly as the grid slot.
            for (int i = 0; i < 9; i++) {
                List<ItemStack> cell = layout.grid.get(i);
                grid.m_6836_(i, cell.isEmpty() ? ItemStack.f_41583_ : cell.get(0).m_41777_());
            }
            assertEquals(ModItems.getExperienceNecklace(tier).get(),
                    RecipeManager.shared().craft(grid, ModTest.level()).m_41720_(), "tier " + tier);
        }
    }

    @Test
    void jeiInfoPagesForBundleAndWoodenHopperFollowTheConfig() {
        // The finally block turns both options back on and reloads even when an assertion fails,
        // so later tests see all five pages again.
        try {
            Config.setAdvancedBundleEnabled(false);
            Config.setWoodenHopperEnabled(false);
            // JEI is reloaded after the change, because the pages are read from what load()
            // builds.
            JeiStandIn.load();
            List<String> items = infoPageItems().stream().map(s -> s.substring(0, s.indexOf('='))).toList();
            assertEquals(List.of("ender_pouch", "binder_station", "linked_barrel"), items);
        } finally {
            Config.setAdvancedBundleEnabled(true);
            Config.setWoodenHopperEnabled(true);
            JeiStandIn.load();
        }
    }

    @Test
    void jeiKeepsThePouchSidePanelFree() {
        ServerPlayer player = ModTest.player();
        Minecraft mc = Minecraft.m_91087_();
        BlockPos barrel = player.m_20183_().offset(1, 0, 0);
        ModTest.level().m_46597_(barrel, Blocks.f_50618_.m_49966_());

        // without an equipped pouch a storage screen has no side panel
        ModTest.useOn(player, ItemStack.f_41583_, barrel, Direction.UP);
        AbstractContainerScreen<?> plain = assertInstanceOf(AbstractContainerScreen.class, mc.f_91080_);
        assertEquals(List.of(), JeiStandIn.extraAreas(plain));
        player.m_6915_();

        // Equipping an Ender Pouch in the first Curios "pouch" slot adds the side panel: three
        // areas, which must cover both icon buttons.
        assertTrue(CuriosStandIn.equip(player, "pouch", 0, new ItemStack(ModItems.ENDER_POUCH.get())));
        ModTest.useOn(player, ItemStack.f_41583_, barrel, Direction.UP);
        AbstractContainerScreen<?> screen = assertInstanceOf(AbstractContainerScreen.class, mc.f_91080_);
        List<Rect2i> areas = JeiStandIn.extraAreas(screen);
        assertEquals(3, areas.size(), areas.toString());
        List<IconButton> buttons = screen.m_6702_().stream().filter(w -> w instanceof IconButton).map(w -> (IconButton) w).toList();
        assertEquals(2, buttons.size());
        buttons.forEach(b -> assertTrue(covered(areas, b), "button not kept free: " + areas));

        // collapsing the panel with a click on its arrow leaves only the arrow's area
        Rect2i arrow = PouchSideButtonsLayout.toggleArea(screen);
        // Integer halves of the arrow's width and height, so the click lands on its centre,
        // rounded down.
        double x = arrow.getX() + arrow.getWidth() / 2, y = arrow.getY() + arrow.getHeight() / 2;
        // This click collapses the panel; the finally block clicks again to reopen it, even if the
        // check fails, so the last count of three holds.
        mc.clickMouse(x, y, 0);
        try {
            assertEquals(List.of(str(arrow)),
                    JeiStandIn.extraAreas(screen).stream().map(CompatTest::str).toList());
        } finally {
            mc.clickMouse(x, y, 0);
        }
        assertEquals(3, JeiStandIn.extraAreas(screen).size());
        player.m_6915_();

        // the Ender Chest opened through an unbound pouch: back "<" and protection "x" buttons are kept free
        ModTest.useItem(player, new ItemStack(ModItems.ENDER_POUCH.get()));
        AbstractContainerScreen<?> chest = assertInstanceOf(AbstractContainerScreen.class, mc.f_91080_);
        List<Rect2i> chestAreas = JeiStandIn.extraAreas(chest);
        List<AbstractWidget> small = chest.m_6702_().stream()
                .filter(w -> w instanceof AbstractWidget a && a.m_5711_() == 10).map(w -> (AbstractWidget) w).toList();
        assertEquals(2, small.size());
        small.forEach(b -> assertTrue(covered(chestAreas, b), "button not kept free: " + chestAreas));
        player.m_6915_();
    }

    @Test
    void jadeShowsTheChannelOfEnderHoppersAndLinkedBarrelsOnTheClient() {
        ServerPlayer player = ModTest.player();
        BlockPos hopper = player.m_20183_().offset(1, 0, 0);
        BlockPos barrel = player.m_20183_().offset(-1, 0, 0);
        ModTest.level().m_46597_(hopper, ModBlocks.ENDER_HOPPER.get().m_49966_());
        ModTest.level().m_46597_(barrel, Blocks.f_50618_.m_49966_());
        var client = Minecraft.m_91087_().f_91073_;
        // An Ender Hopper with no channel gives Jade nothing to show.
        assertEquals(List.of(), JadeStandIn.tooltipFor(client, hopper), "no channel, no line");

        // Sneaking while using the pouch gives the hopper and the pouch a channel. A copy of that
        // pouch then turns the vanilla barrel into a Linked Barrel on the same channel.
        player.setShiftKeyDown(true);
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        ModTest.useOn(player, pouch, hopper, Direction.UP);
        String shortId = EnderPouchItem.getShortChannelId(pouch);
        // The short form of the channel id shown by Jade is six characters long.
        assertEquals(6, shortId.length());
        ModTest.useOn(player, pouch.m_41777_(), barrel, Direction.UP);
        player.setShiftKeyDown(false);

        List<Component> expected = List.of(Component.m_237110_("jade.hoppervoid.channel_id", shortId));
        assertEquals(expected, JadeStandIn.tooltipFor(client, hopper));
        // The client level must already show the Linked Barrel before its Jade line is read.
        assertEquals(ModBlocks.LINKED_BARREL.get(), client.m_8055_(barrel).m_60734_());
        assertEquals(expected, JadeStandIn.tooltipFor(client, barrel));
    }
}

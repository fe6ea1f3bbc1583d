/*
 * Tests the experience necklace items and their upgrade crafting recipes against the mod started
 * through ModTest. Each recipe test builds a 3x3 crafting grid from one row of RING plus a centre
 * stack, then asks the shared recipe manager for a match or a crafted result. Tests change tier
 * switches and tier 1's maximum durability through Config, and restoreDefaults puts them back
 * after each test so later tests start from the same settings.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.recipe.ExperienceNecklaceUpgradeRecipe;

class NecklaceTest {

    static {
        // Forces the mod and server to start before any item, recipe or config lookup below.
        ModTest.server();
    }

    // Outer ring of each tier's 3x3 pattern, row by row; the centre is given separately (null = empty slot).
    private static final Item[][] RING = {
        {Items.f_42401_, null, Items.f_42401_, Items.f_151049_, Items.f_151049_, null, Items.f_42415_, null},
        {Items.f_151086_, null, Items.f_151086_, Items.f_42417_, Items.f_42417_, null, Items.f_42716_, null},
        {Items.f_42593_, null, Items.f_42593_, Items.f_42585_, Items.f_42585_, null, Items.f_220224_, null},
        {Items.f_42419_, null, Items.f_42419_, Items.f_42729_, Items.f_42729_, null, Items.f_42686_, null},
    };
    /**
     * Maps position i of a RING row to its grid slot; slot 4, the centre, is skipped because
     * pattern sets it from its argument.
     */
    private static final int[] RING_SLOTS = {0, 1, 2, 3, 5, 6, 7, 8};

    /**
     * Without this, a test that disables tier 3 or shrinks tier 1's maximum would leave later
     * tests crafting or measuring against the changed values.
     */
    @AfterEach
    void restoreDefaults() {
        for (int tier = 1; tier <= 4; tier++) {
            Config.setExperienceNecklaceTierEnabled(tier, true);
        }
        Config.setExperienceNecklaceMaxDurability(1, 24);
    }

    // ---- job 4: the item ----

    @Test
    void durabilityBarFollowsTheConfiguredMaximum() {
        ItemStack necklace = necklace(1, 0);
        // A freshly made necklace with zero damage shows no bar.
        assertFalse(necklace.isBarVisible());

        necklace.m_41721_(6); // 18 of 24 left, not 9994 of 10 000
        assertTrue(necklace.isBarVisible());
        // 10 equals round(13 - 6 * 13 / 24) = round(9.75), so the bar is scaled by the configured
        // 24, not by the item's large base durability.
        assertEquals(10, necklace.getBarWidth());

        Config.setExperienceNecklaceMaxDurability(1, 12);
        // After the maximum drops to 12, the same damage 6 gives round(13 - 6.5) = 7, so the bar
        // reads the config at call time.
        assertEquals(7, necklace.getBarWidth());
        necklace.m_41721_(12);
        assertEquals(0, necklace.getBarWidth());
        // At full damage the bar is empty and its colour is pure red.
        assertEquals(0xFF0000, necklace.getBarColor());
    }

    @Test
    void mendingIsRefusedAtTheTableAndFromBooks() {
        ItemStack necklace = necklace(3, 0);
        Item item = necklace.m_41720_();
        // Mending is refused both at the table and from a book, while Unbreaking stays allowed, so
        // the refusal is specific to that enchantment.
        assertFalse(item.canApplyAtEnchantingTable(necklace, Enchantments.f_44962_));
        assertTrue(item.canApplyAtEnchantingTable(necklace, Enchantments.UNBREAKING));
        assertFalse(item.isBookEnchantable(necklace, EnchantedBookItem.createForEnchantment(Enchantments.f_44962_, 1)));
        assertTrue(item.isBookEnchantable(necklace, EnchantedBookItem.createForEnchantment(Enchantments.UNBREAKING, 3)));
    }

    // ---- job 5: the upgrade recipes ----

    @Test
    void eachTierCraftsFromItsLoadedRecipeKeepingDamageAndName() {
        for (int tier = 1; tier <= 4; tier++) {
            // Tier 1 starts from a plain item; higher tiers start from the previous necklace with
            // damage 7 and the name Old, so the result can be checked for both.
            ItemStack centre = tier == 1 ? new ItemStack(Items.f_42747_) : named(necklace(tier - 1, 7), "Old");
            TransientCraftingContainer grid = pattern(tier, centre);

            // The matched recipe id proves the loaded data-pack recipe for this tier is the one
            // that matched.
            CraftingRecipe recipe = RecipeManager.shared().m_44015_(RecipeType.f_44107_, grid, ModTest.level()).orElseThrow();
            assertEquals(new ResourceLocation("hoppervoid", "experience_necklace_" + tier), recipe.m_6423_());
            ItemStack result = RecipeManager.shared().craft(grid, ModTest.level());
            assertEquals(ModItems.getExperienceNecklace(tier).get(), result.m_41720_(), "tier " + tier);
            assertEquals(tier == 1 ? 0 : 7, result.m_41773_(), "tier " + tier);
            assertEquals(tier > 1, result.m_41788_(), "tier " + tier);
            if (tier > 1) {
                assertEquals("Old", result.m_41786_().getString());
            }
        }
    }

    @Test
    void wrongPatternsAndDisabledTiersCraftNothing() {
        // the centre must be the tier just below
        assertNothing(pattern(2, necklace(2, 0)));
        // a missing ingredient, a wrong one, or anything in a slot that must stay empty
        TransientCraftingContainer missing = pattern(1, new ItemStack(Items.f_42747_));
        // Slot 7 holds the bottom-middle ingredient of tier 1's ring.
        missing.m_6836_(7, ItemStack.f_41583_);
        assertNothing(missing);
        TransientCraftingContainer wrong = pattern(2, necklace(1, 0));
        // Slot 3 is a required ring ingredient, here swapped for a different item.
        wrong.m_6836_(3, new ItemStack(Items.f_42415_));
        assertNothing(wrong);
        TransientCraftingContainer extra = pattern(4, necklace(3, 0));
        // Slot 6 is one of the positions the ring leaves empty.
        extra.m_6836_(6, new ItemStack(Items.f_42401_));
        assertNothing(extra);

        Config.setExperienceNecklaceTierEnabled(3, false);
        assertNothing(pattern(3, necklace(2, 0)));
        // Disabling tier 3 blocks only tier 3; tier 4 still crafts.
        assertEquals(ModItems.getExperienceNecklace(4).get(),
                RecipeManager.shared().craft(pattern(4, necklace(3, 0)), ModTest.level()).m_41720_());
    }

    @Test
    void recipeSurvivesItsSerializersNetworkRoundTrip() {
        @SuppressWarnings("unchecked")
        RecipeSerializer<ExperienceNecklaceUpgradeRecipe> serializer = (RecipeSerializer<ExperienceNecklaceUpgradeRecipe>)
                BuiltInRegistries.RECIPE_SERIALIZER.get(new ResourceLocation("hoppervoid", "experience_necklace_upgrade"));
        ResourceLocation id = new ResourceLocation("hoppervoid", "experience_necklace_3");
        // The recipe instance comes from the recipe manager, so the round trip starts from what
        // the data pack produced.
        ExperienceNecklaceUpgradeRecipe loaded = (ExperienceNecklaceUpgradeRecipe) RecipeManager.shared().m_44043_(id).orElseThrow();

        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        serializer.m_6178_(buf, loaded);
        ExperienceNecklaceUpgradeRecipe received = serializer.m_8005_(id, buf);
        // No bytes left over means the reader consumed exactly what the writer wrote.
        assertEquals(0, buf.readableBytes());

        // The received copy must still match a real grid and keep rejecting a grid of another
        // tier.
        TransientCraftingContainer grid = pattern(3, necklace(2, 11));
        assertTrue(received.m_5818_(grid, ModTest.level()));
        assertEquals(ModItems.getExperienceNecklace(3).get(), received.m_5874_(grid, ModTest.level().m_9598_()).m_41720_());
        assertFalse(received.m_5818_(pattern(2, necklace(1, 0)), ModTest.level()));
    }

    // ---- helpers ----

    private static ItemStack necklace(int tier, int damage) {
        ItemStack stack = new ItemStack(ModItems.getExperienceNecklace(tier).get());
        stack.m_41721_(damage);
        return stack;
    }

    private static ItemStack named(ItemStack stack, String name) {
        stack.m_41714_(Component.m_237113_(name));
        return stack;
    }

    private static TransientCraftingContainer pattern(int tier, ItemStack centre) {
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        for (int i = 0; i < RING_SLOTS.length; i++) {
            Item item = RING[tier - 1][i];
            grid.m_6836_(RING_SLOTS[i], item == null ? ItemStack.f_41583_ : new ItemStack(item));
        }
        // The centre is set last, into slot 4, which the ring loop never writes.
        grid.m_6836_(4, centre);
        return grid;
    }

    private static void assertNothing(TransientCraftingContainer grid) {
        assertTrue(RecipeManager.shared().craft(grid, ModTest.level()).m_41619_());
    }
}

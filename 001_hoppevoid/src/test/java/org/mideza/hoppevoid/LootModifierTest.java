package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.LootModifierManager;
import org.junit.jupiter.api.Test;

/**
 * Global loot modifiers (issue 7, job 4). The test data pack (src/test/resources/data/forge/loot_modifiers and
 * data/hoppervoid/loot_modifiers/test) is on the classpath, so the start already read it through the mod's codecs;
 * each modifier is limited to a test-only loot table id hoppervoid:test/...
 */
class LootModifierTest {
    /**
     * Fixed seed, so the weighted counts come out the same on every run and the tolerances below
     * never flake.
     */
    private static final RandomSource RANDOM = RandomSource.create(7);

    static {
        // Touching ModTest starts the server once, which loads the test data pack before any roll.
        ModTest.server();
    }

    /** Rolls the loot table once: it generated one stone, then the global loot modifiers run as Forge runs them. */
    private static List<ItemStack> roll(String table) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(new ItemStack(Items.STONE));
        return LootModifierManager.apply(loot, new LootContext(RANDOM, new ResourceLocation("hoppervoid", "test/" + table)));
    }

    /** Item id -> total count added over many rolls (the generated stone left out). */
    private static Map<String, Integer> rollMany(String table, int times) {
        Map<String, Integer> added = new HashMap<>();
        for (int i = 0; i < times; i++) {
            List<ItemStack> loot = roll(table);
            assertEquals(Items.STONE, loot.get(0).m_41720_());
            // With at most one entry per roll, everything after index 0 is exactly what the
            // modifiers added.
            assertTrue(loot.size() <= 2, "at most one entry per roll");
            loot.stream().skip(1).forEach(s -> added.merge(BuiltInRegistries.f_257033_.getKey(s.m_41720_()).toString(), s.m_41613_(), Integer::sum));
        }
        return added;
    }

    @Test
    void addItemModifierFromTheDataPackAddsItsStackToTheLoot() {
        List<ItemStack> loot = roll("add_item");
        assertEquals(2, loot.size());
        assertEquals(Items.f_42415_, loot.get(1).m_41720_());
        assertEquals(3, loot.get(1).m_41613_());
    }

    @Test
    void weightedModifierPicksByWeightWithItsChance() {
        // chance 0.5; diamond weight 3, gold (count 2) weight 1, string weight 0
        Map<String, Integer> added = rollMany("weighted", 4000);
        assertEquals(Set.of("minecraft:diamond", "minecraft:gold_ingot"), added.keySet());
        int diamonds = added.get("minecraft:diamond");
        int goldRolls = added.get("minecraft:gold_ingot") / 2;
        // 4000 rolls at chance 0.5 give about 2000 hits, split 3:1 by weight (string never picked
        // at weight 0): 1500 diamonds and 500 gold rolls. Both tolerances are about five standard
        // deviations (about 31 and 21).
        assertTrue(Math.abs(diamonds - 1500) < 150, "diamonds " + diamonds);
        assertTrue(Math.abs(goldRolls - 500) < 100, "gold " + goldRolls);
        assertEquals(0, added.get("minecraft:gold_ingot") % 2, "gold comes in twos");
    }

    @Test
    void tagEntryPicksAMemberOfTheTag() {
        Map<String, Integer> added = rollMany("tag", 200);
        // With at most one entry per roll, a total of 200 over 200 rolls means every roll added
        // exactly one item of count 1.
        assertEquals(200, added.values().stream().mapToInt(Integer::intValue).sum(), "chance defaults to 1");
        Set<String> necklaces = Set.of("hoppervoid:experience_necklace_1", "hoppervoid:experience_necklace_2",
                "hoppervoid:experience_necklace_3", "hoppervoid:experience_necklace_4");
        assertEquals(necklaces, added.keySet(), "every member can be picked, nothing else");
    }

    @Test
    void noEntriesZeroWeightOrAnUnknownTagAddNothing() {
        // three modifiers on this table (read from the data pack): entries [], only weight 0, a tag with no items
        assertEquals(Map.of(), rollMany("nothing", 50));
    }
}

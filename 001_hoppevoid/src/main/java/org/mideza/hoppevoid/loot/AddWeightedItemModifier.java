/*
 * Global loot modifier that may add one stack chosen by weight from a list of entries. doApply
 * first checks the chance gate, then sums the positive weights and rolls against that total to
 * pick one entry. The chosen entry gives either a fixed item or a random member of an item tag,
 * and its count sets the stack size. At most one stack is added per call.
 */
package org.mideza.hoppevoid.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class AddWeightedItemModifier extends LootModifier {
    /**
     * chance defaults to 1.0 when absent; entries is required, though an empty list simply adds
     * nothing.
     */
    public static final Codec<AddWeightedItemModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(instance.group(
                    Codec.FLOAT.optionalFieldOf("chance", 1.0F).forGetter(modifier -> modifier.chance),
                    Entry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries)
            ))
            .apply(instance, AddWeightedItemModifier::new));

    private final float chance;
    private final List<Entry> entries;

    public AddWeightedItemModifier(LootItemCondition[] conditions, float chance, List<Entry> entries) {
        super(conditions);
        this.chance = chance;
        this.entries = entries;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // An empty entry list or a draw at or above chance returns the loot unchanged before any
        // weights are read.
        if (entries.isEmpty() || context.m_230907_().m_188501_() >= chance) {
            return generatedLoot;
        }

        // Entries with zero or negative weight are left out of the total and skipped later, so
        // they can never be picked.
        int totalWeight = 0;
        for (Entry entry : entries) {
            if (entry.weight > 0) {
                totalWeight += entry.weight;
            }
        }
        // If no entry has a positive weight there is nothing to pick from, so the loot is returned
        // as it is.
        if (totalWeight <= 0) {
            return generatedLoot;
        }

        // The roll is reduced by each positive weight in list order until it drops below zero.
        // Example: weights 3, 0, 5 give a total of 8; a roll of 4 becomes 1 after the first entry,
        // skips the zero entry, then becomes -4, so the third entry is picked.
        int roll = context.m_230907_().m_188503_(totalWeight);
        for (Entry entry : entries) {
            if (entry.weight <= 0) {
                continue;
            }
            roll -= entry.weight;
            if (roll < 0) {
                Item item = entry.pickItem(context);
                // A tag entry that yields no item adds nothing, and no other entry is tried,
                // because the method returns right after the chosen entry.
                if (item != null) {
                    generatedLoot.add(new ItemStack(item, entry.count));
                }
                return generatedLoot;
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    /**
     * One candidate: item is used when present, otherwise a random member of tag is used. count
     * defaults to 1 and weight is required by the codec.
     */
    public record Entry(Optional<Item> item, Optional<TagKey<Item>> tag, int count, int weight) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.f_257033_.m_194605_().optionalFieldOf("item").forGetter(Entry::item),
                TagKey.m_203877_(Registries.f_256913_).optionalFieldOf("tag").forGetter(Entry::tag),
                Codec.INT.optionalFieldOf("count", 1).forGetter(Entry::count),
                Codec.INT.fieldOf("weight").forGetter(Entry::weight)
        ).apply(instance, Entry::new));

        /**
         * A fixed item wins over the tag if both are set; with neither set, null is returned and
         * the caller adds nothing.
         */
        private Item pickItem(LootContext context) {
            if (item.isPresent()) {
                return item.get();
            }
            if (tag.isEmpty()) {
                return null;
            }
            // Looks up the tag's contents in the item registry and picks one member with the
            // context's random source. An unknown tag or an empty tag falls through to null.
            return BuiltInRegistries.f_257033_.m_203431_(tag.get())
                    .flatMap(items -> items.m_213653_(context.m_230907_()))
                    .map(Holder::m_203334_)
                    .orElse(null);
        }
    }
}

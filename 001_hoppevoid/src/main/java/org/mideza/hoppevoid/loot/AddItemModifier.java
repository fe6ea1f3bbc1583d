/*
 * Global loot modifier that appends one fixed stack to the generated loot. CODEC reads an item
 * from the item registry and an optional count, defaulting to 1, alongside the base conditions
 * from codecStart. doApply leaves the stacks already generated in place and adds a new one of that
 * item and count after them.
 */
package org.mideza.hoppevoid.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class AddItemModifier extends LootModifier {
    /**
     * A JSON entry needs an item field; when count is absent the modifier adds a single item.
     */
    public static final Codec<AddItemModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(instance.group(
                    BuiltInRegistries.f_257033_.m_194605_().fieldOf("item").forGetter(modifier -> modifier.item),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(modifier -> modifier.count)
            ))
            .apply(instance, AddItemModifier::new));

    private final Item item;
    private final int count;

    public AddItemModifier(LootItemCondition[] conditions, Item item, int count) {
        super(conditions);
        this.item = item;
        this.count = count;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The stack is appended after whatever the table already produced, and the same list is
        // returned.
        generatedLoot.add(new ItemStack(item, count));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

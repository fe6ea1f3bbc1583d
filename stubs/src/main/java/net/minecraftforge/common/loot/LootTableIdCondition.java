// Stand-in for Forge 47 net.minecraftforge.common.loot.LootTableIdCondition (the library cannot be had here).
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record LootTableIdCondition(ResourceLocation targetLootTableId) implements LootItemCondition {
    public static final Codec<LootTableIdCondition> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("loot_table_id").forGetter(LootTableIdCondition::targetLootTableId)).apply(i, LootTableIdCondition::new));

    @Override
    public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }

    @Override
    public String conditionType() { return "forge:loot_table_id"; }
}

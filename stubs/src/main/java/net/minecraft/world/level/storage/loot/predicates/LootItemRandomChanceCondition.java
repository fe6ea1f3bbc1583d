// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition (the game cannot be had here).
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
    public static final Codec<LootItemRandomChanceCondition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("chance").forGetter(LootItemRandomChanceCondition::probability)).apply(i, LootItemRandomChanceCondition::new));

    @Override
    public boolean test(LootContext context) { return context.m_230907_().m_188501_() < probability; }

    @Override
    public String conditionType() { return "minecraft:random_chance"; }
}

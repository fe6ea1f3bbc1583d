// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.predicates.LootItemConditions (the game cannot be had here).
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.common.loot.LootTableIdCondition;

// The loot condition types the stand-in knows, decoded by their "condition" id.
public final class LootItemConditions {
    public static final Map<String, Codec<? extends LootItemCondition>> TYPES = new LinkedHashMap<>(Map.of(
            "minecraft:random_chance", LootItemRandomChanceCondition.CODEC,
            "forge:loot_table_id", LootTableIdCondition.CODEC));

    public static final Codec<LootItemCondition> CODEC = Codec.STRING.<String>comapFlatMap(
            id -> TYPES.containsKey(id.contains(":") ? id : "minecraft:" + id) ? DataResult.success(id.contains(":") ? id : "minecraft:" + id)
                    : DataResult.error(() -> "Unknown loot condition type: " + id), s -> s)
            .dispatch("condition", LootItemCondition::conditionType, TYPES::get);

    private LootItemConditions() {}
}

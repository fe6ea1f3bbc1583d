// Stand-in for Forge 47 net.minecraftforge.common.loot.IGlobalLootModifier (the library cannot be had here).
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditions;

public interface IGlobalLootModifier {
    /**
     * Only the condition types listed in this stub's LootItemConditions decode; Minecraft reads
     * every registered loot condition type.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootItemConditions.CODEC.listOf()
            .xmap(l -> l.toArray(new LootItemCondition[0]), List::of);

    // Picks the modifier codec registered under "type" in Forge's global_loot_modifier_serializers registry.
    Codec<IGlobalLootModifier> DIRECT_CODEC = BuiltInRegistries.<Codec<? extends IGlobalLootModifier>>registry(
            ResourceKey.createRegistryKey(new ResourceLocation("forge", "global_loot_modifier_serializers"))).m_194605_()
            .dispatch("type", IGlobalLootModifier::codec, Function.identity());

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}

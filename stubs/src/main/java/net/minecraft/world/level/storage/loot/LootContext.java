// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootContext (the game cannot be had here).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

// The context of one loot roll: its random source and (Forge) the id of the loot table being rolled.
public class LootContext {
    private final RandomSource random;
    @Nullable private final ResourceLocation lootTableId;

    public LootContext(RandomSource random, @Nullable ResourceLocation lootTableId) {
        this.random = random;
        this.lootTableId = lootTableId;
    }

    public RandomSource m_230907_() { return random; }

    @Nullable
    public ResourceLocation getQueriedLootTableId() { return lootTableId; }
}

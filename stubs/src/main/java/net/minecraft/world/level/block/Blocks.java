// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (the vanilla blocks the mod and tests use; the game cannot be had here).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60999_()));
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.m_284310_().m_60913_(3.0F, 4.8F).m_60999_().m_60955_()));
    public static final Block f_50265_ = register("ender_chest", new EnderChestBlock(Properties.m_284310_().m_60913_(22.5F, 600.0F).m_60999_()));
    public static final Block f_50618_ = register("barrel", new BarrelBlock(Properties.m_284310_().m_60978_(2.5F)));
    /**
     * Unlike Minecraft's shulker box, this is a plain Block, so it has no block entity and holds
     * no items.
     */
    public static final Block SHULKER_BOX = register("shulker_box", new Block(Properties.m_284310_().m_60978_(2.0F).m_60955_()));

    private static Block register(String id, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}

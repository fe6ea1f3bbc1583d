/*
 * Declares the mod's four blocks in a deferred block register under the ender_logistics_network
 * namespace. Each block is built lazily by a supplier with its own hardness, drop and occlusion
 * settings. The holders resolve only after register(IEventBus) hooks the register onto the mod
 * event bus; callers then reach the blocks through get().
 */
package org.mideza.hoppevoid.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 模组方块注册类
 */
public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(BuiltInRegistries.BLOCK, "ender_logistics_network");

    /**
     * requiresCorrectToolForDrops means the block drops nothing unless it is mined with a suitable
     * tool. noOcclusion keeps neighbouring faces rendered behind it.
     */
    public static final DeferredHolder<Block, Block> BINDER_STATION =
            BLOCKS.register("binder_station", () -> new BinderStationBlock(BlockBehaviour.Properties.of()
                    .strength(2.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    public static final DeferredHolder<Block, Block> ENDER_HOPPER =
            BLOCKS.register("ender_hopper", () -> new EnderHopperBlock(BlockBehaviour.Properties.of()
                    .strength(3.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * Unlike the other three blocks, this one omits requiresCorrectToolForDrops, so the tool used
     * does not gate its drops.
     */
    public static final DeferredHolder<Block, Block> WOODEN_HOPPER =
            BLOCKS.register("wooden_hopper", () -> new WoodenHopperBlock(BlockBehaviour.Properties.of()
                    .strength(2.0F)
                    .noOcclusion()));

    /**
     * This is the only block here without noOcclusion, so it is treated as an occluding cube when
     * rendering.
     */
    public static final DeferredHolder<Block, Block> LINKED_BARREL =
            BLOCKS.register("linked_barrel", () -> new LinkedBarrelBlock(BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .requiresCorrectToolForDrops()));

    /**
     * Without this call on the mod event bus, every holder above stays unresolved.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}

/*
 * Declares the mod's four blocks in a DeferredRegister under the "hoppervoid" namespace. Each
 * block is built by its supplier only when the registry fires, so register must be called with the
 * mod event bus for these RegistryObjects to resolve.
 */
package org.mideza.hoppevoid.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "hoppervoid");

    public static final RegistryObject<Block> BINDER_STATION = BLOCKS.register("binder_station",
            () -> new BinderStationBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
                    .m_60955_()));


    /**
     * Besides the shared m_284310_ start, the hopper adds m_60999_ and passes 3.0f, the highest
     * value given to m_60978_ here.
     */
    public static final RegistryObject<Block> ENDER_HOPPER = BLOCKS.register("ender_hopper",
            () -> new EnderHopperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(3.0f)
                    .m_60999_()
                    .m_60955_()));

    public static final RegistryObject<Block> WOODEN_HOPPER = BLOCKS.register("wooden_hopper",
            () -> new WoodenHopperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
                    .m_60955_()));

    /**
     * The linked barrel is the only block registered here without m_60955_.
     */
    public static final RegistryObject<Block> LINKED_BARREL = BLOCKS.register("linked_barrel",
            () -> new LinkedBarrelBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.5f)));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}

/*
 * Deferred registry of block entity types under the hoppervoid namespace. Each type is built
 * lazily from a constructor reference and the block from ModBlocks that hosts it. The suppliers
 * call get() on ModBlocks entries, so they may only run when this register fires, after the blocks
 * exist. The block entity classes in turn read these entries in their constructors or type
 * getters.
 */
package org.mideza.hoppevoid.block.entity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mideza.hoppevoid.block.ModBlocks;

public class ModBlockEntities {

    /**
     * Entries resolve only after this register has been attached and fired; calling get() on them
     * before that fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "hoppervoid");

    public static final RegistryObject<BlockEntityType<BinderStationBlockEntity>> BINDER_STATION_BE =
            BLOCK_ENTITIES.register("binder_station",
                    () -> BlockEntityType.Builder.m_155273_(
                            BinderStationBlockEntity::new,
                            ModBlocks.BINDER_STATION.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<EnderHopperBlockEntity>> ENDER_HOPPER_BE =
            BLOCK_ENTITIES.register("ender_hopper",
                    () -> BlockEntityType.Builder.m_155273_(
                            EnderHopperBlockEntity::new,
                            ModBlocks.ENDER_HOPPER.get()
                    ).m_58966_(null));

    /**
     * WoodenHopperBlockEntity reports this type from its own m_58903_, because its inherited
     * constructor is called without a type.
     */
    public static final RegistryObject<BlockEntityType<WoodenHopperBlockEntity>> WOODEN_HOPPER_BE =
            BLOCK_ENTITIES.register("wooden_hopper",
                    () -> BlockEntityType.Builder.m_155273_(
                            WoodenHopperBlockEntity::new,
                            ModBlocks.WOODEN_HOPPER.get()
                    ).m_58966_(null));
                    /**
                     * LinkedBarrelBlockEntity's constructor reads this entry, so no barrel can be
                     * created before registration.
                     */
                    public static final RegistryObject<BlockEntityType<LinkedBarrelBlockEntity>> LINKED_BARREL_BE = BLOCK_ENTITIES.register("linked_barrel", () -> BlockEntityType.Builder.m_155273_(LinkedBarrelBlockEntity::new, ModBlocks.LINKED_BARREL.get()).m_58966_(null));
}

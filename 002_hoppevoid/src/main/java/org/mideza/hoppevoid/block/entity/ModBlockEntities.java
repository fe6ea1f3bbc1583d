/*
 * Registers the mod's block entity types under the ender_logistics_network namespace, each bound
 * to exactly one block from ModBlocks. The suppliers run when the DeferredRegister performs
 * registration, so the ModBlocks entries are resolved then rather than when this class loads. Each
 * type's factory is the matching block entity constructor taking a position and a state.
 */
package org.mideza.hoppevoid.block.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.mideza.hoppevoid.block.ModBlocks;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "ender_logistics_network");

    /**
     * Passing null to build means the type has no data-fixer type, and the same holds for every
     * entry here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BinderStationBlockEntity>> BINDER_STATION_BE =
            BLOCK_ENTITIES.register("binder_station",
                    () -> BlockEntityType.Builder.of(
                            BinderStationBlockEntity::new,
                            ModBlocks.BINDER_STATION.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnderHopperBlockEntity>> ENDER_HOPPER_BE =
            BLOCK_ENTITIES.register("ender_hopper",
                    () -> BlockEntityType.Builder.of(
                            EnderHopperBlockEntity::new,
                            ModBlocks.ENDER_HOPPER.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WoodenHopperBlockEntity>> WOODEN_HOPPER_BE =
            BLOCK_ENTITIES.register("wooden_hopper",
                    () -> BlockEntityType.Builder.of(
                            WoodenHopperBlockEntity::new,
                            ModBlocks.WOODEN_HOPPER.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LinkedBarrelBlockEntity>> LINKED_BARREL_BE =
            BLOCK_ENTITIES.register("linked_barrel",
                    () -> BlockEntityType.Builder.of(
                            LinkedBarrelBlockEntity::new,
                            ModBlocks.LINKED_BARREL.get()
                    ).build(null));
}

/*
 * Connects the ender hopper and linked barrel blocks to Create's contraption system. register
 * attaches a deferred register holding one mounted item storage type to the mod event bus and adds
 * a common-setup listener. Once setup runs, both blocks are mapped to that storage type and to one
 * shared movement behaviour instance. The order matters, because the storage type must already be
 * registered when setup reads it.
 */
package org.mideza.hoppevoid.compat.create;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.simibubi.create.api.registry.CreateRegistries;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.mideza.hoppevoid.block.ModBlocks;

public final class CreateCompat {
    private static final DeferredRegister<MountedItemStorageType<?>> MOUNTED_ITEM_STORAGE_TYPES =
            DeferredRegister.create(CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE, "hoppervoid");

    /**
     * Package-visible, so other classes in this package can reach it. Its registry id is
     * channel_storage under the hoppervoid namespace.
     */
    static final RegistryObject<HopperVoidMountedStorageType> HOPPER_VOID_STORAGE_TYPE =
            MOUNTED_ITEM_STORAGE_TYPES.register("channel_storage", HopperVoidMountedStorageType::new);

    private CreateCompat() {
    }

    public static void register(IEventBus modEventBus) {
        MOUNTED_ITEM_STORAGE_TYPES.register(modEventBus);
        modEventBus.addListener(CreateCompat::commonSetup);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the mappings on the main thread after parallel setup.
        // HOPPER_VOID_STORAGE_TYPE.get() succeeds here because the deferred register has been
        // filled by then.
        event.enqueueWork(() -> {
            HopperVoidMountedStorageType storageType = HOPPER_VOID_STORAGE_TYPE.get();
            MountedItemStorageType.REGISTRY.register(ModBlocks.ENDER_HOPPER.get(), storageType);
            MountedItemStorageType.REGISTRY.register(ModBlocks.LINKED_BARREL.get(), storageType);
            MovementBehaviour.REGISTRY.register(ModBlocks.ENDER_HOPPER.get(), HopperVoidMovementBehaviour.INSTANCE);
            MovementBehaviour.REGISTRY.register(ModBlocks.LINKED_BARREL.get(), HopperVoidMovementBehaviour.INSTANCE);
        });
    }
}

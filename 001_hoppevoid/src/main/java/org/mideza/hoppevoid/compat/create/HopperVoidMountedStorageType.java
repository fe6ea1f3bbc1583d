/*
 * Creates the mounted storage for the two channel-backed block entity kinds when a contraption is
 * assembled. It decodes saved storages with the storage class's codec.
 */
package org.mideza.hoppevoid.compat.create;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;

public class HopperVoidMountedStorageType extends MountedItemStorageType<HopperVoidMountedStorage> {

    public HopperVoidMountedStorageType() {
        super(HopperVoidMountedStorage.CODEC);
    }

    @Override
    @Nullable
    public HopperVoidMountedStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity be) {
        // Mounting is refused on a non-server level. Other block entity types are also refused,
        // and Create then gets no mounted storage from this type.
        if (!(level instanceof ServerLevel serverLevel)) return null;

        if (be instanceof EnderHopperBlockEntity enderHopper) {
            return HopperVoidMountedStorage.fromEnderHopper(enderHopper, serverLevel);
        }

        if (be instanceof LinkedBarrelBlockEntity linkedBarrel) {
            return HopperVoidMountedStorage.fromLinkedBarrel(linkedBarrel, serverLevel);
        }

        return null;
    }
}

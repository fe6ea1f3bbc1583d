/*
 * A movement behaviour that connects the contraption's movement callbacks to the mounted storage
 * at the block's local position. That storage is found once through the contraption's storage map
 * and then cached in the context's temporaryData. On each tick and new position, it passes the
 * current world, block position and contraption entity to the storage, and it drives the mounted
 * hopper tick.
 */
package org.mideza.hoppevoid.compat.create;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;

public class HopperVoidMovementBehaviour implements MovementBehaviour {

    static final HopperVoidMovementBehaviour INSTANCE = new HopperVoidMovementBehaviour();

    private HopperVoidMovementBehaviour() {
    }

    public void startMoving(MovementContext context) {
        // Clears any cached storage so it is looked up again when movement starts.
        context.temporaryData = null;
    }

    public void visitNewPosition(MovementContext context, BlockPos pos) {
        updateMountedStorageContext(context);
    }

    /**
     * Binds the current position before ticking, because tickMounted reads that position to find
     * world containers.
     */
    public void tick(MovementContext context) {
        HopperVoidMountedStorage hopperVoidStorage = getMountedStorage(context);
        if (hopperVoidStorage == null) return;

        updateMountedStorageContext(context);
        hopperVoidStorage.tickMounted(context);
    }

    /**
     * Does nothing until a mounted storage exists and the context has a position. The position is
     * converted to a block position before binding.
     */
    private static void updateMountedStorageContext(MovementContext context) {
        HopperVoidMountedStorage hopperVoidStorage = getMountedStorage(context);
        if (hopperVoidStorage == null || context.position == null) return;

        // Items live in the shared channel, not in the moved block entity data
        if (context.blockEntityData != null) context.blockEntityData.m_128473_("Items");
        hopperVoidStorage.bindMovingContext(context.world, BlockPos.m_274446_(context.position), context.contraption.entity);
    }

    /**
     * A cached value is returned without checking it against the storage map again. A miss leaves
     * temporaryData unchanged.
     */
    private static HopperVoidMountedStorage getMountedStorage(MovementContext context) {
        if (context.temporaryData instanceof HopperVoidMountedStorage hopperVoidStorage) {
            return hopperVoidStorage;
        }
        if (context.localPos == null) return null;

        MountedItemStorage storage = context.contraption.getStorage().getAllItemStorages().get(context.localPos);
        if (storage instanceof HopperVoidMountedStorage hopperVoidStorage) {
            context.temporaryData = hopperVoidStorage;
            return hopperVoidStorage;
        }

        return null;
    }
}

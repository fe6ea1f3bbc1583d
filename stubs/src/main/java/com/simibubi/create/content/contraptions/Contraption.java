// Stand-in for Create 6 com.simibubi.create.content.contraptions.Contraption: not rebuilt; a test mounts blocks, moves and ticks them.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public class Contraption {
    @Nullable
    public Entity entity;
    private final MountedStorageManager storage = new MountedStorageManager();
    private final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, MovementContext> actors = new LinkedHashMap<>();

    public MountedStorageManager getStorage() {
        return storage;
    }

    // Takes the block at worldPos into the contraption at localPos: mounts its item storage (registered type) and starts its
    // movement behaviour (registered behaviour), as Create does on assembly. The world block is left as it is.
    @Nullable
    public MountedItemStorage mount(Level level, BlockPos worldPos, BlockPos localPos) {
        BlockState state = level.m_8055_(worldPos);
        BlockEntity be = level.m_7702_(worldPos);
        StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(localPos, state, be == null ? null : be.m_187482_());
        blocks.put(localPos, info);
        MountedItemStorageType<?> type = MountedItemStorageType.REGISTRY.get(state.m_60734_());
        MountedItemStorage mounted = type == null ? null : type.mount(level, state, worldPos, be);
        if (mounted != null) storage.items.put(localPos, mounted);
        MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(state.m_60734_());
        if (behaviour != null) {
            MovementContext context = new MovementContext(level, info, this);
            context.position = center(worldPos);
            actors.put(localPos, context);
            behaviour.startMoving(context);
        }
        return mounted;
    }

    // One contraption tick with the contraption placed so that localPos (0,0,0) is at anchor: actors entering a new block
    // position get visitNewPosition, then every actor ticks.
    public void tick(Level level, BlockPos anchor) {
        actors.forEach((localPos, context) -> {
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(context.state.m_60734_());
            BlockPos worldPos = new BlockPos(anchor.m_123341_() + localPos.m_123341_(), anchor.m_123342_() + localPos.m_123342_(), anchor.m_123343_() + localPos.m_123343_());
            BlockPos before = context.position == null ? null : BlockPos.m_274446_(context.position);
            context.world = level;
            context.position = center(worldPos);
            if (behaviour == null) return;
            if (!worldPos.equals(before)) behaviour.visitNewPosition(context, worldPos);
            behaviour.tick(context);
        });
    }

    // A player right-clicks the mounted block at localPos.
    public boolean interact(ServerPlayer player, BlockPos localPos) {
        MountedItemStorage mounted = storage.items.get(localPos);
        StructureTemplate.StructureBlockInfo info = blocks.get(localPos);
        return mounted != null && info != null && mounted.handleInteraction(player, this, info);
    }

    // Gives the block at localPos back to the world at worldPos (the test places the block first), as Create does on disassembly.
    public void unmount(Level level, BlockPos localPos, BlockPos worldPos) {
        MountedItemStorage mounted = storage.items.remove(localPos);
        blocks.remove(localPos);
        actors.remove(localPos);
        if (mounted != null) mounted.unmount(level, level.m_8055_(worldPos), worldPos, level.m_7702_(worldPos));
    }

    @Nullable
    public MovementContext getActor(BlockPos localPos) {
        return actors.get(localPos);
    }

    @Nullable
    public StructureTemplate.StructureBlockInfo getBlock(BlockPos localPos) {
        return blocks.get(localPos);
    }

    private static Vec3 center(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}

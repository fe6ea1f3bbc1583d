// Stand-in for Jade API 11 snownee.jade.api.BlockAccessor (the mod cannot be had here).
package snownee.jade.api;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor {
    @Nullable
    BlockEntity getBlockEntity();
}

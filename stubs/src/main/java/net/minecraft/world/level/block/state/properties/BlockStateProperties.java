// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.BlockStateProperties (the game cannot be had here).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /**
     * Vanilla orders these north, east, south, west, up, down.
     */
    public static final DirectionProperty f_61372_ = DirectionProperty.create("facing", Direction.values());
    public static final DirectionProperty FACING_HOPPER = DirectionProperty.create("facing",
            Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final BooleanProperty ENABLED = BooleanProperty.m_61465_("enabled");
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
}

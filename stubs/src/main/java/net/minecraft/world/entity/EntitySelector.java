// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntitySelector (the game cannot be had here).
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> f_20402_ = Entity::m_6084_;

    private EntitySelector() {}
}

// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.SlotContext (the mod cannot be had here).
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}

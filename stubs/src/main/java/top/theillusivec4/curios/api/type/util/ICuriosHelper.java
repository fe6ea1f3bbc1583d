// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.type.util.ICuriosHelper (the mod cannot be had here).
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public interface ICuriosHelper {
    LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity livingEntity);
}

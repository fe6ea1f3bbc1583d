// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler (the mod cannot be had here).
package top.theillusivec4.curios.api.type.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
}

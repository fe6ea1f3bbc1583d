// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler (the mod cannot be had here).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();
}

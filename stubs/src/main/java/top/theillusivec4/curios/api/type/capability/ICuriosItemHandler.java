// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.type.capability.ICuriosItemHandler (the mod cannot be had here).
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
}

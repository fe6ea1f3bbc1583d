// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.CuriosCapability (the mod cannot be had here).
package top.theillusivec4.curios.api;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CuriosCapability {
    public static final Capability<ICurio> ITEM = CapabilityManager.get(new CapabilityToken<>() { });

    private CuriosCapability() {
    }
}

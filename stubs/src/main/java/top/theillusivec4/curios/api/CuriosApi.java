// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.CuriosApi (the mod cannot be had here).
package top.theillusivec4.curios.api;

import top.theillusivec4.curios.CuriosStandIn;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    private CuriosApi() {
    }

    public static ICuriosHelper getCuriosHelper() {
        return CuriosStandIn.HELPER;
    }
}

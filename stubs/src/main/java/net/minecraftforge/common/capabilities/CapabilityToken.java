// Stand-in for Forge 47 net.minecraftforge.common.capabilities.CapabilityToken (the game cannot be had here).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        ParameterizedType t = (ParameterizedType) getClass().getGenericSuperclass();
        return t.getActualTypeArguments()[0].getTypeName();
    }
}

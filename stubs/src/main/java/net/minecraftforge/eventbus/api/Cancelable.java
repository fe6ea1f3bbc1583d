// Stand-in for Forge 47 net.minecraftforge.eventbus.api.Cancelable (the game cannot be had here).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}

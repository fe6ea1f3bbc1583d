// Stand-in for Jade API 11 snownee.jade.api.ITooltip (the mod cannot be had here).
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}

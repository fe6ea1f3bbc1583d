// Stand-in for Jade API 11 snownee.jade.api.IBlockComponentProvider (the mod cannot be had here).
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;
import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    ResourceLocation getUid();
}

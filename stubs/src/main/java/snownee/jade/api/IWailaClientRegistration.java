// Stand-in for Jade API 11 snownee.jade.api.IWailaClientRegistration (the mod cannot be had here).
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}

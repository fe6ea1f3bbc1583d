// Stand-in for Forge 47 net.minecraftforge.common.capabilities.ForgeCapabilities (the game cannot be had here).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<IItemHandler>() {});

    private ForgeCapabilities() {
    }
}

/*
 * Registers a config screen factory with the mod container, so the mod list's config button opens
 * the mod's config screen with the current screen as its parent.
 */
package org.mideza.hoppevoid.client;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.mideza.hoppevoid.client.screen.EnderLogisticsNetworkConfigScreen;

public final class ClientConfigScreens {
    private ClientConfigScreens() {
    }

    public static void register(ModContainer modContainer) {
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                () -> (container, parent) -> new EnderLogisticsNetworkConfigScreen(parent));
    }
}

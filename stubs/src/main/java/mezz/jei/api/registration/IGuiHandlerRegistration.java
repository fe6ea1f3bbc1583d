// Stand-in for JEI API 15 mezz.jei.api.registration.IGuiHandlerRegistration (the mod cannot be had here).
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiHandlerRegistration {
    <T extends AbstractContainerScreen<?>> void addGenericGuiContainerHandler(Class<? extends T> containerScreenClass, IGuiContainerHandler<?> containerHandler);
}

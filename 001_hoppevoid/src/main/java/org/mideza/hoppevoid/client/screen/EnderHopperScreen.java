/*
 * Renders the ender hopper container using the vanilla generic_54 chest texture, trimmed to ROWS
 * rows of slots plus the player inventory section. After the base labels it writes the menu's
 * shortChannelId right-aligned in the top corner when that value is non-empty. The height and the
 * split point of the texture are both derived from ROWS, so changing ROWS keeps the two textured
 * blocks contiguous.
 */
package org.mideza.hoppevoid.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.mideza.hoppevoid.menu.EnderHopperMenu;

public class EnderHopperScreen extends AbstractContainerScreen<EnderHopperMenu> {
    private static final ResourceLocation CONTAINER_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final int ROWS = 1;

    public EnderHopperScreen(EnderHopperMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // With ROWS = 1, the height is 114 + 18 = 132 and f_97731_ becomes 38.
        this.f_97727_ = 114 + ROWS * 18;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280003_(guiGraphics, mouseX, mouseY);

        // Draw channel ID in top right corner
        if (f_97732_.shortChannelId != null && !f_97732_.shortChannelId.isEmpty()) {
            String channelLabel = "ID: " + f_97732_.shortChannelId;
            // Coordinates here are relative to the panel, so the label ends 5 pixels from its
            // right edge.
            int x = this.f_97726_ - 5 - f_96547_.m_92895_(channelLabel);
            int y = 5;
            guiGraphics.m_280056_(f_96547_, channelLabel, x, y, 0x808080, false);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel, then draws two blocks: the top 17 + ROWS * 18 = 35 texture rows, then
        // 96 rows starting at v = 126 placed directly beneath, which skips the unused chest rows.
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;

        // Draw top part of the chest (title + first row of slots area)
        guiGraphics.m_280218_(CONTAINER_LOCATION, left, top, 0, 0, this.f_97726_, 17 + ROWS * 18);

        // Draw the player inventory part below the slots
        guiGraphics.m_280218_(CONTAINER_LOCATION, left, top + 17 + ROWS * 18, 0, 126, this.f_97726_, 96);
    }
}

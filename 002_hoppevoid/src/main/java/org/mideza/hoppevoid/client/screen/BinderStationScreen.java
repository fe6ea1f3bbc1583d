/*
 * Client-side screen for the binder station menu, painted entirely with solid fills rather than a
 * texture: a bordered panel, four station slot frames, the 27 inventory and 9 hotbar frames, two
 * dividers and an arrow. Two buttons send click ids 0 and 1 for this container to the server,
 * where the menu interprets them. Each frame the screen looks up the block entity at the menu's
 * position in the client level to draw a shortened channel id in the top-right corner. render
 * layers tooltips in order: item tooltip, then station slot hints only when no item is under the
 * cursor, then the channel id hint.
 */
package org.mideza.hoppevoid.client.screen;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;
import org.mideza.hoppevoid.menu.BinderStationMenu;

public class BinderStationScreen extends AbstractContainerScreen<BinderStationMenu> {

    /**
     * Scale applied to button labels in SmallTextButton, so longer translated labels fit the
     * narrow 52 and 60 pixel buttons.
     */
    private static final float BUTTON_TEXT_SCALE = 0.72f;
    /**
     * Pixel pitch between inventory slots and the side length of each drawn frame and each hover
     * hit box.
     */
    private static final int SLOT_SIZE = 18;

    public BinderStationScreen(BinderStationMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Set before super.init runs, because the base init centres the panel from imageWidth and
        // imageHeight to get leftPos and topPos.
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.titleLabelY = 5;
        // Places the inventory label just above the first player row drawn at y + 84.
        this.inventoryLabelY = 74;
    }

    @Override
    protected void init() {
        super.init();
        // leftPos and topPos are only valid after super.init, so the button positions are read
        // here, not in the constructor.
        int x = this.leftPos;
        int y = this.topPos;

        // Bind Channel button
        this.addRenderableWidget(new SmallTextButton(
                x + 50, y + 18, 60, 20,
                Component.translatable("button.ender_logistics_network.bind_channel"),
                Component.translatable("tooltip.ender_logistics_network.binder_station.bind_button"),
                btn -> {
                    if (minecraft != null && minecraft.gameMode != null) {
                        // Sends click id 0 for this containerId; the menu on the server decides
                        // what the id does, and nothing changes locally.
                        minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
                    }
                }));

        // Clear button
        this.addRenderableWidget(new SmallTextButton(
                x + 120, y + 40, 52, 20,
                Component.translatable("button.ender_logistics_network.clear_channel"),
                Component.translatable("tooltip.ender_logistics_network.binder_station.clear_button"),
                btn -> {
                    if (minecraft != null && minecraft.gameMode != null) {
                        // Same path as the bind button but with click id 1, so the two ids must
                        // stay in step with the menu's handling.
                        minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 1);
                    }
                }));
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Minecraft color scheme
        int bgColor = 0xFFC6C6C6;      // Light gray background
        int lightBorder = 0xFFFFFFFF;  // White highlight
        int darkBorder = 0xFF555555;   // Dark gray shadow
        int blackBorder = 0xFF000000;  // Black outline

        // Draw rounded rectangle background with outline
        // Main fill
        guiGraphics.fill(x + 2, y, x + imageWidth - 2, y + imageHeight, bgColor);
        // The two fills are inset by 2 on opposite axes and the third by 1 on both, leaving the
        // three outermost pixels of each corner unpainted to give a bevelled outline.
        guiGraphics.fill(x, y + 2, x + imageWidth, y + imageHeight - 2, bgColor);

        // Fill corners
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, bgColor);

        // Black outline (rounded corners)
        guiGraphics.fill(x + 2, y - 1, x + imageWidth - 2, y, blackBorder);  // Top
        // Top and bottom outline rows lie one pixel outside the panel bounds, so the visible panel
        // is two pixels taller than imageHeight.
        guiGraphics.fill(x + 2, y + imageHeight, x + imageWidth - 2, y + imageHeight + 1, blackBorder);  // Bottom
        guiGraphics.fill(x - 1, y + 2, x, y + imageHeight - 2, blackBorder);  // Left
        guiGraphics.fill(x + imageWidth, y + 2, x + imageWidth + 1, y + imageHeight - 2, blackBorder);  // Right

        // Black corner pixels (rounded effect)
        guiGraphics.fill(x + 1, y, x + 2, y + 1, blackBorder);  // Top-left
        // The two pixels per corner fill the bevel gap left by the background fills, joining the
        // side outlines.
        guiGraphics.fill(x, y + 1, x + 1, y + 2, blackBorder);
        guiGraphics.fill(x + imageWidth - 2, y, x + imageWidth - 1, y + 1, blackBorder);  // Top-right
        guiGraphics.fill(x + imageWidth - 1, y + 1, x + imageWidth, y + 2, blackBorder);
        guiGraphics.fill(x + 1, y + imageHeight - 1, x + 2, y + imageHeight, blackBorder);  // Bottom-left
        guiGraphics.fill(x, y + imageHeight - 2, x + 1, y + imageHeight - 1, blackBorder);
        guiGraphics.fill(x + imageWidth - 2, y + imageHeight - 1, x + imageWidth - 1, y + imageHeight, blackBorder);  // Bottom-right
        guiGraphics.fill(x + imageWidth - 1, y + imageHeight - 2, x + imageWidth, y + imageHeight - 1, blackBorder);

        // Light border (top and left)
        guiGraphics.fill(x + 2, y, x + imageWidth - 2, y + 1, lightBorder);  // Top
        guiGraphics.fill(x, y + 2, x + 1, y + imageHeight - 2, lightBorder);  // Left

        // Dark border (bottom and right)
        guiGraphics.fill(x + imageWidth - 1, y + 2, x + imageWidth, y + imageHeight - 2, darkBorder);  // Right
        guiGraphics.fill(x + 2, y + imageHeight - 1, x + imageWidth - 2, y + imageHeight, darkBorder);  // Bottom

        // Bind slot
        drawVanillaSlot(guiGraphics, x + 26 - 1, y + 21 - 1);

        // Copy input slot
        drawVanillaSlot(guiGraphics, x + 26 - 1, y + 55 - 1);

        // Output slot
        drawVanillaSlot(guiGraphics, x + 80 - 1, y + 55 - 1);

        // Clear slot
        drawVanillaSlot(guiGraphics, x + 134 - 1, y + 18 - 1);

        // Player inventory slots (3 rows x 9 columns)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Example: row 2, col 8 gives x + 8 + 144 - 1 = x + 151 and y + 84 + 36 - 1 = y +
                // 119.
                drawVanillaSlot(guiGraphics, x + 8 + col * SLOT_SIZE - 1, y + 84 + row * SLOT_SIZE - 1);
            }
        }

        // Player hotbar (1 row x 9 columns)
        for (int col = 0; col < 9; col++) {
            // The hotbar starts at y + 142, four pixels below the last inventory row, which ends
            // at 84 + 3 * 18 = 138.
            drawVanillaSlot(guiGraphics, x + 8 + col * SLOT_SIZE - 1, y + 142 - 1);
        }

        // Horizontal divider line
        int dividerX = x + 8;
        int dividerY = y + 45;
        // A width of 109 ends the line at x + 117, where it meets the vertical divider at x + 116.
        int dividerWidth = 109;
        int dividerHeight = 1;

        // Horizontal divider, dark line
        guiGraphics.fill(dividerX, dividerY, dividerX + dividerWidth, dividerY + dividerHeight, 0xFF8B8B8B);

        // Horizontal divider, light line
        guiGraphics.fill(dividerX, dividerY + 1, dividerX + dividerWidth, dividerY + dividerHeight + 1, 0xFFFFFFFF);

        // Vertical divider line
        int verticalDividerX = x + 116;
        int verticalDividerY = y + 8;
        int verticalDividerHeight = 70;

        // Vertical divider, dark line
        guiGraphics.fill(verticalDividerX, verticalDividerY, verticalDividerX + 1, verticalDividerY + verticalDividerHeight, 0xFF8B8B8B);

        // Vertical divider, light line
        guiGraphics.fill(verticalDividerX + 1, verticalDividerY, verticalDividerX + 2, verticalDividerY + verticalDividerHeight, 0xFFFFFFFF);

        // Arrow from copy input slot to output slot
        drawArrowRight(guiGraphics, x + 55, y + 59);

        // Channel ID display in top-right corner
        BlockPos pos = this.menu.getPos();
        // The block entity is fetched every frame, so the id follows changes on the client copy;
        // nothing is drawn if the entity is missing, of another type, or has a null or empty id.
        if (pos != null && minecraft.level != null) {
            var be = minecraft.level.getBlockEntity(pos);
            if (be instanceof BinderStationBlockEntity station) {
                String channelId = station.getChannelId();
                if (channelId != null && !channelId.isEmpty()) {
                    // Ids longer than six characters are cut, e.g. "abcdefgh" shows as "abcdef".
                    String displayId = channelId.length() > 6 ? channelId.substring(0, 6) : channelId;
                    Component text = Component.literal("ID: " + displayId);
                    int textWidth = font.width(text);
                    // Right-aligns the text so it ends five pixels inside the panel's right edge
                    // whatever its width.
                    int idX = x + imageWidth - 5 - textWidth;
                    guiGraphics.drawString(font, text, idX, y + 5, 0x808080, false);
                }
            }
        }
    }

    /**
     * Draws an 18 by 18 bevelled frame with a 16 by 16 interior; the light bottom and right edges
     * are drawn last, so they win at the top-right and bottom-left corner pixels.
     */
    private void drawVanillaSlot(GuiGraphics guiGraphics, int x, int y) {
        // Vanilla Minecraft slot style
        int bgColor = 0xFF8B8B8B;      // Slot background (medium gray)
        int shadow = 0xFF373737;       // Dark shadow (top-left)
        int highlight = 0xFFFFFFFF;    // Light highlight (bottom-right)

        // Slot interior (fill)
        guiGraphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, bgColor);

        // Top border (dark)
        guiGraphics.fill(x, y, x + SLOT_SIZE, y + 1, shadow);

        // Left border (dark)
        guiGraphics.fill(x, y, x + 1, y + SLOT_SIZE, shadow);

        // Bottom border (light)
        guiGraphics.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, highlight);

        // Right border (light)
        guiGraphics.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, highlight);
    }

    /**
     * Draws an 8-pixel shaft on row y + 2, with single pixels above and below near the tip forming
     * the head.
     */
    private void drawArrowRight(GuiGraphics guiGraphics, int x, int y) {
        int color = 0xFF404040;

        // Draw arrow pointing right
        guiGraphics.fill(x, y + 2, x + 8, y + 3, color);
        guiGraphics.fill(x + 6, y + 1, x + 7, y + 2, color);
        guiGraphics.fill(x + 7, y + 2, x + 8, y + 3, color);
        guiGraphics.fill(x + 6, y + 3, x + 7, y + 4, color);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
        // Station hints only appear when the cursor is not over a stack, so they never overlap the
        // item tooltip drawn just above.
        if (this.hoveredSlot == null || !this.hoveredSlot.hasItem()) {
            this.renderStationSlotTooltip(guiGraphics, mouseX, mouseY);
        }
        this.renderChannelIdTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderStationSlotTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Component tooltip = null;
        // Offsets are the item positions used in renderBg without the minus one; the first
        // matching box wins, and the output slot at 80,55 gets no hint.
        if (this.isHoveringStationSlot(mouseX, mouseY, 26, 21)) {
            tooltip = Component.translatable("tooltip.ender_logistics_network.binder_station.bind_slot");
        } else if (this.isHoveringStationSlot(mouseX, mouseY, 26, 55)) {
            tooltip = Component.translatable("tooltip.ender_logistics_network.binder_station.copy_input_slot");
        } else if (this.isHoveringStationSlot(mouseX, mouseY, 134, 18)) {
            tooltip = Component.translatable("tooltip.ender_logistics_network.binder_station.clear_slot");
        }

        if (tooltip != null) {
            guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    private void renderChannelIdTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        BlockPos pos = this.menu.getPos();
        if (pos == null || this.minecraft == null || this.minecraft.level == null) {
            return;
        }

        var be = this.minecraft.level.getBlockEntity(pos);
        if (!(be instanceof BinderStationBlockEntity station) || !station.hasBoundChannel()) {
            return;
        }

        String displayId = EnderPouchItem.getShortChannelId(station.getChannelId());
        Component idText = Component.literal("ID: " + displayId);
        int width = this.font.width(idText);
        int x = this.leftPos + this.imageWidth - 5 - width;
        int y = this.topPos + 5;
        // The hover box covers one line of text at the same right-aligned spot computed in
        // renderBg.
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + this.font.lineHeight) {
            guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("tooltip.ender_logistics_network.binder_station.channel_id"),
                    Component.translatable("tooltip.ender_logistics_network.binder_station.channel_id_clear")
            ), mouseX, mouseY);
        }
    }

    /**
     * Half-open bounds; e.g. with leftPos 100 and slotX 26 the box covers mouseX 126 through 143.
     */
    private boolean isHoveringStationSlot(int mouseX, int mouseY, int slotX, int slotY) {
        int x = this.leftPos + slotX;
        int y = this.topPos + slotY;
        return mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
    }

    private static class SmallTextButton extends Button {
        SmallTextButton(int x, int y, int width, int height, Component message, Component tooltip,
                       OnPress onPress) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            // The base widget shows this tooltip on hover, separately from the screen's own
            // tooltip passes.
            this.setTooltip(Tooltip.create(tooltip));
        }

        @Override
        public void renderString(GuiGraphics guiGraphics, Font font, int color) {
            // Width and height are measured after scaling; e.g. a label 60 wide becomes ceil(43.2)
            // = 44, centred in a 60-wide button at offset 8.
            int textWidth = (int) Math.ceil(font.width(this.getMessage()) * BUTTON_TEXT_SCALE);
            // With the font's 9-pixel line height this gives ceil(6.48) = 7, so a 20-high button
            // places text at (20 - 7) / 2 + 1 = 7.
            int textHeight = (int) Math.ceil(font.lineHeight * BUTTON_TEXT_SCALE);
            int x = this.getX() + (this.getWidth() - textWidth) / 2;
            int y = this.getY() + (this.getHeight() - textHeight) / 2 + 1;
            // Push and pop keep the translate and scale from affecting anything drawn after this
            // button.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(x, y, 0.0f);
            guiGraphics.pose().scale(BUTTON_TEXT_SCALE, BUTTON_TEXT_SCALE, 1.0f);
            // Drawn at the origin because the translate already sets the position, so the offset
            // itself is not scaled; the shadow is off.
            guiGraphics.drawString(font, this.getMessage(), 0, 0, color, false);
            guiGraphics.pose().popPose();
        }
    }
}

/*
 * Draws the binder station panel entirely from filled rectangles instead of a texture. It draws a
 * bevelled grey frame, four station slots, the 27 + 9 player inventory slots, two dividers and an
 * arrow. Two small-text buttons pass ids 0 and 1 to m_105208_ together with the menu's f_38840_,
 * so what binding and clearing do is handled away from this screen. The channel ID label and its
 * hover tooltip both look up the block entity at the menu's getPos() in the client level every
 * frame. Both use the same right-aligned placement, so the hover box sits over the drawn text.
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
import net.minecraft.world.level.block.entity.BlockEntity;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;
import org.mideza.hoppevoid.menu.BinderStationMenu;

public class BinderStationScreen extends AbstractContainerScreen<BinderStationMenu> {
    /**
     * Shrinks button labels in both measuring and drawing, so centring matches what is shown: a
     * label 80 pixels wide takes ceil(57.6) = 58 pixels and still fits inside the 60-wide bind
     * button.
     */
    private static final float BUTTON_TEXT_SCALE = 0.72F;

    public BinderStationScreen(BinderStationMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Sets the fixed 176 by 166 panel size; every edge, slot and label position in m_7286_ and
        // the tooltip helpers is computed from f_97726_ and f_97727_.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97729_ = 5;
        this.f_97731_ = 74;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons are placed relative to the panel's top-left corner, the same origin the
        // background uses, so they stay aligned with the drawn slots.
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        this.m_142416_(new SmallTextButton(x + 50, y + 18, 60, 20, 
            Component.m_237115_("button.hoppervoid.bind_channel"),
            Component.m_237115_("tooltip.hoppervoid.binder_station.bind_button"),
            btn -> {
                // If either reference is null the press does nothing rather than throwing.
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                }
            }));

        // Sits at x + 120, right of the vertical divider drawn at x + 116 to x + 118, and sends id
        // 1 instead of 0.
        this.m_142416_(new SmallTextButton(x + 120, y + 40, 52, 20, 
            Component.m_237115_("button.hoppervoid.clear_channel"),
            Component.m_237115_("tooltip.hoppervoid.binder_station.clear_button"),
            btn -> {
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 1);
                }
            }));

    }

    // Custom button to scale text for long labels
    private static class SmallTextButton extends Button {
        SmallTextButton(int x, int y, int width, int height, Component message, Component tooltip, OnPress onPress) {
            // The tooltip is attached once at construction, so each button carries its own hover
            // text without any per-frame work in the screen.
            super(x, y, width, height, message, onPress, f_252438_);
            this.m_257544_(Tooltip.m_257550_(tooltip));
        }

        @Override
        public void m_280139_(GuiGraphics guiGraphics, Font font, int color) {
            // Rounding up the scaled size keeps the centring from under-reserving space: with a
            // 60-wide button and a 50-pixel label, the scaled width is ceil(36.0) = 36, so textX =
            // left + 12.
            int textWidth = (int) Math.ceil(font.m_92852_(this.m_6035_()) * BUTTON_TEXT_SCALE);
            int textHeight = (int) Math.ceil(font.f_92710_ * BUTTON_TEXT_SCALE);
            int textX = this.m_252754_() + (this.m_5711_() - textWidth) / 2;
            // The extra pixel nudges the shrunken text down so it looks vertically centred.
            int textY = this.m_252907_() + (this.m_93694_() - textHeight) / 2 + 1;
            // Translating before scaling keeps textX and textY in unscaled pixels while the text
            // is drawn at 0,0 in scaled space; restoring the pose afterwards stops the scale from
            // affecting anything drawn later.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(textX, textY, 0.0f);
            guiGraphics.m_280168_().m_85841_(BUTTON_TEXT_SCALE, BUTTON_TEXT_SCALE, 1.0f);
            guiGraphics.m_280614_(font, this.m_6035_(), 0, 0, color, false);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        int bgColor = 0xFFC6C6C6;
        int lightBorder = 0xFFFFFFFF;
        int darkBorder = 0xFF555555;
        int blackBorder = 0xFF000000;

        // Three overlapping fills leave the outermost two pixels of each corner unfilled, which
        // gives the panel rounded corners.
        guiGraphics.m_280509_(x + 2, y, x + this.f_97726_ - 2, y + this.f_97727_, bgColor);
        guiGraphics.m_280509_(x, y + 2, x + this.f_97726_, y + this.f_97727_ - 2, bgColor);
        guiGraphics.m_280509_(x + 1, y + 1, x + this.f_97726_ - 1, y + this.f_97727_ - 1, bgColor);

        // A one-pixel black outline sits just outside each side and stops two pixels short of the
        // corners.
        guiGraphics.m_280509_(x + 2, y - 1, x + this.f_97726_ - 2, y, blackBorder);
        guiGraphics.m_280509_(x + 2, y + this.f_97727_, x + this.f_97726_ - 2, y + this.f_97727_ + 1, blackBorder);
        guiGraphics.m_280509_(x - 1, y + 2, x, y + this.f_97727_ - 2, blackBorder);
        guiGraphics.m_280509_(x + this.f_97726_, y + 2, x + this.f_97726_ + 1, y + this.f_97727_ - 2, blackBorder);

        // Eight single black pixels step diagonally around each cut corner, joining the straight
        // outline segments.
        guiGraphics.m_280509_(x + 1, y, x + 2, y + 1, blackBorder);
        guiGraphics.m_280509_(x, y + 1, x + 1, y + 2, blackBorder);
        guiGraphics.m_280509_(x + this.f_97726_ - 2, y, x + this.f_97726_ - 1, y + 1, blackBorder);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y + 1, x + this.f_97726_, y + 2, blackBorder);
        guiGraphics.m_280509_(x + 1, y + this.f_97727_ - 1, x + 2, y + this.f_97727_, blackBorder);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 2, x + 1, y + this.f_97727_ - 1, blackBorder);
        guiGraphics.m_280509_(x + this.f_97726_ - 2, y + this.f_97727_ - 1, x + this.f_97726_ - 1, y + this.f_97727_, blackBorder);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y + this.f_97727_ - 2, x + this.f_97726_, y + this.f_97727_ - 1, blackBorder);

        // White top and left edges with dark right and bottom edges give the panel a raised look.
        guiGraphics.m_280509_(x + 2, y, x + this.f_97726_ - 2, y + 1, lightBorder);
        guiGraphics.m_280509_(x, y + 2, x + 1, y + this.f_97727_ - 2, lightBorder);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y + 2, x + this.f_97726_, y + this.f_97727_ - 2, darkBorder);
        guiGraphics.m_280509_(x + 2, y + this.f_97727_ - 1, x + this.f_97726_ - 2, y + this.f_97727_, darkBorder);

        int slotSize = 18;
        // Frames are drawn one pixel up and left of the hit boxes in renderStationSlotTooltip
        // (25,20 drawn versus 26,21 tested), because each frame has a one-pixel border around its
        // interior.
        drawVanillaSlot(guiGraphics, x + 25, y + 20);
        drawVanillaSlot(guiGraphics, x + 25, y + 54);
        drawVanillaSlot(guiGraphics, x + 79, y + 54);
        drawVanillaSlot(guiGraphics, x + 133, y + 17);

        // Three rows of nine slots at an 18-pixel pitch start at y + 83; the hotbar at y + 141
        // sits 83 + 3 * 18 + 4, leaving a 4-pixel gap.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawVanillaSlot(guiGraphics, x + 7 + col * slotSize, y + 83 + row * slotSize);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawVanillaSlot(guiGraphics, x + 7 + col * slotSize, y + 141);
        }

        // The horizontal divider is a dark line over a white line, running left of the vertical
        // divider.
        int dividerY = y + 46;
        int dividerLeft = x + 8;
        int dividerRight = x + 117;
        guiGraphics.m_280509_(dividerLeft, dividerY - 1, dividerRight, dividerY, 0xFF8B8B8B);
        guiGraphics.m_280509_(dividerLeft, dividerY, dividerRight, dividerY + 1, 0xFFFFFFFF);

        guiGraphics.m_280509_(x + 116, y + 8, x + 117, y + 78, 0xFF8B8B8B);
        guiGraphics.m_280509_(x + 117, y + 8, x + 118, y + 78, 0xFFFFFFFF);

        drawArrowRight(guiGraphics, x + 55, y + 59);

        // The label shows only when a position, a client level, a BinderStationBlockEntity and a
        // non-empty channel id are all present.
        BlockPos pos = this.f_97732_.getPos();
        if (pos != null && this.f_96541_.f_91073_ != null) {
            BlockEntity be = this.f_96541_.f_91073_.m_7702_(pos);
            if (be instanceof BinderStationBlockEntity binderStation) {
                String channelId = binderStation.getChannelId();
                if (channelId != null && !channelId.isEmpty()) {
                    String displayId = EnderPouchItem.getShortChannelId(channelId);
                    Component text = Component.m_237113_("ID: " + displayId);
                    int textWidth = this.f_96547_.m_92852_(text);
                    // Right-aligns the label 5 pixels from the panel edge: with a 40-pixel label,
                    // idX = x + 131.
                    int idX = x + this.f_97726_ - 5 - textWidth;
                    guiGraphics.m_280614_(this.f_96547_, text, idX, y + 5, 0x808080, false);
                }
            }
        }
    }

    /**
     * Darker top and left edges with white bottom and right edges make the 18-pixel slot look
     * sunken around its 16-by-16 interior.
     */
    private void drawVanillaSlot(GuiGraphics guiGraphics, int x, int y) {
        int slotSize = 18;
        int bgColor = 0xFF8B8B8B;
        int shadow = 0xFF373737;
        int highlight = 0xFFFFFFFF;

        guiGraphics.m_280509_(x + 1, y + 1, x + slotSize - 1, y + slotSize - 1, bgColor);
        guiGraphics.m_280509_(x, y, x + slotSize, y + 1, shadow);
        guiGraphics.m_280509_(x, y, x + 1, y + slotSize, shadow);
        guiGraphics.m_280509_(x, y + slotSize - 1, x + slotSize, y + slotSize, highlight);
        guiGraphics.m_280509_(x + slotSize - 1, y, x + slotSize, y + slotSize, highlight);
    }

    /**
     * An 8-pixel shaft with three pixels around its right end forms the arrow head.
     */
    private void drawArrowRight(GuiGraphics guiGraphics, int x, int y) {
        int color = 0xFF404040;
        guiGraphics.m_280509_(x, y + 2, x + 8, y + 3, color);
        guiGraphics.m_280509_(x + 6, y + 1, x + 7, y + 2, color);
        guiGraphics.m_280509_(x + 7, y + 2, x + 8, y + 3, color);
        guiGraphics.m_280509_(x + 6, y + 3, x + 7, y + 4, color);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the base rendering, then the standard tooltip, and the custom
        // tooltips last so they draw on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        // Station slot hints appear only when f_97734_ is null or m_6657_ returns false on it, so
        // they do not stack with another tooltip.
        if (this.f_97734_ == null || !this.f_97734_.m_6657_()) {
            renderStationSlotTooltip(guiGraphics, mouseX, mouseY);
        }
        renderChannelIdTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderStationSlotTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Component tooltip = null;
        // The first matching box wins; the slot drawn at 79,54 has no hint.
        if (isHoveringStationSlot(mouseX, mouseY, 26, 21)) {
            tooltip = Component.m_237115_("tooltip.hoppervoid.binder_station.bind_slot");
        } else if (isHoveringStationSlot(mouseX, mouseY, 26, 55)) {
            tooltip = Component.m_237115_("tooltip.hoppervoid.binder_station.copy_input_slot");
        } else if (isHoveringStationSlot(mouseX, mouseY, 134, 18)) {
            tooltip = Component.m_237115_("tooltip.hoppervoid.binder_station.clear_slot");
        }
        if (tooltip != null) {
            guiGraphics.m_280557_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Gates on hasBoundChannel rather than the null-or-empty check the background uses, but
     * recomputes the same text and position.
     */
    private void renderChannelIdTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        BlockPos pos = this.f_97732_.getPos();
        if (pos == null || this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        BlockEntity be = this.f_96541_.f_91073_.m_7702_(pos);
        if (!(be instanceof BinderStationBlockEntity binderStation) || !binderStation.hasBoundChannel()) {
            return;
        }
        String displayId = EnderPouchItem.getShortChannelId(binderStation.getChannelId());
        Component idText = Component.m_237113_("ID: " + displayId);
        int width = this.f_96547_.m_92852_(idText);
        int x = this.f_97735_ + this.f_97726_ - 5 - width;
        int y = this.f_97736_ + 5;
        // The hit box is half-open, spanning the label's width and f_92710_ rows down from y.
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + this.f_96547_.f_92710_) {
            guiGraphics.m_280666_(this.f_96547_, List.of(
                Component.m_237115_("tooltip.hoppervoid.binder_station.channel_id"),
                Component.m_237115_("tooltip.hoppervoid.binder_station.channel_id_clear")
            ), mouseX, mouseY);
        }
    }

    /**
     * The hit box is a half-open 18-by-18 square offset from the panel origin: with origin x 100
     * and slotX 26, it accepts mouseX 126 to 143.
     */
    private boolean isHoveringStationSlot(int mouseX, int mouseY, int slotX, int slotY) {
        int x = this.f_97735_ + slotX;
        int y = this.f_97736_ + slotY;
        return mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
    }
}

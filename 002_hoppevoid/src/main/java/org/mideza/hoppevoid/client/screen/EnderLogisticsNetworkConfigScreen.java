/*
 * A client-side settings screen that edits the global Config values through toggle buttons and a
 * numeric box, laid out in one scrolling column. init places each scrolling widget at an
 * unscrolled y, records that y in widgetBaseY, and applyScroll moves the widgets by scrollOffset
 * and hides any that fall wholly outside the band between VIEW_TOP and getViewBottom. render clips
 * drawing to that band and draws two hand-drawn panels (the capacity block and the mode
 * description) shifted by the same scrollOffset, then draws the scrollbar and the fixed Done
 * button outside the clip. The mouse wheel, scrollbar clicks and scrollbar drags all change
 * scrollOffset and then call applyScroll. Each button writes Config through its setter and then
 * rebuilds its label from Config, and the two ender hopper toggles also decide which dependent
 * buttons stay active.
 */
package org.mideza.hoppevoid.client.screen;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.mideza.hoppevoid.Config;

public class EnderLogisticsNetworkConfigScreen extends Screen {
    private static final int BUTTON_WIDTH = 230;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical distance between the tops of consecutive rows, also used as the scroll distance for
     * one wheel notch.
     */
    private static final int ROW_STEP = 22;
    /**
     * Height of the bordered capacity panel; the row after it starts 2 px below its bottom edge.
     */
    private static final int CAPACITY_BLOCK_HEIGHT = 44;
    private static final int VIEW_TOP = 32;
    /**
     * Space kept below the scrolling band, which holds the Done button placed at height - 32.
     */
    private static final int VIEW_BOTTOM_MARGIN = 48;
    private static final int SCROLLBAR_WIDTH = 6;

    private final Screen parent;
    private final List<AbstractWidget> scrollingWidgets = new ArrayList<>();
    /**
     * Unscrolled y of each scrolling widget, keyed by widget instance, so applyScroll can always
     * recompute positions from scrollOffset instead of moving them step by step.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new IdentityHashMap<>();
    private int capacityBlockX;
    private int capacityBlockY;
    private int capacityBlockWidth;
    private int modeDescriptionX;
    private int modeDescriptionY;
    private int modeDescriptionWidth;
    /**
     * Height in pixels of everything laid out from VIEW_TOP down to the last row, used to find the
     * largest allowed scroll.
     */
    private int contentHeight;
    private int scrollOffset;
    private boolean draggingScrollbar;
    private Button enderHopperFunctionButton;
    private Button linkedBarrelButton;
    private Button doneButton;

    public EnderLogisticsNetworkConfigScreen(Screen parent) {
        super(Component.translatable("config.ender_logistics_network.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init can run again on the same screen (for example after a resize), so the old widget
        // lists and scroll state are dropped before rebuilding; otherwise stale widgets would pile
        // up.
        this.scrollingWidgets.clear();
        this.widgetBaseY.clear();
        this.scrollOffset = 0;
        this.draggingScrollbar = false;

        int centerX = this.width / 2;
        // The column is at most 230 px wide but shrinks to leave 18 px on each side; with a window
        // 200 px wide it becomes 164.
        int buttonWidth = Math.min(BUTTON_WIDTH, this.width - 36);
        int left = centerX - buttonWidth / 2;
        int y = 34;
        this.capacityBlockX = left;
        this.capacityBlockY = y;
        this.capacityBlockWidth = buttonWidth;
        // The box sits between the minus and plus buttons: minus spans x+4 to x+32, the box x+36
        // to x+w-36, plus x+w-32 to x+w-4; at w = 230 the box is 158 px wide.
        EditBox capacityBox = new EditBox(this.font, this.capacityBlockX + 36, this.capacityBlockY + 20, buttonWidth - 72, BUTTON_HEIGHT,
                Component.translatable("config.ender_logistics_network.advanced_bundle_capacity"));
        capacityBox.setValue(Integer.toString(Config.advancedBundleCapacity));
        capacityBox.setMaxLength(4);
        // Only up to four digits are accepted, and the empty string is let through so the player
        // can clear the field while typing.
        capacityBox.setFilter(value -> value.isEmpty() || value.matches("\\d{0,4}"));
        // An empty field leaves Config unchanged until a digit is typed.
        capacityBox.setResponder(value -> {
            if (!value.isEmpty()) {
                Config.setAdvancedBundleCapacity(Integer.parseInt(value));
            }
        });
        this.addScrollingWidget(Button.builder(Component.literal("-"), button -> {
            // The box is refilled from Config after the setter runs, so it shows the value Config
            // ended up holding rather than the sum computed here.
            Config.setAdvancedBundleCapacity(Config.advancedBundleCapacity - 16);
            capacityBox.setValue(Integer.toString(Config.advancedBundleCapacity));
        }).bounds(this.capacityBlockX + 4, this.capacityBlockY + 20, 28, BUTTON_HEIGHT).build());
        this.addScrollingWidget(capacityBox);
        this.addScrollingWidget(Button.builder(Component.literal("+"), button -> {
            Config.setAdvancedBundleCapacity(Config.advancedBundleCapacity + 16);
            capacityBox.setValue(Integer.toString(Config.advancedBundleCapacity));
        }).bounds(this.capacityBlockX + buttonWidth - 32, this.capacityBlockY + 20, 28, BUTTON_HEIGHT).build());
        // Skips the 44 px panel plus a 2 px gap, so the mode button lands at y = 80.
        y += CAPACITY_BLOCK_HEIGHT + 2;
        this.addScrollingWidget(Button.builder(advancedBundleModeText(), button -> {
            Config.setAdvancedBundleMode(Config.advancedBundleMode.next());
            button.setMessage(advancedBundleModeText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        // The description panel is not a widget; only its position is saved here and render draws
        // it, with 40 px reserved (a 36 px panel and a 4 px gap).
        this.modeDescriptionX = left;
        this.modeDescriptionY = y;
        this.modeDescriptionWidth = buttonWidth;
        y += 40;
        this.addScrollingWidget(Button.builder(keepPouchText(), button -> {
            Config.setCuriosPouchKeepOnDeath(!Config.curiosPouchKeepOnDeath);
            button.setMessage(keepPouchText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        this.addScrollingWidget(Button.builder(enderPouchChestEnabledText(), button -> {
            Config.setEnderPouchChestEnabled(!Config.enderPouchChestEnabled);
            button.setMessage(enderPouchChestEnabledText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        this.addScrollingWidget(Button.builder(stationCreationEnabledText(), button -> {
            Config.setBinderStationPouchCreationEnabled(!Config.binderStationPouchCreationEnabled);
            button.setMessage(stationCreationEnabledText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        this.addScrollingWidget(Button.builder(advancedBundleEnabledText(), button -> {
            Config.setAdvancedBundleEnabled(!Config.advancedBundleEnabled);
            button.setMessage(advancedBundleEnabledText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        this.addScrollingWidget(Button.builder(woodenHopperEnabledText(), button -> {
            Config.setWoodenHopperEnabled(!Config.woodenHopperEnabled);
            button.setMessage(woodenHopperEnabledText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        this.addScrollingWidget(Button.builder(enderHopperEnabledText(), button -> {
            Config.setEnderHopperEnabled(!Config.enderHopperEnabled);
            button.setMessage(enderHopperEnabledText());
            refreshHopperDependencyButtons();
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build());
        y += ROW_STEP;
        // Kept in a field, like linkedBarrelButton, so refreshHopperDependencyButtons can switch
        // it on and off when another toggle changes.
        this.enderHopperFunctionButton = Button.builder(enderHopperFunctionEnabledText(), button -> {
            Config.setEnderHopperFunctionEnabled(!Config.enderHopperFunctionEnabled);
            button.setMessage(enderHopperFunctionEnabledText());
            refreshHopperDependencyButtons();
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build();
        this.addScrollingWidget(this.enderHopperFunctionButton);
        y += ROW_STEP;
        this.linkedBarrelButton = Button.builder(linkedBarrelEnabledText(), button -> {
            Config.setLinkedBarrelEnabled(!Config.linkedBarrelEnabled);
            button.setMessage(linkedBarrelEnabledText());
        }).bounds(left, y, buttonWidth, BUTTON_HEIGHT).build();
        this.addScrollingWidget(this.linkedBarrelButton);
        // Runs after both dependent buttons exist, so their initial active state matches Config.
        refreshHopperDependencyButtons();
        // The last row starts at y = 296 with the layout above, giving 296 + 20 - 32 + 4 = 288 px
        // of content.
        this.contentHeight = y + BUTTON_HEIGHT - VIEW_TOP + 4;
        // Applied even with no scroll yet, so widgets below the band start hidden on short
        // windows.
        applyScroll();

        // Added as a plain renderable, not a scrolling widget, so it keeps its place at the bottom
        // and ignores scrollOffset.
        this.doneButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.minecraft.setScreen(this.parent))
                .bounds(centerX - 90, this.height - 32, 180, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render is not called, so every piece, the Done button included, is drawn here by
        // hand.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
        int viewBottom = this.getViewBottom();
        // The scissor keeps the panels and the scrolled widgets from drawing over the title or the
        // Done button.
        guiGraphics.enableScissor(0, VIEW_TOP, this.width, viewBottom);
        renderCapacityBlock(guiGraphics);
        renderModeDescription(guiGraphics);
        for (AbstractWidget widget : this.scrollingWidgets) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.disableScissor();
        renderScrollbar(guiGraphics);
        this.doneButton.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private static Component keepPouchText() {
        return Component.translatable("config.ender_logistics_network.curios_pouch_keep_on_death.button",
                onOff(Config.curiosPouchKeepOnDeath));
    }

    private static Component advancedBundleEnabledText() {
        return Component.translatable("config.ender_logistics_network.advanced_bundle_enabled.button",
                onOff(Config.advancedBundleEnabled));
    }

    private static Component advancedBundleModeText() {
        return Component.translatable("config.ender_logistics_network.advanced_bundle_mode.button",
                Component.translatable(Config.advancedBundleMode.getTranslationKey()));
    }

    private static Component linkedBarrelEnabledText() {
        return Component.translatable("config.ender_logistics_network.linked_barrel_enabled.button",
                onOff(Config.linkedBarrelEnabled));
    }

    private static Component woodenHopperEnabledText() {
        return Component.translatable("config.ender_logistics_network.wooden_hopper_enabled.button",
                onOff(Config.woodenHopperEnabled));
    }

    private static Component enderHopperEnabledText() {
        return Component.translatable("config.ender_logistics_network.ender_hopper_enabled.button",
                onOff(Config.enderHopperEnabled));
    }

    private static Component enderHopperFunctionEnabledText() {
        return Component.translatable("config.ender_logistics_network.ender_hopper_function_enabled.button",
                onOff(Config.enderHopperFunctionEnabled));
    }

    private static Component stationCreationEnabledText() {
        return Component.translatable("config.ender_logistics_network.binder_station_pouch_creation_enabled.button",
                onOff(Config.binderStationPouchCreationEnabled));
    }

    private static Component enderPouchChestEnabledText() {
        return Component.translatable("config.ender_logistics_network.ender_pouch_chest_enabled.button",
                onOff(Config.enderPouchChestEnabled));
    }

    /**
     * Uses the shared On and Off keys so every toggle label reads the same.
     */
    private static Component onOff(boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }

    /**
     * The function toggle is usable only while the ender hopper is enabled, and the linked barrel
     * toggle needs both; disabling a button leaves its Config value unchanged, and the labels are
     * refreshed so they still show the stored value. The null checks skip buttons that have not
     * been built yet.
     */
    private void refreshHopperDependencyButtons() {
        if (this.enderHopperFunctionButton != null) {
            this.enderHopperFunctionButton.active = Config.enderHopperEnabled;
            this.enderHopperFunctionButton.setMessage(enderHopperFunctionEnabledText());
        }
        if (this.linkedBarrelButton != null) {
            this.linkedBarrelButton.active = Config.enderHopperEnabled && Config.enderHopperFunctionEnabled;
            this.linkedBarrelButton.setMessage(linkedBarrelEnabledText());
        }
    }

    /**
     * addWidget registers the widget for input only; drawing happens in render's own loop. The
     * base y is read from the widget's current bounds, so a widget must be positioned before it is
     * added here.
     */
    private <T extends AbstractWidget> T addScrollingWidget(T widget) {
        this.addWidget(widget);
        this.scrollingWidgets.add(widget);
        this.widgetBaseY.put(widget, widget.getY());
        return widget;
    }

    private int getViewBottom() {
        // Keeps the band at least one button tall; with a window 240 px high it ends at 192,
        // giving a 160 px viewport.
        return Math.max(VIEW_TOP + BUTTON_HEIGHT, this.height - VIEW_BOTTOM_MARGIN);
    }

    private int getViewportHeight() {
        return this.getViewBottom() - VIEW_TOP;
    }

    private int getMaxScroll() {
        // With 288 px of content in a 160 px viewport the maximum scroll is 128; content that fits
        // gives 0 and disables scrolling.
        return Math.max(0, this.contentHeight - this.getViewportHeight());
    }

    private void applyScroll() {
        // Clamped again because a resize can shrink the allowed range below the current offset.
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, this.getMaxScroll());
        int viewBottom = this.getViewBottom();
        for (AbstractWidget widget : this.scrollingWidgets) {
            int y = this.widgetBaseY.get(widget) - this.scrollOffset;
            widget.setY(y);
            // A widget that overlaps the band even partly stays visible and clickable, and the
            // scissor hides its overhang; widgets entirely outside are made invisible so they
            // neither draw nor take clicks.
            widget.visible = y < viewBottom && y + widget.getHeight() > VIEW_TOP;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.getMaxScroll() > 0 && mouseY >= VIEW_TOP && mouseY < this.getViewBottom()) {
            // Only the sign of the wheel amount is used, so each event moves exactly one row;
            // scrolling up (positive) lowers the offset.
            this.scrollOffset = Mth.clamp(this.scrollOffset - (int) Math.signum(verticalAmount) * ROW_STEP, 0, this.getMaxScroll());
            applyScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on the track jumps the thumb to the cursor and starts a drag that
        // mouseDragged continues.
        if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.draggingScrollbar) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Cleared on every release, wherever the cursor is, so a drag can never stay stuck on.
        this.draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void updateScrollFromMouse(double mouseY) {
        int viewportHeight = this.getViewportHeight();
        int thumbHeight = getScrollbarThumbHeight();
        // The floor of 1 avoids dividing by zero when the thumb fills the whole viewport.
        int travel = Math.max(1, viewportHeight - thumbHeight);
        // Maps the cursor so the thumb's center follows it. With a 160 px viewport and 288 px
        // content the thumb is 88 px and travel 72; a cursor at y = 112 gives (112 - 32 - 44) / 72
        // = 0.5, so the offset becomes 64.
        double relativeStart = (mouseY - VIEW_TOP - thumbHeight / 2.0D) / travel;
        this.scrollOffset = Mth.clamp((int) Math.round(relativeStart * this.getMaxScroll()), 0, this.getMaxScroll());
        applyScroll();
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        // Same x as renderScrollbar: 5 px right of the column's right edge.
        int x = this.width / 2 + this.capacityBlockWidth / 2 + 5;
        return this.getMaxScroll() > 0 && mouseX >= x && mouseX < x + SCROLLBAR_WIDTH && mouseY >= VIEW_TOP && mouseY < this.getViewBottom();
    }

    private int getScrollbarThumbHeight() {
        int viewportHeight = this.getViewportHeight();
        // The thumb's share of the track equals the visible share of the content, but it is never
        // shorter than 20 px; 160 * 160 / 288 rounds down to 88.
        return Math.max(20, viewportHeight * viewportHeight / Math.max(viewportHeight, this.contentHeight));
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        if (this.getMaxScroll() <= 0) {
            return;
        }
        int x = this.width / 2 + this.capacityBlockWidth / 2 + 5;
        int bottom = this.getViewBottom();
        int thumbHeight = this.getScrollbarThumbHeight();
        int travel = this.getViewportHeight() - thumbHeight;
        // With offset 64 out of 128 and travel 72, the thumb top sits at 32 + 36 = 68.
        int thumbY = VIEW_TOP + Math.round(this.scrollOffset / (float) this.getMaxScroll() * travel);
        guiGraphics.fill(x, VIEW_TOP, x + SCROLLBAR_WIDTH, bottom, 0x66000000);
        guiGraphics.fill(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight, this.draggingScrollbar ? 0xFFE0E0E0 : 0xFFAAAAAA);
    }

    private void renderCapacityBlock(GuiGraphics guiGraphics) {
        // Unlike the description panel below, this panel's buttons and box are real widgets placed
        // 20 px down inside it; they scroll through applyScroll, and since both use scrollOffset
        // they stay aligned with the panel.
        if (this.capacityBlockWidth <= 0) {
            return;
        }
        int y = this.capacityBlockY - this.scrollOffset;
        int right = this.capacityBlockX + this.capacityBlockWidth;
        int bottom = y + CAPACITY_BLOCK_HEIGHT;
        guiGraphics.fill(this.capacityBlockX, y, right, bottom, 0x66000000);
        // Lighter top and left edges with darker bottom and right edges give the panel a raised
        // bevel.
        guiGraphics.fill(this.capacityBlockX, y, right, y + 1, 0xFF606060);
        guiGraphics.fill(this.capacityBlockX, bottom - 1, right, bottom, 0xFF202020);
        guiGraphics.fill(this.capacityBlockX, y, this.capacityBlockX + 1, bottom, 0xFF606060);
        guiGraphics.fill(right - 1, y, right, bottom, 0xFF202020);
        guiGraphics.drawCenteredString(this.font, Component.translatable("config.ender_logistics_network.advanced_bundle_capacity.label"),
                this.width / 2, y + 7, 0xFFFFFF);
    }

    private void renderModeDescription(GuiGraphics guiGraphics) {
        if (this.modeDescriptionWidth <= 0) {
            return;
        }
        int y = this.modeDescriptionY - this.scrollOffset;
        int bottom = y + 36;
        guiGraphics.fill(this.modeDescriptionX, y, this.modeDescriptionX + this.modeDescriptionWidth, bottom, 0x66000000);
        // Only VANILLA_UNSTACKABLES has its own description; every other mode shows the default
        // text.
        Component text = Component.translatable(Config.advancedBundleMode == Config.AdvancedBundleMode.VANILLA_UNSTACKABLES
                ? "config.ender_logistics_network.advanced_bundle_mode.vanilla_unstackables.description"
                : "config.ender_logistics_network.advanced_bundle_mode.default.description");
        int textY = y + 5;
        // Text is wrapped to the panel width minus a 5 px inset on each side.
        for (FormattedCharSequence line : this.font.split(text, this.modeDescriptionWidth - 10)) {
            // Lines that would not fit fully inside the 36 px panel are dropped; with the standard
            // 9 px line height that allows three lines, at y + 5, 14 and 23.
            if (textY + this.font.lineHeight > bottom) {
                break;
            }
            guiGraphics.drawString(this.font, line, this.modeDescriptionX + 5, textY, 0xD0D0D0, false);
            textY += this.font.lineHeight;
        }
    }
}

/*
 * Builds a scrollable settings screen that edits the static values in Config directly: every
 * button and text field writes through a Config setter as soon as it is clicked or edited, then
 * rebuilds its own caption or text from the stored value. The widget-building override lays
 * everything out once. It records each widget's unscrolled y in widgetBaseY and the positions of
 * the drawn boxes in fields, and applyScroll then shifts every scrolling widget by scrollOffset.
 * Rendering clips to the band between VIEW_TOP and getViewBottom for all scrolled content, and
 * draws the scrollbar and Done button outside that clip. Wheel, scrollbar click and scrollbar drag
 * all end in a new scrollOffset followed by applyScroll. Some buttons are active only while other
 * settings are on, kept in step by the two refresh methods.
 */
package org.mideza.hoppevoid.client.screen;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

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

public class HopperVoidConfigScreen extends Screen {
    /**
     * Upper bound only; the real column width is the smaller of this and f_96543_ - 36, so a 200
     * px wide screen gets a 164 px column.
     */
    private static final int BUTTON_WIDTH = 230;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical distance between stacked button rows, and also the distance one wheel notch
     * scrolls.
     */
    private static final int ROW_STEP = 22;
    /**
     * Height of the framed capacity box; its label sits 7 px and its controls 20 px below the box
     * top.
     */
    private static final int CAPACITY_BLOCK_HEIGHT = 44;
    private static final int SECTION_LABEL_HEIGHT = 16;
    /**
     * One number row: a label line, then the minus, field and plus controls placed 16 px below the
     * label.
     */
    private static final int NUMBER_ROW_HEIGHT = 42;
    /**
     * The scrolling band runs from y 32 down to 48 px above the bottom edge, leaving room for the
     * title above and the Done button below.
     */
    private static final int VIEW_TOP = 32;
    private static final int VIEW_BOTTOM_MARGIN = 48;
    private static final int SCROLLBAR_WIDTH = 6;
    /**
     * ARGB fills with a shared translucent alpha, indexed by tier - 1, so the tier loop must not
     * run past four.
     */
    private static final int[] NECKLACE_PANEL_COLORS = {
        0x553579B8,
        0x5546A35D,
        0x55B07A2E,
        0x55935AB7
    };
    private final Screen parent;
    /**
     * Widgets that move with scrolling; they are drawn by hand inside the clip in the render
     * override.
     */
    private final List<AbstractWidget> scrollingWidgets = new ArrayList<>();
    /**
     * Subset of scrollingWidgets whose active state follows the master necklace toggle.
     */
    private final List<AbstractWidget> necklaceDependentWidgets = new ArrayList<>();
    private final List<ScrollingLabel> scrollingLabels = new ArrayList<>();
    private final List<TierPanel> tierPanels = new ArrayList<>();
    /**
     * Keyed by widget identity; holds each widget's unscrolled y so applyScroll recomputes
     * positions from a fixed base instead of accumulating shifts.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new IdentityHashMap<>();
    /**
     * Unscrolled content coordinates of the capacity box; renderCapacityBlock subtracts
     * scrollOffset when drawing.
     */
    private int capacityBlockX;
    private int capacityBlockY;
    private int capacityBlockWidth;
    /**
     * Unscrolled position of the mode description box, reserved during layout but not backed by
     * any widget.
     */
    private int modeDescriptionX;
    private int modeDescriptionY;
    private int modeDescriptionWidth;
    /**
     * Total content height measured from VIEW_TOP, compared against the viewport height to get the
     * scroll range.
     */
    private int contentHeight;
    /**
     * Pixels the content is shifted up; applyScroll keeps it within 0 to getMaxScroll.
     */
    private int scrollOffset;
    /**
     * Set by a left click on the scrollbar and cleared by any mouse release; it also lightens the
     * thumb.
     */
    private boolean draggingScrollbar;
    /**
     * Held so refreshHopperDependencyButtons can change their active state after creation; null
     * until the build pass reaches them.
     */
    private Button enderHopperFunctionButton;
    private Button linkedBarrelButton;
    private Button doneButton;

    public HopperVoidConfigScreen(Screen parent) {
        super(Component.m_237115_("config.hoppervoid.title"));
        this.parent = parent;
    }

    /**
     * Rebuilds the whole layout. Every list, the scroll offset and the drag flag are reset first
     * so that a repeated pass starts from scratch rather than adding duplicates. The y cursor
     * walks down the column, and each step adds the height of the row just placed.
     */
    @Override
    protected void m_7856_() {
        this.scrollingWidgets.clear();
        this.necklaceDependentWidgets.clear();
        this.scrollingLabels.clear();
        this.tierPanels.clear();
        this.widgetBaseY.clear();
        this.scrollOffset = 0;
        this.draggingScrollbar = false;

        int centerX = this.f_96543_ / 2;
        int buttonWidth = Math.min(BUTTON_WIDTH, this.f_96543_ - 36);
        int x = centerX - buttonWidth / 2;
        // Content begins 2 px below the top of the scrolling band.
        int y = VIEW_TOP + 2;
        this.capacityBlockX = x;
        this.capacityBlockY = y;
        this.capacityBlockWidth = buttonWidth;

        // The field fills the middle of the box and leaves 36 px on each side for the 28 px minus
        // and plus buttons placed at +4 and width - 32.
        EditBox capacityInput = new EditBox(this.f_96547_, this.capacityBlockX + 36, this.capacityBlockY + 20, buttonWidth - 72, BUTTON_HEIGHT, Component.m_237115_("config.hoppervoid.advanced_bundle_capacity"));
        capacityInput.m_94144_(Integer.toString(Config.advancedBundleCapacity));
        capacityInput.m_94199_(4);
        // Accepts at most four digits and no sign, so Integer.parseInt below only ever sees a
        // non-negative number; an empty field is allowed so the user can clear it while typing.
        capacityInput.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,4}"));
        // Each valid edit is written at once; an empty field writes nothing, so Config keeps its
        // last value.
        capacityInput.m_94151_(value -> {
            if (!value.isEmpty()) {
                Config.setAdvancedBundleCapacity(Integer.parseInt(value));
            }
        });

        // Steps by 16, then reloads the field from Config so it shows the stored value, not the
        // computed one.
        this.addScrollingWidget(Button.m_253074_(Component.m_237113_("-"), button -> {
            Config.setAdvancedBundleCapacity(Config.advancedBundleCapacity - 16);
            capacityInput.m_94144_(Integer.toString(Config.advancedBundleCapacity));
        }).m_252987_(this.capacityBlockX + 4, this.capacityBlockY + 20, 28, BUTTON_HEIGHT).m_253136_());

        this.addScrollingWidget(capacityInput);

        this.addScrollingWidget(Button.m_253074_(Component.m_237113_("+"), button -> {
            Config.setAdvancedBundleCapacity(Config.advancedBundleCapacity + 16);
            capacityInput.m_94144_(Integer.toString(Config.advancedBundleCapacity));
        }).m_252987_(this.capacityBlockX + buttonWidth - 32, this.capacityBlockY + 20, 28, BUTTON_HEIGHT).m_253136_());

        // Skip past the capacity box plus a 2 px gap.
        y += CAPACITY_BLOCK_HEIGHT + 2;

        // Cycles to the next mode; the description box beneath reads the current mode every frame,
        // so it follows without being rebuilt.
        this.addScrollingWidget(Button.m_253074_(advancedBundleModeText(), button -> {
            Config.setAdvancedBundleMode(Config.advancedBundleMode.next());
            button.m_93666_(advancedBundleModeText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        // The description box is drawn 36 px high; advancing 40 leaves a 4 px gap before the next
        // button.
        this.modeDescriptionX = x;
        this.modeDescriptionY = y;
        this.modeDescriptionWidth = buttonWidth;
        y += 40;

        this.addScrollingWidget(Button.m_253074_(keepPouchText(), button -> {
            Config.setCuriosPouchKeepOnDeath(!Config.curiosPouchKeepOnDeath);
            button.m_93666_(keepPouchText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        this.addScrollingWidget(Button.m_253074_(enderPouchChestEnabledText(), button -> {
            Config.setEnderPouchChestEnabled(!Config.enderPouchChestEnabled);
            button.m_93666_(enderPouchChestEnabledText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        this.addScrollingWidget(Button.m_253074_(stationCreationEnabledText(), button -> {
            Config.setBinderStationPouchCreationEnabled(!Config.binderStationPouchCreationEnabled);
            button.m_93666_(stationCreationEnabledText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        this.addScrollingWidget(Button.m_253074_(advancedBundleEnabledText(), button -> {
            Config.setAdvancedBundleEnabled(!Config.advancedBundleEnabled);
            button.m_93666_(advancedBundleEnabledText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        this.addScrollingWidget(Button.m_253074_(woodenHopperEnabledText(), button -> {
            Config.setWoodenHopperEnabled(!Config.woodenHopperEnabled);
            button.m_93666_(woodenHopperEnabledText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        // Toggling the ender hopper changes which dependent buttons may be clicked, so their state
        // is refreshed right away.
        this.addScrollingWidget(Button.m_253074_(enderHopperEnabledText(), button -> {
            Config.setEnderHopperEnabled(!Config.enderHopperEnabled);
            button.m_93666_(enderHopperEnabledText());
            refreshHopperDependencyButtons();
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        // Kept in a field, unlike the other toggles, because its active state depends on the ender
        // hopper setting.
        this.enderHopperFunctionButton = this.addScrollingWidget(Button.m_253074_(enderHopperFunctionEnabledText(), button -> {
            Config.setEnderHopperFunctionEnabled(!Config.enderHopperFunctionEnabled);
            button.m_93666_(enderHopperFunctionEnabledText());
            refreshHopperDependencyButtons();
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());

        y += ROW_STEP;

        this.linkedBarrelButton = this.addScrollingWidget(Button.m_253074_(linkedBarrelEnabledText(), button -> {
            Config.setLinkedBarrelEnabled(!Config.linkedBarrelEnabled);
            button.m_93666_(linkedBarrelEnabledText());
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());
        // Runs once both dependent buttons exist, so their initial active state matches the loaded
        // config.
        refreshHopperDependencyButtons();

        // Extra 8 px gap sets the necklace section apart from the toggles above.
        y += ROW_STEP + 8;

        this.addScrollingLabel(x, y, buttonWidth, Component.m_237115_("config.hoppervoid.experience_necklaces.category"));

        y += SECTION_LABEL_HEIGHT;

        this.addScrollingLabel(x, y, buttonWidth, Component.m_237115_("config.hoppervoid.experience_necklaces.general"));

        y += SECTION_LABEL_HEIGHT;

        // Master toggle; clicking it enables or disables every widget in necklaceDependentWidgets.
        this.addScrollingWidget(Button.m_253074_(experienceNecklacesEnabledText(), button -> {
            Config.setExperienceNecklacesEnabled(!Config.experienceNecklacesEnabled);
            button.m_93666_(experienceNecklacesEnabledText());
            refreshNecklaceDependencyWidgets();
        }).m_252987_(x, y, buttonWidth, BUTTON_HEIGHT).m_253136_());
        y += ROW_STEP + 6;

        // One framed panel per tier, each taking 126 px: 16 label, 22 toggle, 42 + 42 number rows
        // and 4 padding.
        for (int tier = 1; tier <= 4; tier++) {
            // The panel starts 2 px above its label so the frame encloses the label text.
            int panelTop = y - 2;
            this.addScrollingLabel(x, y, buttonWidth, Component.m_237110_("config.hoppervoid.experience_necklace_tier.label", tier));
            y += SECTION_LABEL_HEIGHT;

            int panelX = x;
            // Effectively final copies for the lambdas below, which cannot capture the changing
            // loop variable.
            int currentTier = tier;
            this.addNecklaceDependentWidget(Button.m_253074_(experienceNecklaceTierEnabledText(currentTier), button -> {
                Config.setExperienceNecklaceTierEnabled(currentTier, !Config.experienceNecklaceTierEnabled[currentTier - 1]);
                button.m_93666_(experienceNecklaceTierEnabledText(currentTier));
            }).m_252987_(panelX + 4, y, buttonWidth - 8, BUTTON_HEIGHT).m_253136_());
            y += ROW_STEP;

            // XP percent runs 0 to 100 in steps of 5, typed with up to three digits.
            this.addNumberRow(x, y, buttonWidth, Component.m_237110_("config.hoppervoid.experience_necklace_tier_x_xp_percent.label", tier), () -> Config.getExperienceNecklaceXpPercent(currentTier), value -> Config.setExperienceNecklaceXpPercent(currentTier, value), 0, 100, 5, 3, true);
            y += NUMBER_ROW_HEIGHT;

            // Durability runs from 1 to Config.MAX_NECKLACE_DURABILITY in steps of 1, typed with
            // up to five digits.
            this.addNumberRow(x, y, buttonWidth, Component.m_237110_("config.hoppervoid.experience_necklace_tier_x_durability.label", tier), () -> Config.getExperienceNecklaceMaxDurability(currentTier), value -> Config.setExperienceNecklaceMaxDurability(currentTier, value), 1, Config.MAX_NECKLACE_DURABILITY, 1, 5, true);
            y += NUMBER_ROW_HEIGHT;

            y += 4;
            // Height is y - panelTop - 2, here 126 - (-2) - 2 = 126, so each panel ends exactly
            // where the next one's top lies and adjacent panels meet edge to edge.
            this.tierPanels.add(new TierPanel(panelX, panelTop, buttonWidth, y - panelTop - 2, NECKLACE_PANEL_COLORS[tier - 1]));
        }

        // Adds 24 px of padding below the last panel and measures from VIEW_TOP, matching how
        // getViewportHeight is measured.
        this.contentHeight = y + 20 - VIEW_TOP + 4;
        // Active states are set before applyScroll places every widget and hides those starting
        // below the band.
        refreshNecklaceDependencyWidgets();
        applyScroll();

        // Fixed below the band and kept out of scrollingWidgets, so scrolling never moves it.
        this.doneButton = this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.f_96541_.m_91152_(this.parent)).m_252987_(centerX - 90, this.f_96544_ - 32, 180, BUTTON_HEIGHT).m_253136_());
    }

    /**
     * Hands control back to the screen this one was opened from.
     */
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Draws background and title, then everything that scrolls inside a clip over the band so rows
     * partly outside it are cut off. Boxes, panels and labels come before the widgets so the
     * widgets sit on top. The scrollbar and Done button are drawn after the clip is lifted.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);

        int viewBottom = this.getViewBottom();
        guiGraphics.m_280588_(0, VIEW_TOP, this.f_96543_, viewBottom);
        this.renderCapacityBlock(guiGraphics);
        this.renderModeDescription(guiGraphics);
        this.renderTierPanels(guiGraphics);
        this.renderScrollingLabels(guiGraphics);
        // Scrolling widgets are drawn here by hand, since addScrollingWidget registers them for
        // input only.
        for (AbstractWidget widget : this.scrollingWidgets) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.m_280618_();

        this.renderScrollbar(guiGraphics);
        this.doneButton.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Caption helpers read Config each time they are called, so handlers call them again after
     * every change to show the new value.
     */
    private static Component keepPouchText() {
        return Component.m_237110_("config.hoppervoid.curios_pouch_keep_on_death.button", onOff(Config.curiosPouchKeepOnDeath));
    }

    private static Component advancedBundleEnabledText() {
        return Component.m_237110_("config.hoppervoid.advanced_bundle_enabled.button", onOff(Config.advancedBundleEnabled));
    }

    private static Component advancedBundleModeText() {
        return Component.m_237110_("config.hoppervoid.advanced_bundle_mode.button", Component.m_237115_(Config.advancedBundleMode.getTranslationKey()));
    }

    private static Component linkedBarrelEnabledText() {
        return Component.m_237110_("config.hoppervoid.linked_barrel_enabled.button", onOff(Config.linkedBarrelEnabled));
    }

    private static Component woodenHopperEnabledText() {
        return Component.m_237110_("config.hoppervoid.wooden_hopper_enabled.button", onOff(Config.woodenHopperEnabled));
    }

    private static Component enderHopperEnabledText() {
        return Component.m_237110_("config.hoppervoid.ender_hopper_enabled.button", onOff(Config.enderHopperEnabled));
    }

    private static Component enderHopperFunctionEnabledText() {
        return Component.m_237110_("config.hoppervoid.ender_hopper_function_enabled.button", onOff(Config.enderHopperFunctionEnabled));
    }

    private static Component stationCreationEnabledText() {
        return Component.m_237110_("config.hoppervoid.binder_station_pouch_creation_enabled.button", onOff(Config.binderStationPouchCreationEnabled));
    }

    private static Component enderPouchChestEnabledText() {
        return Component.m_237110_("config.hoppervoid.ender_pouch_chest_enabled.button", onOff(Config.enderPouchChestEnabled));
    }

    private static Component experienceNecklacesEnabledText() {
        return Component.m_237110_("config.hoppervoid.experience_necklaces_enabled.button", onOff(Config.experienceNecklacesEnabled));
    }

    private static Component experienceNecklaceTierEnabledText(int tier) {
        return Component.m_237110_("config.hoppervoid.experience_necklace_tier_enabled.button", tier, onOff(Config.experienceNecklaceTierEnabled[tier - 1]));
    }

    /**
     * Uses the shared on/off translation keys, so every toggle reads the same in each language.
     */
    private static Component onOff(boolean value) {
        return Component.m_237115_(value ? "options.on" : "options.off");
    }

    /**
     * Builds a label with a minus, field and plus row 16 px below it, bound to one int setting
     * through getter and setter. Typed values and button steps are both clamped to [min, max]
     * before storing; for example 95 plus a step of 5 stores 100, and a further plus also stores
     * 100. necklaceDependent chooses whether the three controls follow the master necklace toggle.
     */
    private void addNumberRow(int x, int y, int width, Component label, IntSupplier getter, IntConsumer setter, int min, int max, int step, int maxLength, boolean necklaceDependent) {
        this.addScrollingLabel(x, y, width, label);

        EditBox input = new EditBox(this.f_96547_, x + 36, y + 16, width - 72, BUTTON_HEIGHT, label);
        input.m_94144_(Integer.toString(getter.getAsInt()));
        input.m_94199_(maxLength);
        // The digit limit follows maxLength, so a maxLength of 3 builds the pattern \d{0,3}.
        input.m_94153_(value -> value.isEmpty() || value.matches("\\d{0," + maxLength + "}"));
        input.m_94151_(value -> {
            if (!value.isEmpty()) {
                setter.accept(Mth.m_14045_(Integer.parseInt(value), min, max));
            }
        });

        Button minusButton = Button.m_253074_(Component.m_237113_("-"), button -> {
            // Reads the current value from the getter rather than the field, so an unfinished or
            // empty field does not affect the step.
            setter.accept(Mth.m_14045_(getter.getAsInt() - step, min, max));
            input.m_94144_(Integer.toString(getter.getAsInt()));
        }).m_252987_(x + 4, y + 16, 28, BUTTON_HEIGHT).m_253136_();
        Button plusButton = Button.m_253074_(Component.m_237113_("+"), button -> {
            setter.accept(Mth.m_14045_(getter.getAsInt() + step, min, max));
            input.m_94144_(Integer.toString(getter.getAsInt()));
        }).m_252987_(x + width - 32, y + 16, 28, BUTTON_HEIGHT).m_253136_();

        // The label is not in either widget list, so it stays drawn when the controls become
        // inactive.
        if (necklaceDependent) {
            this.addNecklaceDependentWidget(minusButton);
            this.addNecklaceDependentWidget(input);
            this.addNecklaceDependentWidget(plusButton);
        } else {
            this.addScrollingWidget(minusButton);
            this.addScrollingWidget(input);
            this.addScrollingWidget(plusButton);
        }
    }

    /**
     * The function button is clickable only while the ender hopper is enabled, and the linked
     * barrel button only while both settings are on. Either button not yet created is skipped, and
     * captions are rebuilt in case the values changed.
     */
    private void refreshHopperDependencyButtons() {
        if (this.enderHopperFunctionButton != null) {
            this.enderHopperFunctionButton.f_93623_ = Config.enderHopperEnabled;
            this.enderHopperFunctionButton.m_93666_(enderHopperFunctionEnabledText());
        }
        if (this.linkedBarrelButton != null) {
            this.linkedBarrelButton.f_93623_ = Config.enderHopperEnabled && Config.enderHopperFunctionEnabled;
            this.linkedBarrelButton.m_93666_(linkedBarrelEnabledText());
        }
    }

    /**
     * Changes only the active state; the tier settings keep their stored values while the master
     * toggle is off.
     */
    private void refreshNecklaceDependencyWidgets() {
        for (AbstractWidget widget : this.necklaceDependentWidgets) {
            widget.f_93623_ = Config.experienceNecklacesEnabled;
        }
    }

    // Registered for input only; rendering happens inside the scissored scroll area.
    private <T extends AbstractWidget> T addScrollingWidget(T widget) {
        this.m_7787_(widget);
        this.scrollingWidgets.add(widget);
        // Captures the widget's y when it is added, so it must already be placed at its unscrolled
        // position.
        this.widgetBaseY.put(widget, widget.m_252907_());
        return widget;
    }

    /**
     * The widget goes into both lists, so it scrolls like any other and also follows the master
     * toggle.
     */
    private <T extends AbstractWidget> T addNecklaceDependentWidget(T widget) {
        this.necklaceDependentWidgets.add(widget);
        return this.addScrollingWidget(widget);
    }

    private void addScrollingLabel(int x, int y, int width, Component text) {
        this.scrollingLabels.add(new ScrollingLabel(x, y, width, text));
    }

    /**
     * Never less than 20 px below VIEW_TOP, so a 60 px tall screen gives max(52, 12) = 52 rather
     * than a band of negative height.
     */
    private int getViewBottom() {
        return Math.max(VIEW_TOP + 20, this.f_96544_ - VIEW_BOTTOM_MARGIN);
    }

    private int getViewportHeight() {
        return this.getViewBottom() - VIEW_TOP;
    }

    /**
     * Zero when all content fits, which also turns off wheel handling, scrollbar hits and
     * scrollbar drawing.
     */
    private int getMaxScroll() {
        return Math.max(0, this.contentHeight - this.getViewportHeight());
    }

    /**
     * Clamps the offset first, because the range can shrink, then sets each widget's y from its
     * base. Each widget is marked visible only while it overlaps the band; for example a base of
     * 300 with offset 100 against a view bottom of 190 gives 200, which is hidden.
     */
    private void applyScroll() {
        this.scrollOffset = Mth.m_14045_(this.scrollOffset, 0, this.getMaxScroll());
        int viewBottom = this.getViewBottom();
        for (AbstractWidget widget : this.scrollingWidgets) {
            int renderY = this.widgetBaseY.get(widget) - this.scrollOffset;
            widget.m_253211_(renderY);
            widget.f_93624_ = renderY < viewBottom && renderY + widget.m_93694_() > VIEW_TOP;
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.getMaxScroll() > 0 && mouseY >= VIEW_TOP && mouseY < this.getViewBottom()) {
            // Uses only the sign of delta, so one notch always moves ROW_STEP; a positive delta
            // lowers the offset and shows content higher up. Outside the band, or with nothing to
            // scroll, the default handling applies.
            this.scrollOffset = Mth.m_14045_(this.scrollOffset - (int) Math.signum(delta) * ROW_STEP, 0, this.getMaxScroll());
            this.applyScroll();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button grabs the scrollbar; a click also jumps the thumb under the pointer
        // before any drag.
        if (button == 0 && this.isOverScrollbar(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.draggingScrollbar) {
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Cleared on release of any button, so a drag never outlives the press that started it.
        this.draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Centers the thumb on the pointer and maps its position along travel to an offset. With a
     * viewport of 200 and content of 400, the thumb is 100, travel is 100 and max scroll is 200,
     * so a pointer at VIEW_TOP + 100 gives thumbTop 50, ratio 0.5 and offset 100. Travel is at
     * least 1 so the division cannot be by zero.
     */
    private void updateScrollFromMouse(double mouseY) {
        int viewportHeight = this.getViewportHeight();
        int thumbHeight = this.getScrollbarThumbHeight();
        int travel = Math.max(1, viewportHeight - thumbHeight);
        double thumbTop = mouseY - VIEW_TOP - thumbHeight / 2.0;
        double ratio = thumbTop / travel;
        this.scrollOffset = Mth.m_14045_((int) Math.round(ratio * this.getMaxScroll()), 0, this.getMaxScroll());
        this.applyScroll();
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        // Five px right of the content column, the same x that renderScrollbar uses.
        int x = this.f_96543_ / 2 + this.capacityBlockWidth / 2 + 5;
        return this.getMaxScroll() > 0 && mouseX >= x && mouseX < x + SCROLLBAR_WIDTH && mouseY >= VIEW_TOP && mouseY < this.getViewBottom();
    }

    private int getScrollbarThumbHeight() {
        int viewportHeight = this.getViewportHeight();
        // Thumb size is the viewport's share of the content, with a floor of 20 px; a viewport of
        // 200 over content of 400 gives 100.
        return Math.max(20, viewportHeight * viewportHeight / Math.max(viewportHeight, this.contentHeight));
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        if (this.getMaxScroll() <= 0) {
            return;
        }
        int x = this.f_96543_ / 2 + this.capacityBlockWidth / 2 + 5;
        int top = VIEW_TOP;
        int bottom = this.getViewBottom();
        int thumbHeight = this.getScrollbarThumbHeight();
        int travel = this.getViewportHeight() - thumbHeight;
        // Inverse of updateScrollFromMouse: offset 100 of 200 with travel 100 puts the thumb 50 px
        // below VIEW_TOP. The early return guarantees a nonzero divisor.
        int thumbTop = top + Math.round((float) this.scrollOffset / this.getMaxScroll() * travel);
        guiGraphics.m_280509_(x, top, x + SCROLLBAR_WIDTH, bottom, 0x66000000);
        guiGraphics.m_280509_(x, thumbTop, x + SCROLLBAR_WIDTH, thumbTop + thumbHeight, this.draggingScrollbar ? 0xFFE0E0E0 : 0xFFAAAAAA);
    }

    private void renderCapacityBlock(GuiGraphics guiGraphics) {
        // Column width can reach zero or below on very narrow screens; then nothing is drawn.
        if (this.capacityBlockWidth <= 0) {
            return;
        }
        int top = this.capacityBlockY - this.scrollOffset;
        int right = this.capacityBlockX + this.capacityBlockWidth;
        int bottom = top + CAPACITY_BLOCK_HEIGHT;
        guiGraphics.m_280509_(this.capacityBlockX, top, right, bottom, 0x66000000);
        // One-pixel light top and left edges and dark bottom and right edges over the translucent
        // fill give a bevelled frame.
        guiGraphics.m_280509_(this.capacityBlockX, top, right, top + 1, 0xFF606060);
        guiGraphics.m_280509_(this.capacityBlockX, bottom - 1, right, bottom, 0xFF202020);
        guiGraphics.m_280509_(this.capacityBlockX, top, this.capacityBlockX + 1, bottom, 0xFF606060);
        guiGraphics.m_280509_(right - 1, top, right, bottom, 0xFF202020);
        // Centered title line at +7, above the controls placed at +20 during layout.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("config.hoppervoid.advanced_bundle_capacity.label"), this.f_96543_ / 2, top + 7, 0xFFFFFF);
    }

    private void renderModeDescription(GuiGraphics guiGraphics) {
        if (this.modeDescriptionWidth <= 0) {
            return;
        }
        int top = this.modeDescriptionY - this.scrollOffset;
        int bottom = top + 36;
        guiGraphics.m_280509_(this.modeDescriptionX, top, this.modeDescriptionX + this.modeDescriptionWidth, bottom, 0x66000000);
        // Only VANILLA_UNSTACKABLES has its own text; every other mode shares the default
        // description.
        Component description = Component.m_237115_(Config.advancedBundleMode == Config.AdvancedBundleMode.VANILLA_UNSTACKABLES
            ? "config.hoppervoid.advanced_bundle_mode.vanilla_unstackables.description"
            : "config.hoppervoid.advanced_bundle_mode.default.description");
        int y = top + 5;
        // Wraps to the box width minus 10 px of padding, and stops before any line that would
        // cross the 36 px bottom, so long text is cut to fit.
        for (FormattedCharSequence line : this.f_96547_.m_92923_(description, this.modeDescriptionWidth - 10)) {
            if (y + this.f_96547_.f_92710_ > bottom) {
                break;
            }
            guiGraphics.m_280649_(this.f_96547_, line, this.modeDescriptionX + 5, y, 0xD0D0D0, false);
            y += this.f_96547_.f_92710_;
        }
    }

    /**
     * Panels with no overlap with the band are skipped; the rest get the same bevel as the
     * capacity box, lit on top and left, shaded on bottom and right.
     */
    private void renderTierPanels(GuiGraphics guiGraphics) {
        int viewBottom = this.getViewBottom();
        for (TierPanel panel : this.tierPanels) {
            int top = panel.y - this.scrollOffset;
            int bottom = top + panel.height;
            if (bottom <= VIEW_TOP || top >= viewBottom) {
                continue;
            }
            int right = panel.x + panel.width;
            guiGraphics.m_280509_(panel.x, top, right, bottom, panel.color);
            guiGraphics.m_280509_(panel.x, top, right, top + 1, 0x66FFFFFF);
            guiGraphics.m_280509_(panel.x, bottom - 1, right, bottom, 0x88000000);
            guiGraphics.m_280509_(panel.x, top, panel.x + 1, bottom, 0x66FFFFFF);
            guiGraphics.m_280509_(right - 1, top, right, bottom, 0x88000000);
        }
    }

    /**
     * Draws a label only while its line overlaps the band, inset 4 px right and 3 px down from its
     * stored position.
     */
    private void renderScrollingLabels(GuiGraphics guiGraphics) {
        int viewBottom = this.getViewBottom();
        for (ScrollingLabel label : this.scrollingLabels) {
            int y = label.y - this.scrollOffset;
            if (y + this.f_96547_.f_92710_ > VIEW_TOP && y < viewBottom) {
                guiGraphics.m_280614_(this.f_96547_, label.text, label.x + 4, y + 3, 0xFFFFFF, false);
            }
        }
    }

    /**
     * Unscrolled geometry and ARGB fill for one tier's background frame.
     */
    private record TierPanel(int x, int y, int width, int height, int color) {
    }

    /**
     * Section or row text at its unscrolled content position, drawn shifted by scrollOffset.
     */
    private record ScrollingLabel(int x, int y, int width, Component text) {
    }
}

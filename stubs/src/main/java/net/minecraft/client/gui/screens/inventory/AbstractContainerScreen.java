// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (the game cannot be had here).
// Clicks act on press, except with a carried stack: then on release, or as a drag (QUICK_CRAFT) over the slots dragged across; the hovered slot follows the mouse (mouseMoved) as well as render.
package net.minecraft.client.gui.screens.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component playerInventoryTitle;
    @Nullable protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;
    private int quickCraftingButton = -1;
    private final Set<Slot> quickCraftSlots = new LinkedHashSet<>();

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventoryTitle = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override public T m_6262_() { return f_97732_; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    public int getXSize() { return f_97726_; }
    @Nullable public Slot getSlotUnderMouse() { return f_97734_; }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        graphics.m_280614_(f_96547_, playerInventoryTitle, f_97730_, f_97731_, 4210752, false);
    }

    /**
     * Each active slot draws only its item here. There is no count or durability overlay, no hover
     * highlight and no carried stack at the cursor, all of which the game's screen draws.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = findSlot(mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_) if (slot.isActive()) graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /**
     * This stub shows only the stack's hover name. The game shows the item's full tooltip lines
     * and any tooltip image.
     */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            ItemStack stack = f_97734_.m_7993_();
            graphics.m_280557_(f_96547_, stack.m_41786_(), mouseX, mouseY);
        }
    }

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }

    @Nullable
    protected Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.isActive() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    @Override
    public void m_94757_(double mouseX, double mouseY) { f_97734_ = findSlot(mouseX, mouseY); }

    /**
     * This stub has no double-click PICKUP_ALL and no middle-click CLONE for players with infinite
     * items. The game's screen handles both.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        if (slot != null && (button == 0 || button == 1) && !f_97732_.m_142621_().m_41619_() && !m_96638_()) {
            quickCraftingButton = button;
            quickCraftSlots.clear();
            return true;
        }
        int slotId = slot != null ? slot.f_40219_ : hasClickedOutside(mouseX, mouseY, f_97735_, f_97736_, button) ? -999 : -1;
        if (slotId != -1 && (button == 0 || button == 1)) {
            if (slotId == -999) m_6597_(null, slotId, button, ClickType.PICKUP);
            else m_6597_(slot, slotId, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        }
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (super.m_7979_(mouseX, mouseY, button, dragX, dragY)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (button == quickCraftingButton && slot != null && !carried.m_41619_() && carried.m_41613_() > quickCraftSlots.size()
                && slot.m_5857_(carried) && (!slot.m_6657_() || ItemStack.m_150942_(slot.m_7993_(), carried))) quickCraftSlots.add(slot);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        super.m_6348_(mouseX, mouseY, button);
        if (button != quickCraftingButton) return true;
        quickCraftingButton = -1;
        if (quickCraftSlots.isEmpty()) {
            Slot slot = findSlot(mouseX, mouseY);
            if (slot != null) m_6597_(slot, slot.f_40219_, button, ClickType.PICKUP);
            return true;
        }
        m_6597_(null, -999, AbstractContainerMenu.m_38930_(0, button), ClickType.QUICK_CRAFT);
        for (Slot slot : quickCraftSlots) m_6597_(slot, slot.f_40219_, AbstractContainerMenu.m_38930_(1, button), ClickType.QUICK_CRAFT);
        m_6597_(null, -999, AbstractContainerMenu.m_38930_(2, button), ClickType.QUICK_CRAFT);
        quickCraftSlots.clear();
        return true;
    }

    protected void m_6597_(@Nullable Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = slot.f_40219_;
        if (f_96541_ == null || f_96541_.f_91072_ == null || f_96541_.f_91074_ == null) return;
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (f_96541_.f_91066_.keyInventory.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null) {
            if (f_96541_.f_91066_.keySwapOffhand.m_90832_(keyCode, scanCode)) {
                m_6597_(f_97734_, f_97734_.f_40219_, 40, ClickType.SWAP);
                return true;
            }
            for (int i = 0; i < 9; ++i) {
                if (f_96541_.f_91066_.f_92056_[i].m_90832_(keyCode, scanCode)) {
                    m_6597_(f_97734_, f_97734_.f_40219_, i, ClickType.SWAP);
                    return true;
                }
            }
        }
        if (f_97734_ != null && f_97734_.m_6657_() && f_96541_.f_91066_.keyDrop.m_90832_(keyCode, scanCode)) {
            m_6597_(f_97734_, f_97734_.f_40219_, m_96637_() ? 1 : 0, ClickType.THROW);
        }
        return true;
    }

    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        else super.m_7379_();
    }

    @Override
    public void m_7861_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }
}

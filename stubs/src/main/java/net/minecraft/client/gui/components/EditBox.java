// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.EditBox (the game cannot be had here).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean editable = true;
    private Predicate<String> filter = s -> true;
    @Nullable private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        changed();
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = Math.min(cursorPos, length);
            changed();
        }
    }

    private void changed() { if (responder != null) responder.accept(value); }

    private boolean canConsumeInput() { return f_93624_ && m_93696_() && editable; }

    public void insertText(String text) {
        String clean = text.chars().filter(c -> c != 167 && c >= 32 && c != 127)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length();
        if (clean.length() > room) clean = clean.substring(0, Math.max(0, room));
        String next = value.substring(0, cursorPos) + clean + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        cursorPos += clean.length();
        changed();
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursorPos = from;
        changed();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || c == 167 || c < 32 || c == 127) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // No selection, word movement or clipboard shortcut is handled here, though the game's
        // edit box supports them.
        switch (keyCode) {
            case 259 -> delete(cursorPos - 1, cursorPos);
            case 261 -> delete(cursorPos, cursorPos + 1);
            case 263 -> cursorPos = Math.max(0, cursorPos - 1);
            case 262 -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        cursorPos = Math.max(0, Math.min(value.length(), (int) ((mouseX - m_252754_() - 4) / Font.CHAR_WIDTH)));
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the value is drawn, whole and unscrolled, so the full text is recorded even when it
        // is wider than the box. The game's box draws just the visible part, along with a border,
        // cursor, hint and selection highlight.
        graphics.m_280056_(font, value, m_252754_() + 4, m_252907_() + (m_93694_() - 8) / 2, editable ? 0xE0E0E0 : 0x707070, true);
    }
}

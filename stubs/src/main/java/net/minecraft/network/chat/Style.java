// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style (the game cannot be had here).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/**
 * Unlike the game's Style, this holds no click or hover events, insertion or font.
 */
public record Style(@Nullable Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f.getColor(), formats);
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(color, Set.copyOf(s));
    }

}

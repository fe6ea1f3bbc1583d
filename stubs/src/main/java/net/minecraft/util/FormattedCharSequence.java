// Stand-in for Minecraft 1.20.1 net.minecraft.util.FormattedCharSequence (the game cannot be had here).
package net.minecraft.util;

// A line of text ready for drawing; getString() gives its characters.
public interface FormattedCharSequence {
    /**
     * The game's interface has accept, not getString.
     */
    String getString();

    static FormattedCharSequence of(String text) {
        return new FormattedCharSequence() {
            public String getString() { return text; }

            public String toString() { return text; }
        };
    }
}

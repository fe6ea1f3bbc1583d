// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth (the game cannot be had here).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    public static int m_14143_(float value) { return (int) Math.floor(value); }

    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (h) {
            case 0: r = value; g = t; b = p; break;
            case 1: r = q; g = value; b = p; break;
            case 2: r = p; g = value; b = t; break;
            case 3: r = p; g = q; b = value; break;
            case 4: r = t; g = p; b = value; break;
            // Sectors outside 0 to 4 land here, even negative ones from a negative hue, where
            // Minecraft throws.
            default: r = value; g = p; b = q;
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8 | m_14045_((int) (b * 255.0F), 0, 255);
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ExperienceOrb (the game cannot be had here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, 0.5F, 0.5F);
        m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() { return value; }

    // ExperienceOrb.award: splits the amount into orbs of the vanilla sizes.
    public static void m_147082_(Level level, double x, double y, double z, int amount) {
        while (amount > 0) {
            int v = orbValue(amount);
            amount -= v;
            // Each call here spawns a new orb, unlike the game's ExperienceOrb.award, which first
            // tries to merge the value into a nearby orb.
            level.m_7967_(new ExperienceOrb(level, x, y, z, v));
        }
    }

    private static int orbValue(int xp) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
        for (int s : sizes) if (xp >= s) return s;
        return 1;
    }

    @Override
    public void tick() {
        super.tick();
        if (f_19797_ >= 6000) m_146870_();
    }
}

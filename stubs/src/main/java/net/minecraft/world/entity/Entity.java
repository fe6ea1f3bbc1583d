// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (the game cannot be had here).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity implements net.minecraft.commands.CommandSource {
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    protected final float width, height;
    protected UUID uuid = UUID.randomUUID();
    private boolean removed, shiftKeyDown;
    protected boolean onGround;
    private CompoundTag persistentData;
    public int f_19797_;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public double m_20275_(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean m_20096_() { return onGround; }
    public UUID m_20148_() { return uuid; }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Crouching follows the shift key directly here; Minecraft reads it from the entity's pose.
     */
    public boolean m_6047_() { return shiftKeyDown; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Unlike Minecraft, this stub has no silent check, so every call on the server side plays
        // the sound.
        if (!level.f_46443_) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public void m_213846_(Component message) {}

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void tick() { f_19797_++; }

    // Gravity and landing on the top of any non-air block (every block counts as a full cube here).
    protected void move() {
        Vec3 d = deltaMovement;
        double ny = y + d.f_82480_;
        x += d.f_82479_;
        z += d.f_82481_;
        onGround = false;
        if (d.f_82480_ <= 0) {
            for (int by = (int) Math.floor(y) - (y == Math.floor(y) ? 1 : 0); by >= Math.floor(ny); by--) {
                if (!level.m_8055_(new BlockPos((int) Math.floor(x), by, (int) Math.floor(z))).m_60795_()) {
                    ny = by + 1; onGround = true; break;
                }
            }
            if (ny <= Level.MIN_Y) { ny = Level.MIN_Y; onGround = true; }
        }
        y = ny;
        deltaMovement = onGround ? new Vec3(d.f_82479_ * 0.5, 0, d.f_82481_ * 0.5) : d;
        checkInsideBlocks();
    }

    // Entity.checkInsideBlocks: every block the bounding box overlaps gets entityInside.
    protected void checkInsideBlocks() {
        AABB b = m_20191_().m_82400_(-1.0E-7);
        for (int bx = (int) Math.floor(b.f_82288_); bx <= (int) Math.floor(b.f_82291_); bx++)
            for (int by = (int) Math.floor(b.f_82289_); by <= (int) Math.floor(b.f_82292_); by++)
                for (int bz = (int) Math.floor(b.f_82290_); bz <= (int) Math.floor(b.f_82293_); bz++) {
                    if (m_213877_()) return;
                    BlockPos p = new BlockPos(bx, by, bz);
                    level.m_8055_(p).m_60682_(level, p, this);
                }
    }
}

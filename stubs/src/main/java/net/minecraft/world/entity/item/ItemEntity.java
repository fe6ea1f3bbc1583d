// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (the game cannot be had here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    public static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay, age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, 0.25F, 0.25F);
        m_6034_(x, y, z);
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
        m_32045_(stack);
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (item.m_41619_()) { m_146870_(); return; }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_, d.f_82480_ - 0.04, d.f_82481_);
        move();
        d = m_20184_();
        double f = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20334_(d.f_82479_ * f, d.f_82480_ * 0.98, d.f_82481_ * f);
        // Unlike Minecraft, items never merge with nearby stacks here, and no Forge expire event
        // can extend the lifetime.
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) m_146870_();
    }

    // Player.touch -> ItemEntity.playerTouch: the player takes what fits once the pickup delay is over.
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
        // No Forge pickup event is posted here.
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (the game cannot be had here).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    protected float health = 20.0F;

    public LivingEntity(Level level, float width, float height) { super(level, width, height); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
}

// Stand-in for Curios API 1.20.1 top.theillusivec4.curios.api.type.capability.ICurio (the mod cannot be had here).
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.CuriosStandIn;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    default boolean canEquip(SlotContext slotContext) {
        return true;
    }

    default DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit) {
        return DropRule.DEFAULT;
    }

    /**
     * Only records a copy; Curios plays the break sound and particles instead.
     */
    static void playBreakAnimation(ItemStack stack, LivingEntity livingEntity) {
        CuriosStandIn.recordBreak(stack, livingEntity);
    }

    enum DropRule {
        DEFAULT, ALWAYS_DROP, ALWAYS_KEEP, DESTROY
    }
}

/*
 * Unwraps Compat's optional pouch into a plain stack, giving ItemStack.EMPTY when none is equipped
 * or Curios is unavailable.
 */
package org.mideza.hoppevoid.compat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class CuriosClientHelper {

    public static ItemStack getEquippedPouch(Player player) {
        return Compat.getEquippedPouch(player).orElse(ItemStack.EMPTY);
    }

    private CuriosClientHelper() {}
}

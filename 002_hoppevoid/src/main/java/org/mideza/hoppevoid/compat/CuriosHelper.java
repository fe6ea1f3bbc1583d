package org.mideza.hoppevoid.compat;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Thin helper whose methods forward to Compat.
 */
public final class CuriosHelper {

    private CuriosHelper() {}

    public static boolean isCuriosLoaded() {
        return Compat.isCuriosLoaded();
    }

    /**
     * True only when Curios support is active and a pouch slot holds an Ender Pouch.
     */
    public static boolean playerHasPouchEquipped(Player player) {
        return !getEquippedPouch(player).isEmpty();
    }

    public static ItemStack getEquippedPouch(Player player) {
        return Compat.getEquippedPouch(player).orElse(ItemStack.EMPTY);
    }

    /**
     * Returns 0 when Curios is absent, when its registration failed, or when the lookup throws.
     */
    public static int countEquippedPouches(Player player) {
        return Compat.countEquippedPouches(player);
    }

    public static void restorePouchesAfterDeath(ServerPlayer player, List<ItemStack> savedPouches) {
        // Intentionally empty: pouches are kept through the Curios drop rule registered in Compat.
    }
}

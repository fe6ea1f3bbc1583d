/*
 * Static helpers that forward Curios pouch queries to Compat and unwrap its Optional into a stack,
 * so callers can test the stack directly.
 */
package org.mideza.hoppevoid.compat;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class CuriosHelper {
    private CuriosHelper() {
    }

    public static boolean isCuriosLoaded() {
        return Compat.isCuriosLoaded();
    }

    public static boolean playerHasPouchEquipped(Player player) {
        // Negates m_41619_ on the stack from getEquippedPouch, which is ItemStack.f_41583_
        // whenever Compat finds no pouch.
        return !getEquippedPouch(player).m_41619_();
    }

    public static ItemStack getEquippedPouch(Player player) {
        return Compat.getEquippedPouch(player).orElse(ItemStack.f_41583_);
    }

    public static int countEquippedPouches(Player player) {
        return Compat.countEquippedPouches(player);
    }

    public static void restorePouchesAfterDeath(ServerPlayer player, List<ItemStack> savedPouches) {
    }
}

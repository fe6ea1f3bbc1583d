/*
 * Makes curio-slot items that are EnderPouchItem instances stay with a server player when the
 * Curios drop rules are applied, but only while the config flag is enabled.
 */
package org.mideza.hoppevoid.compat.curios;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;

import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class CuriosEventHandler {

    @SubscribeEvent
    public void onDropRules(DropRulesEvent event) {
        // Entities other than server players keep the default Curios drop rules.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        if (!Config.curiosPouchKeepOnDeath) return;

        // Empty stacks are excluded, so blank slots never match this rule.
        event.addOverride(
                stack -> !stack.isEmpty() && stack.getItem() instanceof EnderPouchItem,
                ICurio.DropRule.ALWAYS_KEEP
        );
    }
}

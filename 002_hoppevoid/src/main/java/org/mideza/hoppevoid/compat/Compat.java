/*
 * Bridges to the optional Curios mod entirely through reflection, so the mod loads and runs
 * without Curios on the classpath. A static flag, taken from the mod list when the class loads and
 * cleared if listener registration fails, gates the Curios calls; when it is false, pouch lookups
 * return empty or zero. Lookups walk from the Curios helper to the player's handler to the "pouch"
 * slot stacks and scan them for Ender Pouch items. A drop-rule listener, added through
 * registerEvents, marks those pouches as always kept on death while the keep-on-death config is
 * on.
 */
package org.mideza.hoppevoid.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.slf4j.Logger;

public final class Compat {

    private static final String CURIOS_MODID = "curios";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Not final: registerEvents clears it when Curios is present but its event class cannot be
     * found or linked, turning later lookups into no-ops.
     */
    private static boolean isCuriosLoaded = ModList.get().isLoaded(CURIOS_MODID);

    public static boolean isCuriosLoaded() {
        return isCuriosLoaded;
    }

    /**
     * Register Curios-specific NeoForge event listeners.
     * Does nothing if Curios is not loaded; disables Curios support if registration fails.
     */
    public static void registerEvents() {
        if (!isCuriosLoaded) return;
        try {
            // Looked up reflectively so the mod has no hard dependency on Curios.
            Class<? extends Event> dropRulesEventClass = Class.forName("top.theillusivec4.curios.api.event.DropRulesEvent").asSubclass(Event.class);
            // The listener is typed by a class found at runtime, so the handler takes Object and
            // reads the event through reflection as well.
            NeoForge.EVENT_BUS.addListener(dropRulesEventClass, Compat::onCuriosDropRules);
        } catch (ReflectiveOperationException | LinkageError e) {
            isCuriosLoaded = false;
            LOGGER.warn("Failed to register Curios compatibility events: {}", e.toString());
        }
    }

    /**
     * Returns the first Ender Pouch found in the Curios pouch slots,
     * or empty if none was found.
     */
    public static Optional<ItemStack> getEquippedPouch(Player player) {
        if (isCuriosLoaded) {
            try {
                Object stacks = getPouchStacks(player);
                // Null means the player has no Curios handler or no pouch slot type, so there is
                // nothing to scan.
                if (stacks == null) return Optional.empty();
                // The chain goes stacks handler, then its getStacks item handler, then getSlots
                // and getStackInSlot for each index; it returns on the first pouch, so later slots
                // are not examined.
                Object itemHandler = stacks.getClass().getMethod("getStacks").invoke(stacks);
                int slots = (Integer) itemHandler.getClass().getMethod("getSlots").invoke(itemHandler);
                for (int i = 0; i < slots; i++) {
                    ItemStack stack = (ItemStack) itemHandler.getClass()
                            .getMethod("getStackInSlot", int.class).invoke(itemHandler, i);
                    if (!stack.isEmpty() && stack.getItem() instanceof EnderPouchItem) {
                        return Optional.of(stack);
                    }
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOGGER.warn("Failed to query equipped Curios pouch: {}", e.toString());
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the number of Ender Pouches equipped in Curios pouch slots
     * (0 if Curios is absent or no handler is present).
     */
    public static int countEquippedPouches(Player player) {
        if (isCuriosLoaded) {
            try {
                Object stacks = getPouchStacks(player);
                // Same walk as getEquippedPouch but counts every matching slot, e.g. pouches in
                // slots 0 and 2 of three slots give 2.
                if (stacks == null) return 0;
                int count = 0;
                Object itemHandler = stacks.getClass().getMethod("getStacks").invoke(stacks);
                int slots = (Integer) itemHandler.getClass().getMethod("getSlots").invoke(itemHandler);
                for (int i = 0; i < slots; i++) {
                    ItemStack stack = (ItemStack) itemHandler.getClass()
                            .getMethod("getStackInSlot", int.class).invoke(itemHandler, i);
                    if (!stack.isEmpty() && stack.getItem() instanceof EnderPouchItem) {
                        count++;
                    }
                }
                return count;
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOGGER.warn("Failed to count equipped Curios pouches: {}", e.toString());
                return 0;
            }
        }
        return 0;
    }

    /** Returns the Curios stacks handler for the "pouch" slot type, or null if unavailable. */
    private static Object getPouchStacks(Player player) throws ReflectiveOperationException {
        // getCuriosHelper is static, hence the null receiver; both following Curios lookups return
        // Optional, and either being empty yields null for the callers.
        Object helper = Class.forName("top.theillusivec4.curios.api.CuriosApi")
                .getMethod("getCuriosHelper").invoke(null);
        Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", LivingEntity.class);
        Optional<?> handler = (Optional<?>) getCuriosHandler.invoke(helper, player);
        if (handler.isEmpty()) return null;
        Optional<?> stacks = (Optional<?>) handler.get().getClass()
                .getMethod("getStacksHandler", String.class).invoke(handler.get(), "pouch");
        return stacks.orElse(null);
    }

    private static void onCuriosDropRules(Object event) {
        // Config is read on every drop event, so changing it with the keep-on-death commands
        // affects the next death without re-registering the listener.
        if (!Config.curiosPouchKeepOnDeath) return;
        try {
            Object entity = event.getClass().getMethod("getEntity").invoke(event);
            if (!(entity instanceof Player)) return;

            // The $ form is the binary name of the nested DropRule enum, which Class.forName
            // needs; the raw cast lets Enum.valueOf accept a class known only at runtime.
            Class<?> dropRuleClass = Class.forName("top.theillusivec4.curios.api.type.capability.ICurio$DropRule");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object alwaysKeep = Enum.valueOf((Class<Enum>) dropRuleClass, "ALWAYS_KEEP");
            // getMethod matches exact parameter types, so the lookup names Predicate and the
            // DropRule class; the override applies only to non-empty Ender Pouch stacks.
            Method addOverride = event.getClass().getMethod("addOverride", Predicate.class, dropRuleClass);
            addOverride.invoke(event, (Predicate<ItemStack>) stack -> !stack.isEmpty() && stack.getItem() instanceof EnderPouchItem, alwaysKeep);
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOGGER.warn("Failed to apply Curios pouch drop rule: {}", e.toString());
        }
    }
}

/*
 * Gateway to the optional Curios and Create integrations, reaching their bridge classes only by
 * class name through reflection, so those classes load only when the matching mod is present. Both
 * presence flags are read from Forge's mod list once, when the class initialises. The static block
 * then resolves the Curios bridge and clears its flag if the lookup fails. Each public method
 * checks its flag first and returns a neutral fallback (nothing, null, empty or zero). A
 * reflective failure caught here is logged and answered with that same fallback instead of an
 * exception.
 */
package org.mideza.hoppevoid.compat;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import org.slf4j.Logger;

public final class Compat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String CURIOS_MODID = "curios";
    private static final String CREATE_MODID = "create";

    /**
     * Not final: a failed bridge lookup or a failed Create registration sets these to false, and
     * later calls then take the early-return path.
     */
    private static boolean isCuriosLoaded = ModList.get().isLoaded(CURIOS_MODID);
    private static boolean isCreateLoaded = ModList.get().isLoaded(CREATE_MODID);

    /**
     * Non-null whenever isCuriosLoaded is true, because the static block clears the flag when the
     * lookup fails. Every Curios method depends on this by checking the flag before using the
     * class.
     */
    private static Class<?> curiosCompatClass;

    static {
        if (isCuriosLoaded) {
            try {
                curiosCompatClass = Class.forName("org.mideza.hoppevoid.compat.curios.CuriosCompat");
            } catch (ClassNotFoundException e) {
                isCuriosLoaded = false;
                LOGGER.warn("Curios is loaded, but Ender Logistics Network Curios compat could not be initialized.", e);
            }
        }
    }

    public static boolean isCuriosLoaded() {
        return isCuriosLoaded;
    }

    public static boolean isCreateLoaded() {
        return isCreateLoaded;
    }

    public static void registerCreate(IEventBus modEventBus) {
        if (!isCreateLoaded) {
            return;
        }

        try {
            Class<?> createCompatClass = Class.forName("org.mideza.hoppevoid.compat.create.CreateCompat");
            // Invokes the static register(IEventBus), hence the null receiver. A throw from inside
            // arrives wrapped and is caught below, after which isCreateLoaded reports false.
            createCompatClass.getMethod("register", IEventBus.class).invoke(null, modEventBus);
        } catch (Exception e) {
            isCreateLoaded = false;
            LOGGER.warn("Failed to register Create compatibility.", e);
        }
    }

    public static void enqueueIMC(InterModEnqueueEvent event) {
        if (!isCuriosLoaded) {
            return;
        }

        try {
            curiosCompatClass.getMethod("enqueueIMC", InterModEnqueueEvent.class).invoke(null, event);
        } catch (Exception e) {
            // Unlike the bridge lookup, a failure here is only logged and leaves isCuriosLoaded
            // set, so the next call tries again.
            LOGGER.warn("Failed to enqueue Curios IMC.", e);
        }
    }

    public static void registerEvents() {
        if (!isCuriosLoaded) {
            return;
        }

        try {
            curiosCompatClass.getMethod("registerEvents").invoke(null);
        } catch (Exception e) {
            LOGGER.warn("Failed to register Curios compatibility events.", e);
        }
    }

    @Nullable
    public static ICapabilityProvider createCuriosProvider(ItemStack stack) {
        if (!isCuriosLoaded) {
            return null;
        }

        try {
            // The method is looked up by name and parameter type on every call. A result of
            // another type fails the cast inside the try and also yields null.
            return (ICapabilityProvider) curiosCompatClass.getMethod("createProvider", ItemStack.class).invoke(null, stack);
        } catch (Exception e) {
            LOGGER.warn("Failed to create Curios capability provider.", e);
            return null;
        }
    }

    public static Optional<ItemStack> getEquippedPouch(Player player) {
        if (!isCuriosLoaded) {
            return Optional.empty();
        }

        try {
            return (Optional<ItemStack>) curiosCompatClass.getMethod("getEquippedPouch", Player.class).invoke(null, player);
        } catch (Exception e) {
            LOGGER.warn("Failed to read equipped Curios pouch.", e);
            return Optional.empty();
        }
    }

    public static int countEquippedPouches(Player player) {
        if (!isCuriosLoaded) {
            return 0;
        }

        try {
            // The bridge result arrives boxed and is unboxed on return; for example, two equipped
            // pouches come back as Integer 2.
            return (Integer) curiosCompatClass.getMethod("countEquippedPouches", Player.class).invoke(null, player);
        } catch (Exception e) {
            LOGGER.warn("Failed to count equipped Curios pouches.", e);
            return 0;
        }
    }
}

/*
 * Connects the mod's pouch and necklace items to the Curios API. enqueueIMC asks Curios, through
 * InterModComms, to add a "pouch" and a "necklace" slot type of one slot each with their own
 * icons. registerEvents subscribes a CuriosEventHandler to the Forge event bus. createProvider
 * gives a stack an ICurio capability that picks its death drop rule. The lookup methods scan the
 * player's Curios stacks handler for the matching item class.
 */
package org.mideza.hoppevoid.compat.curios;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ExperienceNecklaceItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Compatibility utilities for Curios API.
 */
public class CuriosCompat {

    /**
     * Icon locations sit under the "hoppervoid" namespace; the textures themselves are resolved
     * elsewhere.
     */
    private static final ResourceLocation POUCH_SLOT_ICON = new ResourceLocation("hoppervoid", "slot/empty_pouch_slot");
    private static final ResourceLocation NECKLACE_SLOT_ICON = new ResourceLocation("hoppervoid", "slot/empty_necklace_slot");

    /**
     * Both messages target the "curios" mod id with the "register_type" method. InterModComms
     * keeps the suppliers and builds each SlotTypeMessage only when the message is taken.
     */
    public static void enqueueIMC(InterModEnqueueEvent event) {
        InterModComms.sendTo(
                "curios",
                "register_type",
                () -> new SlotTypeMessage.Builder("pouch")
                        .size(1)
                        .icon(POUCH_SLOT_ICON)
                        .build()
        );
        InterModComms.sendTo(
                "curios",
                "register_type",
                () -> new SlotTypeMessage.Builder("necklace")
                        .size(1)
                        .icon(NECKLACE_SLOT_ICON)
                        .build()
        );
    }

    public static void registerEvents() {
        MinecraftForge.EVENT_BUS.register(new CuriosEventHandler());
    }

    /**
     * Every call builds a new provider bound to the given stack, so each stack gets its own
     * ICurio.
     */
    public static ICapabilityProvider createProvider(ItemStack stack) {
        return new ICapabilityProvider() {
            // LazyOptional.of builds the ICurio on the first capability request and then reuses it
            // for this provider.
            private final LazyOptional<ICurio> curioOpt = LazyOptional.of(() -> new ICurio() {
                @Override
                public ItemStack getStack() {
                    return stack;
                }

                @Override
                public DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit) {
                    // An EnderPouchItem gets DEFAULT only when curiosPouchKeepOnDeath is off.
                    // Every other case gets ALWAYS_KEEP, including necklaces and any other item
                    // given this provider. When the option is on, CuriosEventHandler moves pouches
                    // out of their slots at death anyway.
                    return stack.m_41720_() instanceof EnderPouchItem && !Config.curiosPouchKeepOnDeath
                            ? DropRule.DEFAULT : DropRule.ALWAYS_KEEP;
                }
            });

            @Nonnull
            @Override
            public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
                // orEmpty hands back curioOpt only when cap is CuriosCapability.ITEM; for any
                // other capability it returns an empty LazyOptional.
                return CuriosCapability.ITEM.orEmpty(cap, curioOpt);
            }
        };
    }

    /**
     * Returns the first slot holding a non-empty EnderPouchItem. The Optional is empty only when
     * the player has no Curios handler. A missing "pouch" slot type, or no pouch in it, yields an
     * Optional of ItemStack.f_41583_, so callers must check the stack as well as presence.
     */
    public static Optional<ItemStack> getEquippedPouch(Player player) {
        return CuriosApi.getCuriosHelper().getCuriosHandler(player)
                .map(handler -> handler.getStacksHandler("pouch")
                        .map(stacks -> {
                            IDynamicStackHandler itemHandler = stacks.getStacks();
                            for (int i = 0; i < itemHandler.getSlots(); i++) {
                                ItemStack stack = itemHandler.getStackInSlot(i);
                                if (!stack.m_41619_() && stack.m_41720_() instanceof EnderPouchItem) {
                                    return stack;
                                }
                            }
                            return ItemStack.f_41583_;
                        })
                        .orElse(ItemStack.f_41583_)).resolve();
    }

    /**
     * Counts every matching stack rather than stopping at the first. It gives 0 when the handler
     * or the "pouch" slot type is absent.
     */
    public static int countEquippedPouches(Player player) {
        // A one-element array serves as a mutable counter, because lambdas can only capture
        // effectively final locals.
        int[] count = {0};
        CuriosApi.getCuriosHelper().getCuriosHandler(player)
                .ifPresent(handler -> {
                    handler.getStacksHandler("pouch")
                            .ifPresent(stacks -> {
                                IDynamicStackHandler itemHandler = stacks.getStacks();
                                for (int i = 0; i < itemHandler.getSlots(); i++) {
                                    ItemStack stack = itemHandler.getStackInSlot(i);
                                    if (!stack.m_41619_() && stack.m_41720_() instanceof EnderPouchItem) {
                                        count[0]++;
                                    }
                                }
                            });
                });
        return count[0];
    }

    /**
     * Same lookup and empty-result rules as getEquippedPouch, but in the "necklace" slot type,
     * matching ExperienceNecklaceItem.
     */
    public static Optional<ItemStack> getEquippedExperienceNecklace(Player player) {
        return CuriosApi.getCuriosHelper().getCuriosHandler(player)
                .map(handler -> handler.getStacksHandler("necklace")
                        .map(stacks -> {
                            IDynamicStackHandler itemHandler = stacks.getStacks();
                            for (int i = 0; i < itemHandler.getSlots(); i++) {
                                ItemStack stack = itemHandler.getStackInSlot(i);
                                if (!stack.m_41619_() && stack.m_41720_() instanceof ExperienceNecklaceItem) {
                                    return stack;
                                }
                            }
                            return ItemStack.f_41583_;
                        })
                        .orElse(ItemStack.f_41583_)).resolve();
    }
}

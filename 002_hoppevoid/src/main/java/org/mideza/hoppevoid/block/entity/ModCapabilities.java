/*
 * Exposes item-handler capabilities for three block entity types so that capability-aware code can
 * move items in and out of them. Both hopper types get a hopper-specific handler, and the linked
 * barrel gets a plain container wrapper. The side argument is ignored, so every face yields the
 * same handler.
 */
package org.mideza.hoppevoid.block.entity;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.VanillaHopperItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class ModCapabilities {
    private ModCapabilities() {
    }

    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.WOODEN_HOPPER_BE.get(),
                (blockEntity, side) -> new VanillaHopperItemHandler(blockEntity));

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ENDER_HOPPER_BE.get(),
                (blockEntity, side) -> new VanillaHopperItemHandler(blockEntity));

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.LINKED_BARREL_BE.get(),
                (blockEntity, side) -> new InvWrapper(blockEntity));
    }
}

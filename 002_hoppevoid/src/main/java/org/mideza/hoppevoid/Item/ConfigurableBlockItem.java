/*
 * Provides a block item that blocks placement while a supplied switch reports false, tells the
 * player why, and otherwise places as usual.
 */
package org.mideza.hoppevoid.Item;

import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * Custom BlockItem that checks if it's enabled in config before allowing placement.
 */
public class ConfigurableBlockItem extends BlockItem {
    /**
     * Queried on each placement, so a change in the backing value applies without re-registering
     * the item.
     */
    private final BooleanSupplier enabledSupplier;

    public ConfigurableBlockItem(Block block, Properties properties, BooleanSupplier enabledSupplier) {
        super(block, properties);
        this.enabledSupplier = enabledSupplier;
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        if (!enabledSupplier.getAsBoolean()) {
            // The message is sent only on the server, so the player sees it once; FAIL stops the
            // placement on both sides.
            if (!context.getLevel().isClientSide() && context.getPlayer() != null) {
                context.getPlayer().sendSystemMessage(
                    Component.translatable("message.ender_logistics_network.item_disabled")
                );
            }
            return InteractionResult.FAIL;
        }

        return super.place(context);
    }
}

/*
 * Block item whose placement is checked against a supplier on every attempt. When disabled, the
 * placer is sent a message on the server and placement fails; otherwise normal placement runs.
 */
package org.mideza.hoppevoid.Item;

import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class ConfigurableBlockItem extends BlockItem {
    private final BooleanSupplier enabledSupplier;

    public ConfigurableBlockItem(Block block, Item.Properties properties, BooleanSupplier enabledSupplier) {
        super(block, properties);
        this.enabledSupplier = enabledSupplier;
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        if (!this.enabledSupplier.getAsBoolean()) {
            // The message is sent only on the server and only when the context has a player, so a
            // placement without a player simply fails.
            if (!ctx.m_43725_().f_46443_ && ctx.m_43723_() != null) {
                ctx.m_43723_().m_213846_(Component.m_237115_("message.hoppervoid.item_disabled"));
            }
            return InteractionResult.FAIL;
        }
        return super.m_40576_(ctx);
    }
}

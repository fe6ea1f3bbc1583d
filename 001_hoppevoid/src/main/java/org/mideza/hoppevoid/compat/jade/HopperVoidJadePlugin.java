/*
 * Adds a channel line to Jade block tooltips for ender hoppers and linked barrels. registerClient
 * attaches one shared ChannelIdProvider to both block classes. When Jade asks for a tooltip, the
 * provider reads the channel id from the block entity being looked at and shortens it through
 * EnderPouchItem. It adds a line only when the shortened id is not empty.
 */
package org.mideza.hoppevoid.compat.jade;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.EnderHopperBlock;
import org.mideza.hoppevoid.block.LinkedBarrelBlock;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin("hoppervoid")
public class HopperVoidJadePlugin implements IWailaPlugin {
    /**
     * One provider instance serves both block registrations; it keeps no per-block data, since
     * everything it needs comes from the accessor on each call.
     */
    private static final ChannelIdProvider CHANNEL_ID_PROVIDER = new ChannelIdProvider();

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(CHANNEL_ID_PROVIDER, EnderHopperBlock.class);
        registration.registerBlockComponent(CHANNEL_ID_PROVIDER, LinkedBarrelBlock.class);
    }

    private static class ChannelIdProvider implements IBlockComponentProvider {
        /**
         * Identifier that getUid hands to Jade for this provider.
         */
        private static final ResourceLocation UID = new ResourceLocation("hoppervoid", "channel_id");

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            String channelId = getChannelId(accessor.getBlockEntity());
            String shortId = EnderPouchItem.getShortChannelId(channelId);
            // An empty shortened id means no line is added, so blocks whose entity has no usable
            // channel show no channel row at all.
            if (!shortId.isEmpty()) {
                tooltip.add(Component.m_237110_("jade.hoppervoid.channel_id", shortId));
            }
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        /**
         * Chooses the getter by the block entity's concrete type; any other type, or a null entity
         * (instanceof is false for null), yields an empty string.
         */
        private static String getChannelId(BlockEntity blockEntity) {
            if (blockEntity instanceof EnderHopperBlockEntity enderHopper) {
                return enderHopper.getChannelId();
            }
            if (blockEntity instanceof LinkedBarrelBlockEntity linkedBarrel) {
                return linkedBarrel.getChannelId();
            }
            return "";
        }
    }
}

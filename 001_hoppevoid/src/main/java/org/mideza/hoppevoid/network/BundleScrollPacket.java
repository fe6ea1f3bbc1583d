/*
 * Carries a menu slot index and a direction from client to server, where handle rotates the
 * contents of an AdvancedBundleItem found in that slot of the sender's open menu. encode and
 * decode write and read the two ints in the same order, and the work runs inside the queued task.
 */
package org.mideza.hoppevoid.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.Item.AdvancedBundleItem;

public class BundleScrollPacket {

    private final int slotIndex;
    /**
     * Passed unchanged to rotateBundleContents; its sign and size are not checked here.
     */
    private final int direction;

    public BundleScrollPacket(int slotIndex, int direction) {
        this.slotIndex = slotIndex;
        this.direction = direction;
    }

    public static void encode(BundleScrollPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slotIndex);
        buf.writeInt(msg.direction);
    }

    public static BundleScrollPacket decode(FriendlyByteBuf buf) {
        int slotIndex = buf.readInt();
        int direction = buf.readInt();
        return new BundleScrollPacket(slotIndex, direction);
    }

    public static void handle(BundleScrollPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender leaves no player to act on, so nothing happens.
            if (player == null) return;

            // Проверяем, что слот валиден
            if (msg.slotIndex < 0 || msg.slotIndex >= player.f_36096_.f_38839_.size()) return;

            ItemStack stack = player.f_36096_.m_38853_(msg.slotIndex).m_7993_();
            if (stack.m_41720_() instanceof AdvancedBundleItem) {
                // Проверяем, что бандл не пустой
                List<ItemStack> items = AdvancedBundleItem.getBundleContents(stack);
                // An empty bundle is left as it is, so rotation never runs on an empty list.
                if (!items.isEmpty()) {
                    AdvancedBundleItem.rotateBundleContents(stack, msg.direction);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Carries the pouch screen's button and toggle state to the client: five flags, an icon stack and
 * a target container id. The buffer constructor reads the fields in the same order encode writes
 * them, and handle passes them unchanged to PouchUiStateClient.setPendingState on the client only.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.client.PouchUiStateClient;

public class PouchUiStatePacket {
    private final boolean showBackButton;
    private final boolean enderChestViaPouch;
    private final boolean showStorageSwitch;
    private final boolean pouchActive;
    private final boolean storageActive;
    private final ItemStack storageIcon;
    /**
     * Set to -1 by the shorter constructor; otherwise it holds the given value, written as a
     * four-byte int.
     */
    private final int targetContainerId;

    public PouchUiStatePacket(
            boolean showBackButton,
            boolean enderChestViaPouch,
            boolean showStorageSwitch,
            boolean pouchActive,
            boolean storageActive,
            ItemStack storageIcon) {
        this(showBackButton, enderChestViaPouch, showStorageSwitch, pouchActive, storageActive, storageIcon, -1);
    }

    public PouchUiStatePacket(
            boolean showBackButton,
            boolean enderChestViaPouch,
            boolean showStorageSwitch,
            boolean pouchActive,
            boolean storageActive,
            ItemStack storageIcon,
            int targetContainerId) {
        this.showBackButton = showBackButton;
        this.enderChestViaPouch = enderChestViaPouch;
        this.showStorageSwitch = showStorageSwitch;
        this.pouchActive = pouchActive;
        this.storageActive = storageActive;
        this.storageIcon = storageIcon.m_41777_();
        this.targetContainerId = targetContainerId;
    }

    public PouchUiStatePacket(FriendlyByteBuf buf) {
        this.showBackButton = buf.readBoolean();
        this.enderChestViaPouch = buf.readBoolean();
        this.showStorageSwitch = buf.readBoolean();
        this.pouchActive = buf.readBoolean();
        this.storageActive = buf.readBoolean();
        // The stack sits between the flags and the id here and in encode; moving it in only one of
        // the two would misalign the read of the id.
        this.storageIcon = buf.m_130267_();
        this.targetContainerId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(showBackButton);
        buf.writeBoolean(enderChestViaPouch);
        buf.writeBoolean(showStorageSwitch);
        buf.writeBoolean(pouchActive);
        buf.writeBoolean(storageActive);
        buf.m_130055_(storageIcon);
        buf.writeInt(targetContainerId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the inner supplier only on the client, so the server side never calls
        // into PouchUiStateClient.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                PouchUiStateClient.setPendingState(
                        showBackButton,
                        enderChestViaPouch,
                        showStorageSwitch,
                        pouchActive,
                        storageActive,
                        storageIcon,
                        targetContainerId
                )
        ));
        ctx.get().setPacketHandled(true);
    }
}

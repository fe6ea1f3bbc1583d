// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel: every message is really encoded, decoded and handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, Optional<NetworkDirection> direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /**
     * No direction is passed here, so every message may travel either way; Forge also has an
     * overload that fixes the direction.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(this, type, index, null); }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().serverPlayer();
        if (sender == null) throw new IllegalStateException("No client is connected to send " + message + " to the server");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, true);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.direction() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        ServerPlayer client = Minecraft.m_91087_().serverPlayer();
        for (ServerPlayer player : target.players().get()) {
            // Each target gets the message encoded and decoded, but only the local client's player
            // runs the handler; Forge delivers the packet to every targeted connection.
            if (player != null) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, player == client);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, boolean handle) {
        Message<M> msg = (Message<M>) byType.get(message.getClass());
        if (msg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (msg.direction().isPresent() && msg.direction().get() != direction)
            throw new IllegalStateException("Message " + msg.type().getSimpleName() + " may not be sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(msg.index());
        msg.encoder().accept(message, buf);
        Message<M> received = (Message<M>) byIndex.get((int) buf.readUnsignedByte());
        M decoded = received.decoder().apply(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Message " + msg.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        buf.release();
        if (!handle) return;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.consumer().accept(decoded, () -> context);
    }

    private <M> void add(Message<M> msg) {
        if (byIndex.containsKey(msg.index())) throw new IllegalArgumentException("Duplicate message index " + msg.index() + " on " + name);
        byType.put(msg.type(), msg);
        byIndex.put(msg.index(), msg);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> ctx.get().enqueueWork(() -> handler.accept(msg, ctx)).thenRun(() -> ctx.get().setPacketHandled(true));
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null)
                throw new IllegalStateException("Message " + type.getSimpleName() + " needs encoder, decoder and consumer");
            channel.add(new Message<>(index, type, Optional.ofNullable(direction), encoder, decoder, consumer));
        }
    }
}

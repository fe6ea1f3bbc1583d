// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor (the game cannot be had here).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Only PLAYER and SERVER exist in this stub; Forge also offers ALL, DIMENSION, NEAR and
     * others.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, s -> () -> List.of(s.get()));
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, s -> List::of);

    private final NetworkDirection direction;
    private final Function<Supplier<T>, Supplier<List<ServerPlayer>>> targets;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, Supplier<List<ServerPlayer>>> targets) {
        this.direction = direction;
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(direction, targets.apply(input)); }

    public PacketTarget noArg() { return new PacketTarget(direction, targets.apply(() -> null)); }

    public record PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> players) {
    }
}

// Stand-in for Forge 47 net.minecraftforge.eventbus.api.BusBuilder (the game cannot be had here).
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new EventBus(); }
}

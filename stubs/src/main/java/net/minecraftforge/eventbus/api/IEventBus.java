// Stand-in for Forge 47 net.minecraftforge.eventbus.api.IEventBus (the game cannot be had here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Lacks Forge's unregister and addGenericListener.
 */
public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    boolean post(Event event);
}

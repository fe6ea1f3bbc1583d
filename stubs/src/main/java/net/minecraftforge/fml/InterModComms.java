// Stand-in for Forge 47 net.minecraftforge.fml.InterModComms (the game cannot be had here).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {}

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    public static synchronized boolean sendTo(String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) return false;
        QUEUE.add(new IMCMessage(ModLoadingContext.get().getActiveNamespace(), modId, method, thing));
        return true;
    }

    public static Stream<IMCMessage> getMessages(String modId) {
        return getMessages(modId, m -> true);
    }

    public static synchronized Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> out = new ArrayList<>();
        // Matches leave the queue at once here, even if the stream goes unread; Forge removes each
        // only as its stream is read.
        QUEUE.removeIf(m -> m.modId().equals(modId) && methodMatcher.test(m.method()) && out.add(m));
        return out.stream();
    }
}

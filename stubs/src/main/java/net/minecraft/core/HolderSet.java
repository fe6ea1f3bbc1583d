// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderSet (the game cannot be had here).
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Optional<Holder<T>> m_213653_(RandomSource random) {
        List<Holder<T>> c = contents();
        return c.isEmpty() ? Optional.empty() : Optional.of(c.get(random.m_188503_(c.size())));
    }

    @Override
    default java.util.Iterator<Holder<T>> iterator() { return contents().iterator(); }

    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        /**
         * Drops the tag key, which the game's named set keeps and returns from key().
         */
        Named(TagKey<T> key, List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        @Override
        public List<Holder<T>> contents() { return contents; }
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level (the game cannot be had here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION_REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(DIMENSION_REGISTRY, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create(DIMENSION_REGISTRY, new ResourceLocation("minecraft", "the_nether"));
    public static final int MIN_Y = -64;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockEntity, TickerEntry> tickers = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    protected long gameTime;

    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    private record TickerEntry(BlockState state, @Nullable BlockEntityTicker<BlockEntity> ticker) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }
    @Nullable public MinecraftServer m_7654_() { return null; }
    /**
     * The rules are read through the server, so this throws while m_7654_ gives its default null;
     * Minecraft reads them from the level's own data.
     */
    public GameRules m_46469_() { return m_7654_().m_129900_(); }

    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        // Any unset position reads as plain air at any height, unlike Minecraft, which gives void
        // air outside the build height.
        return s != null ? s : Blocks.AIR.m_49966_();
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockState> blockStates() { return blocks; }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        Block oldBlock = old.m_60734_(), newBlock = state.m_60734_();
        // onRemove runs here only when the block changes, and onPlace never runs; Minecraft calls
        // onRemove on the server for every state change and onPlace for the new state.
        if (oldBlock != newBlock) {
            if (!f_46443_) oldBlock.m_6810_(old, this, pos, state, (flags & 64) != 0);
            m_46747_(pos);
        }
        BlockEntity be = blockEntities.get(pos);
        if (newBlock instanceof EntityBlock eb) {
            if (be == null) {
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        } else if (be != null) {
            m_46747_(pos);
        }
        onBlockChanged(pos, old, state, flags);
        return true;
    }

    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {}

    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_().m_7949_();
        BlockEntity prev = blockEntities.put(pos, be);
        if (prev != null && prev != be) { prev.m_7651_(); tickers.remove(prev); }
        be.m_142339_(this);
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) { tickers.remove(be); be.m_7651_(); }
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Vanilla blocks' loot tables drop the block itself; the mod ships no block loot tables, so its blocks drop nothing.
        if (drop && !f_46443_ && "minecraft".equals(net.minecraft.core.registries.BuiltInRegistries.f_256975_.getKey(state.m_60734_()).m_135827_())) {
            ItemStack stack = new ItemStack(state.m_60734_());
            if (!stack.m_41619_()) m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public void m_7260_(BlockPos pos, BlockState old, BlockState state, int flags) {}

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<? extends Player> m_6907_() { return List.of(); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(m_6907_());
        for (Entity e : all) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public List<PlayedSound> playedSounds() { return sounds; }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) continue;
            BlockState state = be.m_58900_();
            TickerEntry entry = tickers.get(be);
            if (entry == null || entry.state() != state) {
                BlockEntityTicker<BlockEntity> t = state.m_60734_() instanceof EntityBlock eb
                        ? (BlockEntityTicker<BlockEntity>) eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_()) : null;
                tickers.put(be, entry = new TickerEntry(state, t));
            }
            if (entry.ticker() != null) entry.ticker().m_155252_(this, be.m_58899_(), state, be);
        }
        // Entities tick after block entities here, while a Minecraft server level ticks entities
        // first.
        tickEntities();
    }

    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.tick();
        entities.removeIf(Entity::m_213877_);
    }
}

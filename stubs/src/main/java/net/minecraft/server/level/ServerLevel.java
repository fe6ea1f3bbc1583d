// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (the game cannot be had here).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * The spawn point is fixed here, unlike Minecraft, which reads it from the level's saved data.
     */
    private final BlockPos spawnPos = new BlockPos(0, 64, 0);
    @Nullable private ClientLevel clientLevel;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.getWorldDir().resolve(dimension.location().m_135815_()).resolve("data"));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public BlockPos m_220360_() { return spawnPos; }
    @Override public List<ServerPlayer> m_6907_() { return players; }

    public boolean m_8602_(int x, int z, boolean add) {
        long key = ChunkPos.m_45589_(x, z);
        // Only an in-memory set changes here; Minecraft also saves the forced state with the
        // world's data and loads or releases the chunk.
        return add ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public LongSet m_8902_() { return forcedChunks; }

    public void addPlayer(ServerPlayer player) {
        player.setLevel(this);
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(ServerPlayer player) { players.remove(player); }

    // The client copy registers itself here; block and block-entity changes are forwarded to it.
    public void setClientLevel(@Nullable ClientLevel level) { clientLevel = level; }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        if (clientLevel == null || (flags & 2) == 0) return;
        clientLevel.receiveBlock(pos, state);
        BlockEntity be = m_7702_(pos);
        if (be != null) clientLevel.receiveBlockEntity(be, true);
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState state, int flags) {
        if (clientLevel == null) return;
        clientLevel.receiveBlock(pos, m_8055_(pos));
        BlockEntity be = m_7702_(pos);
        if (be != null) clientLevel.receiveBlockEntity(be, true);
    }

    @Override
    public void tick() {
        super.tick();
        if (clientLevel != null) clientLevel.tick();
    }

    @Override
    protected void tickEntities() {
        super.tickEntities();
        for (ServerPlayer p : new ArrayList<>(players)) if (!p.m_213877_()) p.tick();
    }
}

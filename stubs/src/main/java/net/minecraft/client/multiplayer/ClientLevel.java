// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (the game cannot be had here).
package net.minecraft.client.multiplayer;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The client's copy of one server dimension: block states and client-side block entities, filled from the server's
// update tags (when created) and update packets (sendBlockUpdated).
public class ClientLevel extends Level {
    @Nullable public Connection connection;

    /**
     * In this stub the level is built straight from a ServerLevel's block states and block
     * entities. The game's ClientLevel is filled from chunk and block-update packets received over
     * the network.
     */
    public ClientLevel(ServerLevel source) {
        super(source.m_46472_(), true);
        this.gameTime = source.m_46467_();
        for (Map.Entry<BlockPos, BlockState> e : source.blockStates().entrySet()) m_7731_(e.getKey(), e.getValue(), 3);
        for (BlockEntity be : source.blockEntities().values()) receiveBlockEntity(be, false);
        source.setClientLevel(this);
    }

    public void receiveBlock(BlockPos pos, BlockState state) { m_7731_(pos, state, 3); }

    public void receiveBlockEntity(BlockEntity serverBe, boolean packet) {
        BlockPos pos = serverBe.m_58899_();
        BlockEntity be = m_7702_(pos);
        if (be == null || be.m_58903_() != serverBe.m_58903_()) {
            BlockState state = m_8055_(pos);
            if (!(state.m_60734_() instanceof EntityBlock eb) || (be = eb.m_142194_(pos, state)) == null) return;
            m_151523_(be);
        }
        if (!packet) {
            be.handleUpdateTag(serverBe.m_5995_());
            return;
        }
        Packet<?> p = serverBe.m_58483_();
        if (p instanceof ClientboundBlockEntityDataPacket data) be.onDataPacket(connection, data);
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (the game cannot be had here).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        m_6034_(level.m_220360_().m_123341_() + 0.5, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    private boolean isClientPlayer() { return Minecraft.m_91087_().serverPlayer() == this; }

    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        if (isClientPlayer()) Minecraft.m_91087_().openMenuFromServer(id, menu.m_6772_(), provider.m_5446_(), null);
        menu.m_38946_();
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(id);
    }

    @Override
    public void m_6915_() {
        Minecraft.m_91087_().closeMenuFromServer(this);
        m_9230_();
    }

    public void m_9230_() {
        AbstractContainerMenu menu = f_36096_;
        menu.m_6877_(this);
        if (menu != f_36095_) MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        f_36096_ = f_36095_;
    }

    @Override
    public void tick() {
        super.tick();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        f_36096_.m_38946_();
    }

    // LivingEntity.die as the game runs it for a player: Forge death event, inventory drops, experience drop event.
    public void die(DamageSource source) {
        // Does less than the game: no death message, stats or score, and the inventory drop skips
        // LivingDropsEvent.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        health = 0.0F;
        boolean keepInventory = m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
        if (!keepInventory) m_150109_().m_36071_();
        int reward = m_5833_() || keepInventory ? 0 : Math.min(100, f_36078_ * 7);
        LivingExperienceDropEvent xp = new LivingExperienceDropEvent(this, null, reward);
        if (!MinecraftForge.EVENT_BUS.post(xp)) ExperienceOrb.m_147082_(m_9236_(), m_20185_(), m_20186_(), m_20189_(), xp.getDroppedExperience());
    }

    // ServerPlayer.restoreFrom: keepEverything = conquered the End (no death); the keepInventory rule keeps inventory and experience.
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        // The game also copies inventory and experience when the old player was a spectator, and
        // food and score on keepEverything.
        if (keepEverything) health = that.health;
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            m_150109_().m_36006_(that.m_150109_());
            f_36078_ = that.f_36078_;
            f_36079_ = that.f_36079_;
            f_36080_ = that.f_36080_;
        }
        enderChestInventory = that.enderChestInventory;
        CompoundTag old = that.getPersistentData();
        if (old.m_128441_(PERSISTED_NBT_TAG)) getPersistentData().m_128365_(PERSISTED_NBT_TAG, old.get(PERSISTED_NBT_TAG).m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}

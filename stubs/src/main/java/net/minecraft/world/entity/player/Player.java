// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player (the game cannot be had here).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    protected PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    private final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        super(level, 0.6F, 1.8F);
        this.uuid = uuid;
        this.name = name;
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public String m_6302_() { return name; }
    public Inventory m_150109_() { return inventory; }
    public PlayerEnderChestContainer m_36327_() { return enderChestInventory; }
    public double m_20188_() { return m_20186_() + 1.62; }
    /**
     * Fixed to false here; in Minecraft, Player leaves this abstract and each subclass reports its
     * game mode.
     */
    public boolean m_7500_() { return false; }
    public boolean m_36341_() { return m_6144_(); }

    @Override public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0); }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack); else inventory.m_6836_(Inventory.SLOT_OFFHAND, stack);
    }
    @Override public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    @Override public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
    public void m_6915_() { f_36096_ = f_36095_; }

    @Override public void m_213846_(Component message) { receivedMessages.add(message); }
    public List<Component> receivedMessages() { return receivedMessages; }

    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) { return m_7197_(stack, false, traceItem); }

    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.m_41619_()) return null;
        Level level = m_9236_();
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        // traceItem is ignored, and without dropAround the item keeps the small random push from
        // its constructor; Minecraft records the player as thrower and throws the item along the
        // look direction.
        if (dropAround) {
            double f = level.f_46441_.m_188501_() * 0.5, a = level.f_46441_.m_188501_() * Math.PI * 2;
            item.m_20334_(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        }
        if (!level.f_46443_) level.m_7967_(item);
        return item;
    }

    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6756_(int xp) {
        // Minecraft also adds the points to the player's score; this stub keeps no score.
        f_36080_ += (float) xp / (float) m_36323_();
        f_36079_ = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) f_36079_ + xp));
        while (f_36080_ < 0.0F) {
            float f = f_36080_ * (float) m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + f / (float) m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * (float) m_36323_();
            m_6749_(1);
            f_36080_ /= (float) m_36323_();
        }
    }

    public void m_6749_(int levels) {
        // No level-up sound is played here, unlike Minecraft.
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (m_9236_().f_46443_ || !m_6084_() || m_5833_()) return;
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> true)) item.m_6123_(this);
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack (with Forge's capability access; the game cannot be had here).
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    private ICapabilityProvider caps;
    private boolean capsInit;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag nbt) {
        Items.bootstrap();
        try {
            Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(nbt.m_128461_("id")));
            if (item == null) return f_41583_;
            ItemStack stack = new ItemStack(item, nbt.getByte("Count"));
            if (nbt.m_128425_("tag", 10)) stack.tag = nbt.getCompound("tag").m_6426_();
            return stack.m_41619_() ? f_41583_ : stack;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.f_257033_.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.putByte("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return BuiltInRegistries.f_257033_.isInTag(m_41720_(), tag);
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(n);
        m_41774_(n);
        return part;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public boolean isDamageableItem() {
        return !m_41619_() && item.m_41465_();
    }

    public boolean isDamaged() {
        return isDamageableItem() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.getCompound("display");
        // Reads only a plain JSON string or an object's text field, so styling and extra parts are
        // lost, unlike the game's full component parsing; a name that fails to parse stays in the
        // tag, where the game removes it.
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                JsonElement json = JsonParser.parseString(display.m_128461_("Name"));
                if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
                if (json.isJsonObject() && json.getAsJsonObject().has("text")) {
                    return Component.m_237113_(json.getAsJsonObject().get("text").getAsString());
                }
            } catch (RuntimeException ignored) {
            }
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            if (tag != null && tag.m_128425_("display", 10)) {
                CompoundTag display = tag.getCompound("display");
                display.m_128473_("Name");
                if (display.m_128456_()) tag.m_128473_("display");
            }
            return this;
        }
        // Stores only the plain text of the name as a text object, dropping its style, unlike the
        // game, which writes the whole component as JSON.
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        CompoundTag t = m_41784_();
        CompoundTag display = t.m_128425_("display", 10) ? t.getCompound("display") : new CompoundTag();
        display.m_128359_("Name", json.toString());
        t.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128425_("display", 10) && tag.getCompound("display").m_128425_("Name", 8);
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag) || a.m_41619_() && b.m_41619_();
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b || a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return m_41720_().m_142422_(this);
    }

    public boolean isBarVisible() {
        return m_41720_().m_142522_(this);
    }

    public int getBarWidth() {
        return m_41720_().m_142158_(this);
    }

    public int getBarColor() {
        return m_41720_().m_142159_(this);
    }

    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // Gives just the name, the item's own lines and the Forge event's edits, without the lore,
        // enchantment, attribute and advanced lines the game adds.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (m_41619_()) return LazyOptional.empty();
        // Capabilities are made on first query with null data, unlike Forge, which makes them when
        // the stack is built and passes the stack's saved capability data.
        if (!capsInit) {
            capsInit = true;
            caps = item.initCapabilities(this, null);
        }
        return caps == null ? LazyOptional.empty() : caps.getCapability(cap, side);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_() + (tag == null ? "" : " " + tag);
    }
}

// Stand-in for the Curios mod runtime 1.20.1 (slot types from IMC, per-player curios inventory, death drop rules).
package top.theillusivec4.curios;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.server.ServerLifecycleHooks;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosStandIn {
    private static final Map<String, SlotTypeMessage> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<Object, Map<UUID, Inventory>> INVENTORIES = new WeakHashMap<>();
    private static final List<ItemStack> BROKEN = new ArrayList<>();
    private static IEventBus listeningOn;

    public static final ICuriosHelper HELPER = entity -> entity instanceof Player ? LazyOptional.of(() -> inventory(entity)) : LazyOptional.empty();

    private CuriosStandIn() {
    }

    // Called by the loader after InterModEnqueueEvent: resets the runtime and creates the slot types sent by IMC.
    public static void processIMC() {
        SLOT_TYPES.clear();
        INVENTORIES.clear();
        BROKEN.clear();
        InterModComms.getMessages("curios").forEach(message -> {
            if ("register_type".equals(message.method()) && message.messageSupplier().get() instanceof SlotTypeMessage type) {
                SLOT_TYPES.merge(type.getIdentifier(), type, (a, b) -> a.getSize() >= b.getSize() ? a : b);
            }
        });
        IEventBus bus = MinecraftForge.EVENT_BUS;
        if (listeningOn != bus) {
            bus.addListener(EventPriority.LOW, false, LivingDeathEvent.class, CuriosStandIn::onDeath);
            bus.addListener(EventPriority.NORMAL, false, PlayerEvent.Clone.class, CuriosStandIn::onClone);
            listeningOn = bus;
        }
    }

    public static List<ItemStack> brokenItems() {
        return Collections.unmodifiableList(BROKEN);
    }

    public static void recordBreak(ItemStack stack, LivingEntity entity) {
        BROKEN.add(stack.m_41777_());
    }

    // Puts a copy of the stack into an empty curios slot if the item is allowed there (tag curios:<slot> or curios:curio, and ICurio.canEquip).
    public static boolean equip(LivingEntity entity, String slotId, int index, ItemStack stack) {
        if (!(entity instanceof Player) || stack.m_41619_()) return false;
        Handler handler = inventory(entity).handlers.get(slotId);
        if (handler == null || index < 0 || index >= handler.getSlots() || !handler.stacks.getStackInSlot(index).m_41619_()) return false;
        if (!isValid(slotId, entity, index, stack)) return false;
        handler.stacks.setStackInSlot(index, stack.m_41777_());
        return true;
    }

    public static ItemStack getStack(LivingEntity entity, String slotId, int index) {
        Handler handler = inventory(entity).handlers.get(slotId);
        return handler == null || index < 0 || index >= handler.getSlots() ? ItemStack.f_41583_ : handler.stacks.getStackInSlot(index);
    }

    public static boolean isValid(String slotId, LivingEntity entity, int index, ItemStack stack) {
        boolean tagged = stack.m_204117_(curioTag(slotId)) || stack.m_204117_(curioTag("curio"));
        SlotContext context = new SlotContext(slotId, entity, index, false, true);
        return tagged && stack.getCapability(CuriosCapability.ITEM).map(curio -> curio.canEquip(context)).orElse(true);
    }

    private static TagKey<Item> curioTag(String name) {
        return TagKey.create(Registries.f_256913_, new ResourceLocation("curios", name));
    }

    private static Inventory inventory(LivingEntity entity) {
        Inventory inventory = inventories().computeIfAbsent(entity.m_20148_(), id -> new Inventory());
        SLOT_TYPES.values().forEach(type -> inventory.handlers.computeIfAbsent(type.getIdentifier(), id -> new Handler(type.getSize())));
        return inventory;
    }

    // Curios inventories belong to the running server's player data (players are keyed by UUID; the client player shares them).
    private static Map<UUID, Inventory> inventories() {
        Object server = ServerLifecycleHooks.getCurrentServer();
        // Inventories live only in memory per running server and are never saved with the player,
        // unlike Curios, which stores them in player data.
        return INVENTORIES.computeIfAbsent(server == null ? CuriosStandIn.class : server, key -> new LinkedHashMap<>());
    }

    private static void onDeath(LivingDeathEvent event) {
        if (event.isCanceled()) return;
        LivingEntity entity = event.getEntity();
        Inventory inventory = inventories().get(entity.m_20148_());
        if (inventory == null) return;
        // Unlike Curios, the keepInventory rule and Curse of Vanishing are not consulted: DEFAULT
        // and ALWAYS_DROP both drop, and items spawn at once instead of joining the death drops.
        inventory.handlers.forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.stacks.getStackInSlot(i);
                if (stack.m_41619_()) continue;
                SlotContext context = new SlotContext(id, entity, i, false, true);
                ICurio.DropRule rule = stack.getCapability(CuriosCapability.ITEM)
                        .map(curio -> curio.getDropRule(context, event.getSource(), 0, true)).orElse(ICurio.DropRule.DEFAULT);
                if (rule == ICurio.DropRule.ALWAYS_KEEP) continue;
                handler.stacks.setStackInSlot(i, ItemStack.f_41583_);
                if (rule != ICurio.DropRule.DESTROY) {
                    entity.m_9236_().m_7967_(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack));
                }
            }
        });
    }

    private static void onClone(PlayerEvent.Clone event) {
        UUID from = event.getOriginal().m_20148_();
        UUID to = event.getEntity().m_20148_();
        Map<UUID, Inventory> inventories = inventories();
        // The clone shares the original's inventory object instead of receiving a copy, whether or
        // not the clone follows a death.
        if (!from.equals(to) && inventories.containsKey(from)) inventories.put(to, inventories.get(from));
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, Handler> handlers = new LinkedHashMap<>();

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(handlers.get(identifier));
        }
    }

    private static final class Handler implements ICurioStacksHandler {
        private final Stacks stacks;

        Handler(int size) {
            stacks = new Stacks(size);
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }

        @Override
        public int getSlots() {
            return stacks.getSlots();
        }
    }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        Stacks(int size) {
            super(size);
        }
    }
}

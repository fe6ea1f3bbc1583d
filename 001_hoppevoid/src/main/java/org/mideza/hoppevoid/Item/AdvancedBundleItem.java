/*
 * A single-slot, bundle-like item that keeps its contents as a list of stacks under "Items" in its
 * own NBT, with a "SelectedIndex" pointer into that list. No state is cached: every operation
 * loads the list from NBT, changes it and saves it back. Space is counted in items, one per item,
 * against Config.advancedBundleCapacity. Config.advancedBundleEnabled turns all interaction off,
 * and Config.advancedBundleMode decides what may go in. A secondary click in an inventory inserts
 * from the slot or cursor stack, or takes out the selected stack, and using the item in hand also
 * takes that stack out. Static helpers let other code read the contents and move the selection.
 */
package org.mideza.hoppevoid.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.BundleTooltip;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

import org.mideza.hoppevoid.Config;

public class AdvancedBundleItem extends Item {
    private static final String ITEMS_TAG = "Items";
    private static final String SELECTED_TAG = "SelectedIndex";

    public AdvancedBundleItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Returns a fresh list decoded from NBT, so editing it or its stacks does not change the
     * bundle.
     */
    public static List<ItemStack> getBundleContents(ItemStack bundleStack) {
        return loadItems(bundleStack);
    }

    /**
     * No range check happens here; removeFirstStack falls back to index 0 for any out-of-range
     * value, and -1 is used to mean no selection.
     */
    public static void setSelectedIndex(ItemStack bundleStack, int selectedIndex) {
        bundleStack.m_41784_().m_128405_(SELECTED_TAG, selectedIndex);
    }

    @Override
    public boolean m_142095_() {
        // canStore only accepts candidates whose item returns true here, so returning false keeps
        // one of these bundles out of another by that test as well as by isBagLikeItem.
        return false;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar shows only while the feature is enabled and at least one item is stored.
        return isEnabled() && getContentWeight(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int contentWeight = getContentWeight(stack);
        // Scales the weight to 1..13: with capacity 64 and 32 items, 32*12/64 = 6, giving 7. A
        // full bundle gives 13, and the min keeps the result at 13 when the stored weight exceeds
        // a capacity lowered later in config.
        return Math.min(1 + Mth.m_14143_(contentWeight * 12.0F / getCapacity()), 13);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x6A5ACD;
    }

    @Override
    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        if (!isEnabled()) {
            return Optional.empty();
        }

        // An empty bundle returns no tooltip image, so the stack picture appears only when
        // something is stored.
        List<ItemStack> contents = getBundleContents(stack);
        if (contents.isEmpty()) {
            return Optional.empty();
        }

        NonNullList<ItemStack> stacks = NonNullList.m_122779_();
        stacks.addAll(contents);
        return Optional.of(new BundleTooltip(stacks, getContentWeight(contents)));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // Weight is computed before the enabled check but shown only when enabled, as
        // "used/capacity", for example "12/64".
        int used = getContentWeight(stack);
        if (!isEnabled()) {
            tooltipComponents.add(Component.m_237115_("tooltip.hoppervoid.disabled").m_130940_(ChatFormatting.RED));
            return;
        }
        tooltipComponents.add(Component.m_237113_(used + "/" + getCapacity()).m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) {
        // Only the secondary click is handled; returning false leaves every other click to the
        // normal slot logic.
        if (action != ClickAction.SECONDARY) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }

        ItemStack slotStack = slot.m_7993_();
        // Clicking onto an empty slot takes the selected stack out of the bundle and places it
        // into that slot.
        if (slotStack.m_41619_()) {
            ItemStack removedStack = removeFirstStack(stack);
            if (removedStack.m_41619_()) {
                return false;
            }

            // If the slot rejects the stack, it goes back into the bundle at index 0, not at its
            // old position; the selection was already adjusted by removeFirstStack.
            if (!slot.m_5857_(removedStack)) {
                addStack(stack, removedStack);
                return false;
            }

            slot.m_5852_(removedStack);
            slot.m_6654_();
            playRemoveOneSound(player);
            return true;
        }

        // Inserting takes items out of the slot, so it is refused when the slot's check against
        // this player fails.
        if (!slot.m_8010_(player)) {
            return false;
        }

        // addFromSource has already written the bundle NBT; the source is shrunk afterwards by
        // exactly the count it reports.
        int movedCount = addFromSource(stack, slotStack);
        if (movedCount <= 0) {
            return false;
        }

        slotStack.m_41774_(movedCount);
        // An emptied slot is set to the empty stack instead of keeping a zero-count stack.
        if (slotStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        playInsertSound(player);
        return true;
    }

    @Override
    public boolean m_142305_(ItemStack stack, ItemStack carriedStack, Slot slot, ClickAction action, Player player, SlotAccess carriedSlot) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }

        // With nothing on the cursor, the selected stack is handed to the cursor, and it is put
        // back into the bundle if the cursor slot refuses it.
        if (carriedStack.m_41619_()) {
            ItemStack removedStack = removeFirstStack(stack);
            if (removedStack.m_41619_()) {
                return false;
            }

            if (!carriedSlot.m_142104_(removedStack)) {
                addStack(stack, removedStack);
                return false;
            }

            playRemoveOneSound(player);
            return true;
        }

        int movedCount = addFromSource(stack, carriedStack);
        if (movedCount <= 0) {
            return false;
        }

        // The carried stack is not shrunk in place: a shrunk copy is written back through
        // carriedSlot.
        ItemStack newCarriedStack = carriedStack.m_41777_();
        newCarriedStack.m_41774_(movedCount);
        carriedSlot.m_142104_(newCarriedStack);
        playInsertSound(player);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!isEnabled()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // On the client the call reports success without touching NBT; the server performs the
        // removal.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        ItemStack removedStack = removeFirstStack(stack);
        if (removedStack.m_41619_()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // If the inventory cannot take the stack, what is left of it is dropped near the player.
        boolean added = player.m_150109_().m_36054_(removedStack);
        if (!added) {
            player.m_36176_(removedStack, false);
        }
        playRemoveOneSound(player);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Gives -1 only when the stack has no tag; a tag without the key reads as 0.
     */
    public static int getSelectedIndex(ItemStack bundleStack) {
        CompoundTag tag = bundleStack.m_41783_();
        if (tag == null) {
            return -1;
        }
        return tag.m_128451_(SELECTED_TAG);
    }

    private static int addFromSource(ItemStack bundleStack, ItemStack sourceStack) {
        if (!canStore(sourceStack)) {
            return 0;
        }

        List<ItemStack> storedItems = loadItems(bundleStack);
        // Example: capacity 64 with 50 items stored leaves 14, so a source of 32 moves 14 items.
        int remainingWeight = getCapacity() - getContentWeight(storedItems);
        int itemWeight = getItemWeight(sourceStack);
        // Weight is never 0 except for an empty source, which canStore has already rejected.
        if (itemWeight <= 0) {
            return 0;
        }

        int movableCount = Math.min(sourceStack.m_41613_(), remainingWeight / itemWeight);
        if (movableCount <= 0) {
            return 0;
        }

        int leftCount = movableCount;
        // Matching stored stacks (same item and tag) are topped up to their max stack size first.
        for (ItemStack storedStack : storedItems) {
            if (!ItemStack.m_150942_(storedStack, sourceStack)) {
                continue;
            }

            int freeSpace = storedStack.m_41741_() - storedStack.m_41613_();
            if (freeSpace <= 0) {
                continue;
            }

            int moved = Math.min(leftCount, freeSpace);
            storedStack.m_41769_(moved);
            leftCount -= moved;
            if (leftCount <= 0) {
                break;
            }
        }

        // The remainder becomes new stacks split by max stack size, each inserted at index 0.
        // Example: 40 items with a max of 16 are added as 16, 16 and 8, which leaves the 8 at the
        // front.
        while (leftCount > 0) {
            int partCount = Math.min(leftCount, sourceStack.m_41741_());
            ItemStack newStack = sourceStack.m_41777_();
            newStack.m_41764_(partCount);
            storedItems.add(0, newStack);
            leftCount -= partCount;
        }

        saveItems(bundleStack, storedItems);
        // Every movable item is placed by the two loops, so the whole movableCount is reported.
        return movableCount;
    }

    private static void addStack(ItemStack bundleStack, ItemStack stackToAddBack) {
        if (stackToAddBack.m_41619_()) {
            return;
        }

        List<ItemStack> storedItems = loadItems(bundleStack);
        // A copy is stored at the front so the bundle does not share the caller's stack object.
        storedItems.add(0, stackToAddBack.m_41777_());
        saveItems(bundleStack, storedItems);
    }

    private static ItemStack removeFirstStack(ItemStack bundleStack) {
        List<ItemStack> storedItems = loadItems(bundleStack);
        if (storedItems.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // Removes the stack at the selected index rather than index 0, falling back to 0 when no
        // valid selection is stored.
        int selectedIndex = getSelectedIndex(bundleStack);
        if (selectedIndex < 0 || selectedIndex >= storedItems.size()) {
            selectedIndex = 0;
        }

        ItemStack removedStack = storedItems.remove(selectedIndex);
        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
        } else {
            // The selection is clamped to the new end of the list: removing index 2 from three
            // entries leaves it at 1.
            setSelectedIndex(bundleStack, Math.min(selectedIndex, storedItems.size() - 1));
        }
        saveItems(bundleStack, storedItems);
        return removedStack;
    }

    public static void moveSelectedItemToFront(ItemStack bundleStack, int selectedIndex) {
        List<ItemStack> storedItems = loadItems(bundleStack);
        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
            return;
        }

        // An out-of-range index is ignored and the stored selection is left unchanged.
        if (selectedIndex < 0 || selectedIndex >= storedItems.size()) {
            return;
        }

        if (selectedIndex != 0) {
            ItemStack selectedStack = storedItems.remove(selectedIndex);
            storedItems.add(0, selectedStack);
            saveItems(bundleStack, storedItems);
        }

        setSelectedIndex(bundleStack, 0);
    }

    public static void rotateBundleContents(ItemStack bundleStack, int direction) {
        List<ItemStack> storedItems = loadItems(bundleStack);
        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
            return;
        }

        if (storedItems.size() > 1 && direction != 0) {
            // A positive direction rotates left ([a,b,c] becomes [b,c,a]) and a negative one
            // rotates right ([c,a,b]). Either way the selection is reset to the new front.
            Collections.rotate(storedItems, direction > 0 ? -1 : 1);
            saveItems(bundleStack, storedItems);
        }

        setSelectedIndex(bundleStack, 0);
    }

    private static boolean canStore(ItemStack candidateStack) {
        // Rejects empty and bag-like stacks in every mode. DEFAULT also requires the candidate
        // item's own container check to pass and rejects anything exposing an item-handler
        // capability.
        return !candidateStack.m_41619_() && !isBagLikeItem(candidateStack) && switch (Config.advancedBundleMode) {
            case VANILLA_UNSTACKABLES -> canStoreInVanillaUnstackablesMode(candidateStack);
            case DEFAULT -> candidateStack.m_41720_().m_142095_() && !candidateStack.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent();
        };
    }

    private static boolean canStoreInVanillaUnstackablesMode(ItemStack candidateStack) {
        if (!candidateStack.m_41720_().m_142095_()) {
            return false;
        }
        // Stackable items always pass; unstackable ones pass only when their registry namespace is
        // "minecraft".
        if (candidateStack.m_41741_() > 1) {
            return true;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(candidateStack.m_41720_());
        return itemId != null && "minecraft".equals(itemId.m_135827_());
    }

    /**
     * Matches by class first, then by whole underscore-separated words in the registry path.
     */
    private static boolean isBagLikeItem(ItemStack candidateStack) {
        Item item = candidateStack.m_41720_();
        if (item instanceof BundleItem || item instanceof AdvancedBundleItem) {
            return true;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId == null) {
            return false;
        }

        String path = itemId.m_135815_();
        return containsNamePart(path, "bag")
                || containsNamePart(path, "bundle")
                || containsNamePart(path, "pouch")
                || containsNamePart(path, "backpack")
                || containsNamePart(path, "satchel");
    }

    /**
     * "ender_pouch" matches "pouch" through the "_pouch" suffix, but "sandbag" and "bagel" do not
     * match "bag".
     */
    private static boolean containsNamePart(String path, String part) {
        return path.equals(part)
                || path.startsWith(part + "_")
                || path.endsWith("_" + part)
                || path.contains("_" + part + "_");
    }

    private static int getContentWeight(ItemStack bundleStack) {
        return getContentWeight(loadItems(bundleStack));
    }

    private static int getContentWeight(List<ItemStack> storedItems) {
        int totalWeight = 0;
        for (ItemStack storedStack : storedItems) {
            totalWeight += getItemWeight(storedStack) * storedStack.m_41613_();
        }
        return totalWeight;
    }

    /**
     * Both branches return 1, so the weight of a list equals its total item count whatever the max
     * stack size.
     */
    private static int getItemWeight(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        int maxStackSize = stack.m_41741_();
        if (maxStackSize <= 1) {
            return 1;
        }
        return 1;
    }

    private static int getCapacity() {
        return Config.advancedBundleCapacity;
    }

    private static boolean isEnabled() {
        return Config.advancedBundleEnabled;
    }

    /**
     * A missing tag, or an "Items" entry that is not a list, yields an empty list; entries that
     * decode to empty stacks are dropped.
     */
    private static List<ItemStack> loadItems(ItemStack bundleStack) {
        List<ItemStack> result = new ArrayList<>();
        CompoundTag tag = bundleStack.m_41783_();
        if (tag == null || !tag.m_128425_(ITEMS_TAG, Tag.f_178202_)) {
            return result;
        }

        ListTag listTag = tag.m_128437_(ITEMS_TAG, Tag.f_178203_);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag itemTag = listTag.m_128728_(i);
            ItemStack storedStack = ItemStack.m_41712_(itemTag);
            if (!storedStack.m_41619_()) {
                result.add(storedStack);
            }
        }
        return result;
    }

    /**
     * When empty, the key is removed, and the whole tag is cleared once nothing else remains, so
     * an emptied bundle carries no NBT, like a new one.
     */
    private static void saveItems(ItemStack bundleStack, List<ItemStack> storedItems) {
        if (storedItems.isEmpty()) {
            CompoundTag tag = bundleStack.m_41783_();
            if (tag != null) {
                tag.m_128473_(ITEMS_TAG);
                if (tag.m_128456_()) {
                    bundleStack.m_41751_(null);
                }
            }
            return;
        }

        ListTag listTag = new ListTag();
        for (ItemStack storedStack : storedItems) {
            if (storedStack.m_41619_()) {
                continue;
            }
            CompoundTag itemTag = new CompoundTag();
            storedStack.m_41739_(itemTag);
            listTag.add(itemTag);
        }

        // The tag is created on demand, so the first insert into a tagless bundle works.
        bundleStack.m_41784_().m_128365_(ITEMS_TAG, listTag);
    }

    private static void playInsertSound(Player player) {
        // The null player argument makes the sound audible to everyone nearby, including this
        // player, with a random pitch between 0.8 and 1.2.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_184215_,
                SoundSource.PLAYERS, 0.8F, 0.8F + player.m_9236_().f_46441_.m_188501_() * 0.4F);
    }

    private static void playRemoveOneSound(Player player) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_184216_,
                SoundSource.PLAYERS, 0.8F, 0.8F + player.m_9236_().f_46441_.m_188501_() * 0.4F);
    }
}

/*
 * Implements a one-per-stack bundle whose contents live in the vanilla bundle-contents component,
 * while its capacity, enabled flag and storage mode come from Config. The click handlers, use and
 * the tooltip each reread the stack through loadItems, edit a mutable list and write it back with
 * saveItems, so nothing is cached between calls. A selected index kept in the stack's custom data
 * decides which stack comes out; removals clamp it, and moveSelectedItemToFront and
 * rotateBundleContents reset it to 0. A dyed colour is snapped to the nearest of the sixteen dye
 * colours for the name, the tooltip and the display colour.
 */
package org.mideza.hoppevoid.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.util.StackData;

public class AdvancedBundleItem extends Item {

    /**
     * Key in the stack's custom data that holds the selected index; getSelectedIndex reads a
     * missing key as -1.
     */
    private static final String SELECTED_TAG = "SelectedIndex";

    /**
     * Display colours indexed by DyeColor id, so the table must keep exactly one entry per dye in
     * id order; getDisplayColor uses these instead of the dye's own diffuse colour.
     */
    private static final int[] BRIGHT_DYE_COLORS = {
            0xF9F9F9, 0xFF9F1C, 0xFF4FD8, 0x55C7FF,
            0xFFE45C, 0x9DFF4D, 0xFF8DB3, 0x9A9A9A,
            0xD6D6D6, 0x2EE7E0, 0xC47CFF, 0x4E8CFF,
            0xB98555, 0x4DCC5A, 0xFF4D4D, 0x3F3F46
    };

    public AdvancedBundleItem(Properties properties) {
        // Forces a maximum stack size of 1 whatever properties are passed in.
        super(properties.stacksTo(1));
    }

    public static List<ItemStack> getBundleContents(ItemStack stack) {
        return loadItems(stack);
    }

    public static void setSelectedIndex(ItemStack stack, int index) {
        StackData.update(stack, tag -> tag.putInt(SELECTED_TAG, index));
    }

    @Override
    public boolean canFitInsideContainerItems() {
        // Returning false marks this item as unable to go inside container items, a check that
        // canStore also applies to candidates.
        return false;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The fullness bar shows only while the feature is enabled and at least one item is
        // stored.
        return this.isEnabled() && getContentWeight(stack) > 0;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Undyed stacks get null here and keep the default name; dyed ones use a colour-specific
        // translation with the dye name as its argument.
        DyeColor color = getNearestDyeColor(stack);

        if (color != null) {
            return Component.translatable(
                    "item.ender_logistics_network.advanced_bundle.colored",
                    Component.translatable("color.ender_logistics_network." + color.getName())
            );
        }

        return super.getName(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int weight = getContentWeight(stack);
        // Maps weight to a width of 1 to 13: with capacity 64 and weight 32, 1 + floor(32 * 12 /
        // 64) = 7; a full bundle gives 13, and the min caps any weight above capacity at 13.
        return Math.min(1 + Mth.floor((weight * 12.0F) / getCapacity()), 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x6A5ACD;
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        if (!this.isEnabled()) {
            return Optional.empty();
        }

        List<ItemStack> items = getBundleContents(stack);

        // An empty bundle shows no tooltip image, leaving only the text lines.
        if (items.isEmpty()) {
            return Optional.empty();
        }

        NonNullList<ItemStack> list = NonNullList.create();
        list.addAll(items);

        // Contents are wrapped in a new vanilla BundleContents so the vanilla bundle tooltip can
        // draw them.
        return Optional.of(new BundleTooltip(new BundleContents(list)));
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltip, flag);

        int used = getContentWeight(stack);

        // When the feature is disabled, a red notice replaces the used/capacity line; the colour
        // line below is added in both cases.
        if (!this.isEnabled()) {
            tooltip.add(
                    Component.translatable("tooltip.ender_logistics_network.disabled")
                            .withStyle(ChatFormatting.RED)
            );
        } else {
            tooltip.add(
                    Component.literal(used + "/" + getCapacity())
                            .withStyle(ChatFormatting.GRAY)
            );
        }

        DyeColor color = getNearestDyeColor(stack);

        if (color != null) {
            tooltip.add(
                    Component.translatable(
                                    "tooltip.ender_logistics_network.advanced_bundle.color",
                                    Component.translatable("color.ender_logistics_network." + color.getName())
                            )
                            .withStyle(ChatFormatting.GRAY)
            );
        }
    }

    public static int getDisplayColor(ItemStack stack) {
        DyeColor color = getNearestDyeColor(stack);

        if (color != null) {
            // getId runs from 0 to 15 for the sixteen dyes, matching the sixteen table entries.
            return BRIGHT_DYE_COLORS[color.getId()];
        }

        // Undyed stacks fall back to white, and the mask drops any alpha bits so only RGB is
        // returned.
        return DyedItemColor.getOrDefault(stack, 0xFFFFFF) & 0xFFFFFF;
    }

    public static float getDisplayColorId(ItemStack stack) {
        DyeColor color = getNearestDyeColor(stack);
        // Offsets by one so that 0 means undyed and 1 to 16 encode the dye; WHITE (id 0) gives
        // 1.0.
        return color == null ? 0.0F : color.getId() + 1;
    }

    /**
     * Picks the dye whose diffuse colour has the smallest squared RGB distance to the stack's dyed
     * colour, or returns null when no dyed colour is set.
     */
    private static DyeColor getNearestDyeColor(ItemStack stack) {
        DyedItemColor dyedColor = stack.get(DataComponents.DYED_COLOR);

        if (dyedColor == null) {
            return null;
        }

        int rgb = dyedColor.rgb();

        DyeColor nearest = DyeColor.WHITE;
        int nearestDistance = Integer.MAX_VALUE;

        for (DyeColor color : DyeColor.values()) {
            int dyeRgb = color.getTextureDiffuseColor();
            int distance = colorDistance(rgb, dyeRgb);

            // The strict comparison keeps the earlier dye in DyeColor order when two distances
            // tie.
            if (distance < nearestDistance) {
                nearest = color;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    /**
     * Squared Euclidean distance over 8-bit channels. Its largest value, 3 * 255 * 255 = 195075,
     * fits in an int; for example, 0xFF0000 against 0x000000 gives 65025.
     */
    private static int colorDistance(int first, int second) {
        int red = red(first) - red(second);
        int green = green(first) - green(second);
        int blue = blue(first) - blue(second);

        return red * red + green * green + blue * blue;
    }

    private static int red(int rgb) {
        return (rgb >> 16) & 255;
    }

    private static int green(int rgb) {
        return (rgb >> 8) & 255;
    }

    private static int blue(int rgb) {
        return rgb & 255;
    }

    @Override
    public boolean overrideStackedOnOther(
            ItemStack bundleStack,
            Slot slot,
            ClickAction action,
            Player player
    ) {
        // Only right-clicks are handled; returning false lets normal slot click handling run.
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        if (!this.isEnabled()) {
            return false;
        }

        ItemStack slotStack = slot.getItem();

        if (slotStack.isEmpty()) {
            // Right-clicking an empty slot while holding the bundle takes out the selected stack
            // and puts it in that slot.
            ItemStack removedStack = removeFirstStack(bundleStack);

            if (removedStack.isEmpty()) {
                return false;
            }

            // If the slot refuses the stack, it goes back into the bundle at index 0 rather than
            // its former position, and the click falls through.
            if (!slot.mayPlace(removedStack)) {
                addStack(bundleStack, removedStack);
                return false;
            }

            slot.set(removedStack);
            slot.setChanged();
            playRemoveOneSound(player);
            return true;
        }

        // A non-empty slot is emptied into the bundle only if the player may take items from it.
        if (!slot.mayPickup(player)) {
            return false;
        }

        int movedCount = addFromSource(bundleStack, slotStack);

        if (movedCount <= 0) {
            return false;
        }

        // addFromSource has already written the moved items into the bundle, so the same count
        // must come off the slot here or the items would be duplicated.
        slotStack.shrink(movedCount);

        // A fully emptied slot is set to EMPTY; a partly emptied one only needs setChanged.
        if (slotStack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        playInsertSound(player);
        return true;
    }

    @Override
    public boolean overrideOtherStackedOnMe(
            ItemStack bundleStack,
            ItemStack carriedStack,
            Slot slot,
            ClickAction action,
            Player player,
            SlotAccess access
    ) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        if (!this.isEnabled()) {
            return false;
        }

        // Right-clicking the bundle with an empty cursor puts the selected stack onto the cursor
        // through the SlotAccess.
        if (carriedStack.isEmpty()) {
            ItemStack removedStack = removeFirstStack(bundleStack);

            if (removedStack.isEmpty()) {
                return false;
            }

            // If the cursor cannot take the stack, it returns to the front of the bundle so no
            // items are lost.
            if (!access.set(removedStack)) {
                addStack(bundleStack, removedStack);
                return false;
            }

            playRemoveOneSound(player);
            return true;
        }

        int movedCount = addFromSource(bundleStack, carriedStack);

        if (movedCount <= 0) {
            return false;
        }

        // The carried stack is copied, and the shrunk copy is set through access instead of
        // shrinking carriedStack in place.
        ItemStack newCarriedStack = carriedStack.copy();
        newCarriedStack.shrink(movedCount);
        access.set(newCarriedStack);

        playInsertSound(player);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bundleStack = player.getItemInHand(hand);

        if (!this.isEnabled()) {
            return InteractionResultHolder.fail(bundleStack);
        }

        // The client only reports success; removal and sound happen on the server, so the contents
        // change only once.
        if (level.isClientSide) {
            return InteractionResultHolder.success(bundleStack);
        }

        ItemStack removedStack = removeFirstStack(bundleStack);

        if (removedStack.isEmpty()) {
            return InteractionResultHolder.fail(bundleStack);
        }

        // When the inventory cannot take the removed stack, it is dropped in the world at the
        // player.
        boolean addedToInventory = player.getInventory().add(removedStack);

        if (!addedToInventory) {
            player.drop(removedStack, false);
        }

        playRemoveOneSound(player);
        return InteractionResultHolder.success(bundleStack);
    }

    /**
     * Returns -1 when no index is stored; removeFirstStack treats any out-of-range value as 0.
     */
    public static int getSelectedIndex(ItemStack stack) {
        CompoundTag tag = StackData.get(stack);
        return !tag.contains(SELECTED_TAG) ? -1 : tag.getInt(SELECTED_TAG);
    }

    /**
     * Moves as many items from sourceStack as the remaining weight allows and returns that count,
     * without shrinking sourceStack; callers must do that. With capacity 64, 10 stored and a
     * 64-count source, 54 remain free, so 54 move and 10 stay behind.
     */
    private static int addFromSource(ItemStack bundleStack, ItemStack sourceStack) {
        if (!canStore(sourceStack)) {
            return 0;
        }

        List<ItemStack> storedItems = loadItems(bundleStack);

        int remainingWeight = getCapacity() - getContentWeight(storedItems);
        int itemWeight = getItemWeight(sourceStack);

        // Guards the division below; getItemWeight returns 0 only for an empty stack, which
        // canStore already rejects.
        if (itemWeight <= 0) {
            return 0;
        }

        int movableCount = Math.min(sourceStack.getCount(), remainingWeight / itemWeight);

        if (movableCount <= 0) {
            return 0;
        }

        int leftCount = movableCount;

        // First tops up stored stacks with the same item and components, each up to its maximum
        // stack size.
        for (ItemStack storedStack : storedItems) {
            if (!ItemStack.isSameItemSameComponents(storedStack, sourceStack)) {
                continue;
            }

            int freeSpace = storedStack.getMaxStackSize() - storedStack.getCount();

            if (freeSpace <= 0) {
                continue;
            }

            int moved = Math.min(leftCount, freeSpace);
            storedStack.grow(moved);
            leftCount -= moved;

            if (leftCount <= 0) {
                break;
            }
        }

        // Any remainder becomes new stacks of at most the source's maximum size, each inserted at
        // index 0, so newly added items come out first.
        while (leftCount > 0) {
            int partCount = Math.min(leftCount, sourceStack.getMaxStackSize());
            ItemStack newStack = sourceStack.copy();
            newStack.setCount(partCount);
            storedItems.add(0, newStack);
            leftCount -= partCount;
        }

        saveItems(bundleStack, storedItems);
        return movableCount;
    }

    /**
     * Puts a stack back at the front with no capacity check; used to undo a removal that could not
     * be placed.
     */
    private static void addStack(ItemStack bundleStack, ItemStack stackToAddBack) {
        if (stackToAddBack.isEmpty()) {
            return;
        }

        List<ItemStack> storedItems = loadItems(bundleStack);
        storedItems.add(0, stackToAddBack.copy());
        saveItems(bundleStack, storedItems);
    }

    /**
     * Removes the stack at the selected index, using 0 when the index is missing or out of range.
     * With three stacks and index 2 selected, it removes index 2, and the selection becomes min(2,
     * 1) = 1, the new last stack.
     */
    private static ItemStack removeFirstStack(ItemStack bundleStack) {
        List<ItemStack> storedItems = loadItems(bundleStack);

        if (storedItems.isEmpty()) {
            return ItemStack.EMPTY;
        }

        int selectedIndex = getSelectedIndex(bundleStack);

        if (selectedIndex < 0 || selectedIndex >= storedItems.size()) {
            selectedIndex = 0;
        }

        ItemStack removedStack = storedItems.remove(selectedIndex);

        // The selection is cleared to -1 once the bundle is empty.
        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
        } else {
            setSelectedIndex(bundleStack, Math.min(selectedIndex, storedItems.size() - 1));
        }

        saveItems(bundleStack, storedItems);
        return removedStack;
    }

    /**
     * Moves the stack at index to position 0 and selects it; an invalid index changes nothing, and
     * an empty bundle only clears the selection.
     */
    public static void moveSelectedItemToFront(ItemStack bundleStack, int index) {
        List<ItemStack> storedItems = loadItems(bundleStack);

        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
            return;
        }

        if (index < 0 || index >= storedItems.size()) {
            return;
        }

        if (index != 0) {
            ItemStack selectedStack = storedItems.remove(index);
            storedItems.add(0, selectedStack);
            saveItems(bundleStack, storedItems);
        }

        setSelectedIndex(bundleStack, 0);
    }

    /**
     * Shifts the contents by one place and selects the new front: a positive direction turns [A,
     * B, C] into [B, C, A], a negative one into [C, A, B]. A direction of zero, or a single stack,
     * only resets the selection.
     */
    public static void rotateBundleContents(ItemStack bundleStack, int direction) {
        List<ItemStack> storedItems = loadItems(bundleStack);

        if (storedItems.isEmpty()) {
            setSelectedIndex(bundleStack, -1);
            return;
        }

        if (storedItems.size() > 1 && direction != 0) {
            Collections.rotate(storedItems, direction > 0 ? -1 : 1);
            saveItems(bundleStack, storedItems);
        }

        setSelectedIndex(bundleStack, 0);
    }

    /**
     * Empty and bag-like stacks are refused in both modes; otherwise the configured mode decides.
     */
    private static boolean canStore(ItemStack candidateStack) {
        if (candidateStack.isEmpty()) {
            return false;
        }

        if (isBagLikeItem(candidateStack)) {
            return false;
        }

        return switch (Config.advancedBundleMode) {
            case VANILLA_UNSTACKABLES -> canStoreInVanillaUnstackablesMode(candidateStack);

            // DEFAULT also refuses any stack that exposes an item handler capability.
            case DEFAULT ->
                    candidateStack.getItem().canFitInsideContainerItems()
                            && candidateStack.getCapability(Capabilities.ItemHandler.ITEM) == null;
        };
    }

    /**
     * Stackable items only need to fit inside container items; unstackable ones must also be
     * registered under the minecraft namespace.
     */
    private static boolean canStoreInVanillaUnstackablesMode(ItemStack candidateStack) {
        if (!candidateStack.getItem().canFitInsideContainerItems()) {
            return false;
        }

        if (candidateStack.getMaxStackSize() > 1) {
            return true;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(candidateStack.getItem());

        return itemId != null && "minecraft".equals(itemId.getNamespace());
    }

    /**
     * Refuses both bundle classes, plus any item whose registry path contains bag, bundle, pouch,
     * backpack or satchel as an underscore-separated word.
     */
    private static boolean isBagLikeItem(ItemStack candidateStack) {
        Item item = candidateStack.getItem();

        if (item instanceof BundleItem || item instanceof AdvancedBundleItem) {
            return true;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

        if (itemId == null) {
            return false;
        }

        String path = itemId.getPath();

        return containsNamePart(path, "bag")
                || containsNamePart(path, "bundle")
                || containsNamePart(path, "pouch")
                || containsNamePart(path, "backpack")
                || containsNamePart(path, "satchel");
    }

    /**
     * Matches part only as a whole underscore-delimited word: "bag" matches "bag", "ender_bag" and
     * "small_bag_item", but not "baggage".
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

    /**
     * Adds each stack's per-item weight times its count; since every non-empty item weighs 1, the
     * total equals the number of stored items.
     */
    private static int getContentWeight(List<ItemStack> storedItems) {
        int totalWeight = 0;

        for (ItemStack storedStack : storedItems) {
            totalWeight += getItemWeight(storedStack) * storedStack.getCount();
        }

        return totalWeight;
    }

    /**
     * Returns 1 per item for any non-empty stack, stackable or not, and 0 for an empty one.
     */
    private static int getItemWeight(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        int maxStackSize = stack.getMaxStackSize();

        return maxStackSize <= 1 ? 1 : 1;
    }

    /**
     * Capacity and the enabled flag are read from Config on each call, so changed values apply
     * without recreating the item.
     */
    private static int getCapacity() {
        return Config.advancedBundleCapacity;
    }

    private static boolean isEnabled() {
        return Config.advancedBundleEnabled;
    }

    /**
     * Copies the component's items into a mutable ArrayList; edits stay local until saveItems
     * writes them back, and a missing component reads as an empty list.
     */
    private static List<ItemStack> loadItems(ItemStack bundleStack) {
        return bundleStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)
                .itemCopyStream()
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * An empty list removes the component rather than storing empty contents.
     */
    private static void saveItems(ItemStack bundleStack, List<ItemStack> storedItems) {
        if (storedItems.isEmpty()) {
            bundleStack.remove(DataComponents.BUNDLE_CONTENTS);
        } else {
            bundleStack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(storedItems));
        }
    }

    /**
     * A null player argument plays the sound for everyone nearby, this player included, with a
     * pitch between 0.8 and 1.2.
     */
    private static void playInsertSound(Player player) {
        player.level().playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.BUNDLE_INSERT,
                SoundSource.PLAYERS,
                0.8F,
                0.8F + player.level().random.nextFloat() * 0.4F
        );
    }

    private static void playRemoveOneSound(Player player) {
        player.level().playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.BUNDLE_REMOVE_ONE,
                SoundSource.PLAYERS,
                0.8F,
                0.8F + player.level().random.nextFloat() * 0.4F
        );
    }
}

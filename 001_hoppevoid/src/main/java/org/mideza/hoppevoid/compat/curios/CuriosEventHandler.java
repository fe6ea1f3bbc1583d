/*
 * Carries pouches, experience necklaces and a share of experience across a player's death, through
 * the player's persistent data. onLivingDeath moves pouches (when configured) and necklaces out of
 * Curios slots into NBT lists tagged with their slot index. It also records the XP a necklace
 * saves together with the player's total. onLivingExperienceDrop shrinks the dropped XP by that
 * saved share, and onPlayerClone copies the four keys to the new player. onPlayerRespawn then
 * returns the XP and re-equips items, trying the recorded slot first, then any free slot, then the
 * inventory. Each key is removed once it has been consumed, so later respawns cannot repeat a
 * restore.
 */
package org.mideza.hoppevoid.compat.curios;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ExperienceNecklaceItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosEventHandler {
    /**
     * Keys in the player's persistent data; the saved and total XP values are read as a pair to
     * scale the experience drop.
     */
    private static final String TAG_SAVED_POUCHES = "hoppervoid_saved_pouches";
    private static final String TAG_SAVED_NECKLACES = "hoppervoid_saved_necklaces";
    private static final String TAG_SAVED_NECKLACE_XP = "hoppervoid_saved_necklace_xp";
    private static final String TAG_NECKLACE_TOTAL_XP = "hoppervoid_necklace_total_xp";

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Only server-side players are handled; any other entity, or a client player, is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // With the option off, pouches stay in their slots and follow the DEFAULT drop rule set in
        // CuriosCompat.
        if (Config.curiosPouchKeepOnDeath) {
            ListTag list = new ListTag();
            AtomicInteger saved = new AtomicInteger(0);

            CuriosApi.getCuriosHelper().getCuriosHandler(player)
                .ifPresent(handler -> handler.getStacksHandler("pouch")
                    .ifPresent(stacks -> {
                        IDynamicStackHandler itemHandler = stacks.getStacks();
                        for (int i = 0; i < itemHandler.getSlots(); i++) {
                            ItemStack inSlot = itemHandler.getStackInSlot(i);
                            if (!inSlot.m_41619_() && inSlot.m_41720_() instanceof EnderPouchItem) {
                                CompoundTag tag = new CompoundTag();
                                // Each pouch is written to its own tag together with its slot
                                // index under "CuriosSlot". The slot is then cleared, so the item
                                // now exists only in the saved list.
                                inSlot.m_41739_(tag);
                                tag.m_128405_("CuriosSlot", i);
                                list.add(tag);
                                itemHandler.setStackInSlot(i, ItemStack.f_41583_);
                                saved.incrementAndGet();
                            }
                        }
                    }));

            if (saved.get() > 0) {
                // Written only when at least one pouch was saved; it replaces any list already
                // stored under the key.
                player.getPersistentData().m_128365_(TAG_SAVED_POUCHES, list);
                player.m_213846_(Component.m_237110_("message.hoppervoid.curios_saved_from_death", saved.get()));
            }
        }

        // Necklace handling runs whatever the pouch option is.
        handleExperienceNecklaceDeath(player);
    }

    @SubscribeEvent
    public void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Acts only when onLivingDeath recorded saved necklace XP for this player.
        if (!data.m_128425_(TAG_SAVED_NECKLACE_XP, Tag.f_178196_)) {
            return;
        }

        // With necklaces disabled, both keys are discarded, so the respawn step finds nothing to
        // give back.
        if (!Config.experienceNecklacesEnabled) {
            data.m_128473_(TAG_SAVED_NECKLACE_XP);
            data.m_128473_(TAG_NECKLACE_TOTAL_XP);
            return;
        }

        int totalXp = data.m_128451_(TAG_NECKLACE_TOTAL_XP);
        int savedXp = data.m_128451_(TAG_SAVED_NECKLACE_XP);
        // The total is consumed here, but the saved amount stays for restoreExperienceNecklace on
        // respawn.
        data.m_128473_(TAG_NECKLACE_TOTAL_XP);
        if (totalXp <= 0 || savedXp <= 0) {
            return;
        }

        // Only the share of experience not kept by the necklace is dropped.
        int remainingXp = Math.max(0, totalXp - savedXp);
        // Example: total 100, saved 30 and a dropped amount of 70 give remaining 70 and floor(70 *
        // 70 / 100) = 49. The math is done in double, so the product cannot overflow an int.
        int adjustedDrop = (int) Math.floor((double) event.getDroppedExperience() * remainingXp / totalXp);
        event.setDroppedExperience(Math.max(0, adjustedDrop));
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death carry data; other clones copy nothing.
        if (!event.isWasDeath()) {
            return;
        }

        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();

        CompoundTag oldData = oldPlayer.getPersistentData();
        if (oldData.m_128425_(TAG_SAVED_POUCHES, Tag.f_178202_)) {
            // Each key is copied only when present with the expected type, so a death that saved
            // nothing leaves the new player's data untouched.
            ListTag copy = oldData.m_128437_(TAG_SAVED_POUCHES, Tag.f_178203_).m_6426_();
            newPlayer.getPersistentData().m_128365_(TAG_SAVED_POUCHES, copy);
        }

        if (oldData.m_128425_(TAG_SAVED_NECKLACES, Tag.f_178202_)) {
            ListTag copy = oldData.m_128437_(TAG_SAVED_NECKLACES, Tag.f_178203_).m_6426_();
            newPlayer.getPersistentData().m_128365_(TAG_SAVED_NECKLACES, copy);
        }

        // The two XP ints are copied separately, since either can exist without the lists.
        if (oldData.m_128425_(TAG_SAVED_NECKLACE_XP, Tag.f_178196_)) {
            newPlayer.getPersistentData().m_128405_(TAG_SAVED_NECKLACE_XP, oldData.m_128451_(TAG_SAVED_NECKLACE_XP));
        }

        if (oldData.m_128425_(TAG_NECKLACE_TOTAL_XP, Tag.f_178196_)) {
            newPlayer.getPersistentData().m_128405_(TAG_NECKLACE_TOTAL_XP, oldData.m_128451_(TAG_NECKLACE_TOTAL_XP));
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // An End-conquered respawn comes with no death clone, so there is nothing pending to
        // restore.
        if (event.isEndConquered()) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        CompoundTag data = serverPlayer.getPersistentData();

        // The necklace restore runs before the pouch check, so it still happens when no pouches
        // were saved.
        restoreExperienceNecklace(serverPlayer, data);

        if (!data.m_128425_(TAG_SAVED_POUCHES, Tag.f_178202_)) {
            return;
        }

        ListTag list = data.m_128437_(TAG_SAVED_POUCHES, Tag.f_178203_);
        List<SavedPouch> pouches = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            // Entries that do not decode to a non-empty EnderPouchItem are dropped silently.
            ItemStack stack = ItemStack.m_41712_(tag);
            if (!stack.m_41619_() && stack.m_41720_() instanceof EnderPouchItem) {
                // -1 marks "no preferred slot" when the tag lacks "CuriosSlot".
                int preferredSlot = tag.m_128441_("CuriosSlot") ? tag.m_128451_("CuriosSlot") : -1;
                pouches.add(new SavedPouch(stack, preferredSlot));
            }
        }
        // The key is removed before anything is placed, so a later respawn cannot hand out the
        // same pouches again.
        data.m_128473_(TAG_SAVED_POUCHES);

        if (pouches.isEmpty()) {
            return;
        }

        LazyOptional<ICuriosItemHandler> lazyHandler = CuriosApi.getCuriosHelper().getCuriosHandler(serverPlayer);
        // Without a Curios handler, every pouch goes to the inventory and the player is told how
        // many.
        if (!lazyHandler.isPresent()) {
            for (SavedPouch pouch : pouches) {
                giveToInventoryOrDrop(serverPlayer, pouch.stack);
            }
            serverPlayer.m_213846_(Component.m_237110_("message.hoppervoid.curios_restored_to_inventory_curios_missing", pouches.size()));
            return;
        }

        lazyHandler.ifPresent(handler -> {
            AtomicInteger toCurios = new AtomicInteger(0);
            AtomicInteger toInventory = new AtomicInteger(0);

            handler.getStacksHandler("pouch").ifPresent(stacks -> {
                IDynamicStackHandler itemHandler = stacks.getStacks();
                for (SavedPouch pouch : pouches) {
                    ItemStack stack = pouch.stack;
                    if (stack.m_41619_()) {
                        continue;
                    }
                    boolean equipped = false;
                    // The recorded slot is used only if it still exists and is empty. Example: a
                    // pouch saved from slot 0 goes back to slot 0 when it is free. Otherwise it
                    // takes the first empty slot, and with none it goes to the inventory.
                    if (pouch.preferredSlot >= 0 && pouch.preferredSlot < itemHandler.getSlots()
                            && itemHandler.getStackInSlot(pouch.preferredSlot).m_41619_()) {
                        itemHandler.setStackInSlot(pouch.preferredSlot, stack);
                        equipped = true;
                        toCurios.incrementAndGet();
                    }
                    if (!equipped) {
                        for (int j = 0; j < itemHandler.getSlots(); j++) {
                            if (itemHandler.getStackInSlot(j).m_41619_()) {
                                itemHandler.setStackInSlot(j, stack);
                                equipped = true;
                                toCurios.incrementAndGet();
                                break;
                            }
                        }
                    }
                    if (!equipped) {
                        giveToInventoryOrDrop(serverPlayer, stack);
                        toInventory.incrementAndGet();
                    }
                }
            });

            // Reports how many pouches went to Curios slots and how many to the inventory.
            serverPlayer.m_213846_(Component.m_237110_("message.hoppervoid.curios_restore_summary", toCurios.get(), toInventory.get()));
        });
    }

    /**
     * When the inventory call returns false, the stack is passed to m_36176_ with false instead.
     */
    private static void giveToInventoryOrDrop(ServerPlayer player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Returns early when necklaces are disabled, leaving them in their slots untouched.
     */
    private static void handleExperienceNecklaceDeath(ServerPlayer player) {
        if (!Config.experienceNecklacesEnabled) {
            return;
        }

        // With keepInventory the player keeps all experience, so the necklace saves none
        int totalXp = player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_) ? 0 : getTotalExperiencePoints(player);
        // A zero total still damages and stores the worn necklaces; it just records no XP.
        if (totalXp <= 0) {
            saveDamagedNecklaceIfPresent(player, 0);
            return;
        }

        saveDamagedNecklaceIfPresent(player, totalXp);
    }

    /**
     * Every necklace of an enabled tier in the "necklace" slots takes one point of damage. It then
     * either breaks or is moved into the saved list with its slot index.
     */
    private static void saveDamagedNecklaceIfPresent(ServerPlayer player, int totalXp) {
        ListTag list = new ListTag();
        AtomicInteger savedXp = new AtomicInteger(0);

        CuriosApi.getCuriosHelper().getCuriosHandler(player)
            .ifPresent(handler -> handler.getStacksHandler("necklace")
                    .ifPresent(stacks -> {
                        IDynamicStackHandler itemHandler = stacks.getStacks();
                        for (int i = 0; i < itemHandler.getSlots(); i++) {
                            ItemStack inSlot = itemHandler.getStackInSlot(i);
                            if (inSlot.m_41619_()) {
                                continue;
                            }
                            Item item = inSlot.m_41720_();
                            if (!(item instanceof ExperienceNecklaceItem necklace) || !Config.isExperienceNecklaceTierEnabled(necklace.getTier())) {
                                continue;
                            }

                            // Only the first qualifying necklace sets the saved amount, so extra
                            // necklaces do not add to it. Example: total 550 at 25 percent gives
                            // floor(137.5) = 137. If the result is 0, say total 3 at 10 percent, a
                            // later necklace may still set it.
                            if (savedXp.get() == 0 && totalXp > 0) {
                                int percent = necklace.getConfiguredXpPercent();
                                savedXp.set((int) Math.floor(totalXp * (double) percent / 100.0));
                            }

                            int newDamage = inSlot.m_41773_() + 1;
                            // Example: damage 4 with a configured maximum of 5 gives 5 >= 5, so
                            // the necklace is removed with the break animation and sound and is
                            // not saved. The XP it already set still counts.
                            if (newDamage >= necklace.getConfiguredMaxDurability()) {
                                itemHandler.setStackInSlot(i, ItemStack.f_41583_);
                                ICurio.playBreakAnimation(inSlot, player);
                                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            } else {
                                inSlot.m_41721_(newDamage);
                                CompoundTag tag = new CompoundTag();
                                inSlot.m_41739_(tag);
                                tag.m_128405_("CuriosSlot", i);
                                list.add(tag);
                                itemHandler.setStackInSlot(i, ItemStack.f_41583_);
                            }
                        }
                    }));

        // The list is written only when at least one necklace survived.
        if (!list.isEmpty()) {
            player.getPersistentData().m_128365_(TAG_SAVED_NECKLACES, list);
        }

        // The total is stored only alongside a positive saved amount, since onLivingExperienceDrop
        // needs both.
        if (savedXp.get() > 0) {
            player.getPersistentData().m_128405_(TAG_SAVED_NECKLACE_XP, savedXp.get());
            player.getPersistentData().m_128405_(TAG_NECKLACE_TOTAL_XP, totalXp);
        }
    }

    /**
     * Both XP keys are removed as soon as they are read, even when necklaces are disabled and
     * nothing is given back.
     */
    private static void restoreExperienceNecklace(ServerPlayer serverPlayer, CompoundTag data) {
        if (data.m_128425_(TAG_SAVED_NECKLACE_XP, Tag.f_178196_)) {
            int savedXp = data.m_128451_(TAG_SAVED_NECKLACE_XP);
            data.m_128473_(TAG_SAVED_NECKLACE_XP);
            data.m_128473_(TAG_NECKLACE_TOTAL_XP);
            if (Config.experienceNecklacesEnabled && savedXp > 0) {
                serverPlayer.m_6756_(savedXp);
            }
        }

        if (!data.m_128425_(TAG_SAVED_NECKLACES, Tag.f_178202_)) {
            return;
        }

        // The same decode, filter and preferred-slot steps as the pouch restore, but for
        // ExperienceNecklaceItem.
        ListTag list = data.m_128437_(TAG_SAVED_NECKLACES, Tag.f_178203_);
        List<SavedNecklace> necklaces = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(tag);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ExperienceNecklaceItem) {
                int preferredSlot = tag.m_128441_("CuriosSlot") ? tag.m_128451_("CuriosSlot") : -1;
                necklaces.add(new SavedNecklace(stack, preferredSlot));
            }
        }
        // The key is removed before placement, so a second respawn cannot duplicate the necklaces.
        data.m_128473_(TAG_SAVED_NECKLACES);

        if (necklaces.isEmpty()) {
            return;
        }

        LazyOptional<ICuriosItemHandler> lazyHandler = CuriosApi.getCuriosHelper().getCuriosHandler(serverPlayer);
        if (!lazyHandler.isPresent()) {
            for (SavedNecklace necklace : necklaces) {
                giveToInventoryOrDrop(serverPlayer, necklace.stack);
            }
            return;
        }

        lazyHandler.ifPresent(handler -> handler.getStacksHandler("necklace")
                .ifPresentOrElse(stacks -> {
                    IDynamicStackHandler itemHandler = stacks.getStacks();
                    for (SavedNecklace necklace : necklaces) {
                        ItemStack stack = necklace.stack;
                        if (stack.m_41619_()) {
                            continue;
                        }
                        boolean equipped = false;
                        if (necklace.preferredSlot >= 0 && necklace.preferredSlot < itemHandler.getSlots()
                                && itemHandler.getStackInSlot(necklace.preferredSlot).m_41619_()) {
                            itemHandler.setStackInSlot(necklace.preferredSlot, stack);
                            equipped = true;
                        }
                        if (!equipped) {
                            for (int i = 0; i < itemHandler.getSlots(); i++) {
                                if (itemHandler.getStackInSlot(i).m_41619_()) {
                                    itemHandler.setStackInSlot(i, stack);
                                    equipped = true;
                                    break;
                                }
                            }
                        }
                        if (!equipped) {
                            giveToInventoryOrDrop(serverPlayer, stack);
                        }
                    }
                }, () -> {
                    for (SavedNecklace necklace : necklaces) {
                        giveToInventoryOrDrop(serverPlayer, necklace.stack);
                    }
                }));
    }

    private static int getTotalExperiencePoints(Player player) {
        // Adds getExperiencePointsForLevel(f_36078_) and the rounded product of f_36080_ and
        // m_36323_().
        return getExperiencePointsForLevel(player.f_36078_) + Math.round(player.f_36080_ * player.m_36323_());
    }

    // Total experience points needed to reach the given level.
    private static int getExperiencePointsForLevel(int level) {
        // Example: level 10 gives 100 + 60 = 160, level 20 gives 1000 - 810 + 360 = 550, and level
        // 40 gives 7200 - 6500 + 2220 = 2920.
        if (level <= 16) {
            return level * level + 6 * level;
        }
        if (level <= 31) {
            return (int) Math.floor(2.5D * level * level - 40.5D * level + 360.0D);
        }
        return (int) Math.floor(4.5D * level * level - 162.5D * level + 2220.0D);
    }

    /**
     * Holds a decoded pouch and its slot index, with -1 meaning no preferred slot.
     */
    private static class SavedPouch {
        final ItemStack stack;
        final int preferredSlot;

        SavedPouch(ItemStack stack, int preferredSlot) {
            this.stack = stack;
            this.preferredSlot = preferredSlot;
        }
    }

    /**
     * Holds a decoded necklace and its slot index, with the same -1 convention as SavedPouch.
     */
    private static class SavedNecklace {
        final ItemStack stack;
        final int preferredSlot;

        SavedNecklace(ItemStack stack, int preferredSlot) {
            this.stack = stack;
            this.preferredSlot = preferredSlot;
        }
    }
}

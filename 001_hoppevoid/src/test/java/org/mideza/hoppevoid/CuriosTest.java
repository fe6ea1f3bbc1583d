/*
 * Tests the mod's Curios integration against CuriosStandIn on a running test server. It covers
 * which slots accept the pouch and the four necklace tiers, and how an equipped pouch is held back
 * at death and returned at respawn. It also covers how a necklace keeps part of the experience
 * while counting deaths on itself until it breaks, and when the inventory screen offers the pouch
 * button. Each test makes fresh players through ModTest, equips with CuriosStandIn.equip, kills
 * them with die and respawns them through the server's player list. It then reads slots, chat
 * messages and what lies on the ground around the body.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.client.screen.PouchButton;
import top.theillusivec4.curios.CuriosStandIn;

class CuriosTest {

    static {
        // Runs when the class loads, so the server that ModTest.player and ModTest.level depend on
        // is up before the first test or helper uses it.
        ModTest.server();
    }

    @AfterEach
    void restoreDefaults() {
        // Turns back on every switch a test may turn off, so a disabled option cannot carry over
        // into the next test.
        Config.setCuriosPouchKeepOnDeath(true);
        Config.setExperienceNecklacesEnabled(true);
        for (int tier = 1; tier <= 4; tier++) {
            Config.setExperienceNecklaceTierEnabled(tier, true);
        }
        Config.setEnderPouchChestEnabled(true);
        // Puts back to false the game rule that withKeepInventoryTheNecklaceAddsNoExperience turns
        // on; the other necklace tests need experience to drop at death.
        ModTest.level().m_46469_().m_46170_(GameRules.f_46133_).m_46246_(false, ModTest.server());
    }

    // ---- job 7: curios tags ----

    @Test
    void curiosTagsAcceptThePouchAndNecklacesOnlyInTheirSlots() {
        ServerPlayer player = ModTest.player();
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        // Each item is refused outside its own slot type: the pouch in a necklace slot, and
        // Items.f_42415_ and a tier 1 necklace in the pouch slot. Only the pouch in the pouch slot
        // is accepted.
        assertFalse(CuriosStandIn.equip(player, "necklace", 0, pouch));
        assertFalse(CuriosStandIn.equip(player, "pouch", 0, new ItemStack(Items.f_42415_)));
        assertFalse(CuriosStandIn.equip(player, "pouch", 0, necklace(1, 0)));
        assertTrue(CuriosStandIn.equip(player, "pouch", 0, pouch));
        for (int tier = 1; tier <= 4; tier++) {
            // A new player for each tier, so no tier's equip meets a necklace that the previous
            // tier left in slot 0.
            ServerPlayer other = ModTest.player();
            assertTrue(CuriosStandIn.equip(other, "necklace", 0, necklace(tier, 0)), "tier " + tier);
        }
    }

    // ---- job 2: keep the Ender Pouch on death ----

    @Test
    void keptPouchIsBackInItsSlotAfterDeathAndRespawn() {
        ServerPlayer player = ModTest.player();
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        // Gives this pouch the text "Mine", read back from the returned stack, so the test proves
        // the same stack came back and not a freshly made pouch.
        pouch.m_41714_(Component.m_237113_("Mine"));
        assertTrue(CuriosStandIn.equip(player, "pouch", 0, pouch));

        player.die(new DamageSource("generic"));
        // The death itself already empties the slot and leaves no pouch among the nearby items:
        // the pouch is held aside, not dropped, until respawn.
        assertEquals("message.hoppervoid.curios_saved_from_death", ModTest.lastMessageKey(player));
        assertTrue(CuriosStandIn.getStack(player, "pouch", 0).m_41619_());
        assertTrue(droppedItems(player).stream().noneMatch(s -> s.m_41720_() instanceof EnderPouchItem));

        // respawn gives a new player object, and the pouch must reach that player's slot. The
        // summary's [1, 0] is one pouch back in its slot and none sent to the inventory; the next
        // test gets [0, 1] for the opposite case.
        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        ItemStack back = CuriosStandIn.getStack(respawned, "pouch", 0);
        assertTrue(back.m_41720_() instanceof EnderPouchItem);
        assertEquals("Mine", back.m_41786_().getString());
        assertEquals("message.hoppervoid.curios_restore_summary[1, 0]", lastMessage(respawned));
    }

    @Test
    void keptPouchGoesToTheInventoryWhenItsSlotIsTakenAndDropsWhenTheOptionIsOff() {
        ServerPlayer player = ModTest.player();
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        pouch.m_41714_(Component.m_237113_("Saved"));
        CuriosStandIn.equip(player, "pouch", 0, pouch);
        player.die(new DamageSource("generic"));
        // the slot was filled again before the player came back
        CuriosStandIn.equip(player, "pouch", 0, new ItemStack(ModItems.ENDER_POUCH.get()));
        // Slot 0 now holds an unnamed pouch, so the saved one cannot return there: the slot keeps
        // the unnamed one, and the stack named "Saved" turns up in the inventory list.
        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        assertFalse(CuriosStandIn.getStack(respawned, "pouch", 0).m_41788_());
        assertTrue(respawned.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41788_()
                && s.m_41786_().getString().equals("Saved")));
        assertEquals("message.hoppervoid.curios_restore_summary[0, 1]", lastMessage(respawned));

        // With keeping off, the pouch drops like any item, next to the Items.f_42415_ placed in
        // the inventory. No message is sent at death or at respawn, and the slot stays empty
        // afterwards.
        Config.setCuriosPouchKeepOnDeath(false);
        ServerPlayer loser = ModTest.player();
        CuriosStandIn.equip(loser, "pouch", 0, new ItemStack(ModItems.ENDER_POUCH.get()));
        loser.m_150109_().m_36054_(new ItemStack(Items.f_42415_));
        loser.die(new DamageSource("generic"));
        assertTrue(loser.receivedMessages().isEmpty());
        List<ItemStack> drops = droppedItems(loser);
        assertTrue(drops.stream().anyMatch(s -> s.m_41720_() instanceof EnderPouchItem), drops.toString());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42415_)), drops.toString());
        ServerPlayer after = ModTest.server().getPlayerList().respawn(loser, false);
        assertTrue(CuriosStandIn.getStack(after, "pouch", 0).m_41619_());
        assertTrue(after.receivedMessages().isEmpty());
    }

    // ---- job 3: Experience Necklace on death ----

    @Test
    void necklaceKeepsItsShareOfExperienceAndComesBackDamaged() {
        ServerPlayer player = ModTest.player();
        player.f_36078_ = 10; // 160 points in all
        // Tier 2 with 3 deaths already counted. Normally 70 of the 160 points drop; this necklace
        // halves the drop to 35, gives back 80 (half of 160) at respawn, and returns with 4 deaths
        // counted.
        assertTrue(CuriosStandIn.equip(player, "necklace", 0, necklace(2, 3)));

        player.die(new DamageSource("generic"));
        assertEquals(35, droppedXp(player), "70 points drop normally, half of them are kept");

        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        assertEquals(80, respawned.f_36079_);
        assertEquals(6, respawned.f_36078_);
        ItemStack back = CuriosStandIn.getStack(respawned, "necklace", 0);
        assertEquals(ModItems.EXPERIENCE_NECKLACE_2.get(), back.m_41720_());
        assertEquals(4, back.m_41773_());
    }

    @Test
    void withKeepInventoryTheNecklaceAddsNoExperience() {
        // With the rule on, no orbs drop and all 10 levels stay; the necklace must not add its
        // share on top of that.
        ModTest.level().m_46469_().m_46170_(GameRules.f_46133_).m_46246_(true, ModTest.server());
        ServerPlayer player = ModTest.player();
        player.f_36078_ = 10;
        CuriosStandIn.equip(player, "necklace", 0, necklace(2, 3));

        player.die(new DamageSource("generic"));
        assertEquals(0, droppedXp(player));
        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        assertEquals(10, respawned.f_36078_, "the player keeps all levels, and gains none");
    }

    @Test
    void necklaceBreaksAtTheConfiguredMaximumWithItsSound() {
        ServerPlayer player = ModTest.player();
        player.f_36078_ = 10;
        // Counted before the death, so the check below sees only the one break this test causes,
        // whatever earlier tests broke.
        int broken = CuriosStandIn.brokenItems().size();
        // tier 4 lasts 150 deaths (config file), not its registered 10 000
        CuriosStandIn.equip(player, "necklace", 0, necklace(4, 149));

        // At 149 this death is the 150th, the configured limit. The slot empties, CuriosStandIn
        // records one more broken item, and SoundEvents.f_12018_ plays within 0.01 of the player's
        // x and z.
        player.die(new DamageSource("generic"));
        assertTrue(CuriosStandIn.getStack(player, "necklace", 0).m_41619_());
        assertEquals(broken + 1, CuriosStandIn.brokenItems().size());
        assertTrue(player.m_9236_().playedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12018_
                && Math.abs(s.x() - player.m_20185_()) < 0.01 && Math.abs(s.z() - player.m_20189_()) < 0.01));
        // 5 % of the normal 70 points is 3.5, of which 3 drop; 95 % of 160 is the 152 given back.
        // Nothing of the necklace returns, neither in the slot nor in the inventory.
        assertEquals(3, droppedXp(player), "the breaking necklace still keeps 95 %");

        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        assertEquals(152, respawned.f_36079_);
        assertTrue(CuriosStandIn.getStack(respawned, "necklace", 0).m_41619_());
        assertTrue(respawned.m_150109_().f_35974_.stream().noneMatch(s -> s.m_41720_() == ModItems.EXPERIENCE_NECKLACE_4.get()));
    }

    @Test
    void disabledNecklacesOrTiersKeepNothing() {
        // Tier 1 alone is switched off first, then switched back on while all necklaces are turned
        // off (checked with tier 3), so each switch is shown to work on its own.
        Config.setExperienceNecklaceTierEnabled(1, false);
        assertNecklaceDoesNothing(1);
        Config.setExperienceNecklaceTierEnabled(1, true);
        Config.setExperienceNecklacesEnabled(false);
        assertNecklaceDoesNothing(3);
    }

    /**
     * A switched-off necklace changes nothing: the full 70 points drop, 0 come back at respawn,
     * and the necklace still has the 2 deaths it started with.
     */
    private static void assertNecklaceDoesNothing(int tier) {
        ServerPlayer player = ModTest.player();
        player.f_36078_ = 10;
        CuriosStandIn.equip(player, "necklace", 0, necklace(tier, 2));
        player.die(new DamageSource("generic"));
        assertEquals(70, droppedXp(player), "tier " + tier);
        ServerPlayer respawned = ModTest.server().getPlayerList().respawn(player, false);
        assertEquals(0, respawned.f_36079_, "tier " + tier);
        // Curios kept it in its slot as it was, without a death counted on it
        assertEquals(2, CuriosStandIn.getStack(respawned, "necklace", 0).m_41773_(), "tier " + tier);
    }

    // ---- job 6: inventory-screen pouch button ----

    @Test
    void pouchButtonOnTheInventoryScreenNeedsAPouchAndTheEnderChest() {
        Minecraft mc = Minecraft.m_91087_();
        // This first player has nothing equipped, so the inventory screen opened next must hold no
        // PouchButton.
        ModTest.player();
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        assertNull(pouchButton(mc), "no pouch equipped, no button");

        // unbound pouch while the Ender Chest is switched off: a message instead
        Config.setEnderPouchChestEnabled(false);
        // A second player holds an unbound pouch while the Ender Chest option is off. Reopening
        // the screen brings the button, and the click leaves f_36095_ and f_36096_ equal and sends
        // only the disabled message.
        ServerPlayer refused = ModTest.player();
        CuriosStandIn.equip(refused, "pouch", 0, new ItemStack(ModItems.ENDER_POUCH.get()));
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        clickCentre(mc, pouchButton(mc));
        assertEquals(refused.f_36095_, refused.f_36096_);
        assertEquals("message.hoppervoid.ender_pouch_chest_disabled", ModTest.lastMessageKey(refused));
        // Passes null to the same call that opened the screens, so this test leaves no inventory
        // screen behind.
        mc.m_91152_(null);
    }

    // ---- helpers ----

    private static ItemStack necklace(int tier, int damage) {
        // Sets the deaths already counted through m_41721_; the tests read the value back with
        // m_41773_ and expect one more after each death in which the necklace works.
        ItemStack stack = new ItemStack(ModItems.getExperienceNecklace(tier).get());
        stack.m_41721_(damage);
        return stack;
    }

    private static String lastMessage(ServerPlayer player) {
        // Throws IndexOutOfBoundsException when the player received nothing, so it is used only
        // where a message is expected. The text holds the key followed by its arguments, as in
        // ...[1, 0].
        List<Component> messages = player.receivedMessages();
        return messages.get(messages.size() - 1).getString();
    }

    private static AABB around(ServerPlayer player) {
        // A zero-size box at the player's position passed through m_82400_(2). droppedItems and
        // droppedXp both search this box, so items and experience are counted over the same area.
        return new AABB(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_()).m_82400_(2);
    }

    private static List<ItemStack> droppedItems(ServerPlayer player) {
        // Maps each item entity in the box to its stack. The filter accepts all of them, and
        // callers pick the stacks they test for.
        return player.m_9236_().m_6443_(ItemEntity.class, around(player), e -> true).stream().map(ItemEntity::m_32055_).toList();
    }

    private static int droppedXp(ServerPlayer player) {
        // Sums m_20801_ over every orb in the box, so points split across several orbs are added
        // up; the result is 0 when nothing dropped.
        return player.m_9236_().m_6443_(ExperienceOrb.class, around(player), e -> true).stream()
                .mapToInt(ExperienceOrb::m_20801_).sum();
    }

    private static PouchButton pouchButton(Minecraft mc) {
        // Returns null when the current screen has no PouchButton, which the button test's first
        // check expects.
        return mc.f_91080_.m_6702_().stream().filter(PouchButton.class::isInstance).map(PouchButton.class::cast)
                .findFirst().orElse(null);
    }

    private static void clickCentre(Minecraft mc, PouchButton button) {
        // Adds half of m_5711_ to m_252754_ and half of m_93694_ to m_252907_, then clicks there
        // with button 0. Dividing by 2.0 keeps the half, so a size of 9 gives 4.5, not 4.
        mc.clickMouse(button.m_252754_() + button.m_5711_() / 2.0, button.m_252907_() + button.m_93694_() / 2.0, 0);
    }
}

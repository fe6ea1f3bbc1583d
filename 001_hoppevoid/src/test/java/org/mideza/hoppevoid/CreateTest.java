/*
 * Checks that Ender Hoppers and Linked Barrels keep working on a Create contraption. Each test
 * places the blocks, mounts them into a Contraption at the local positions TOP and BOTTOM, then
 * ticks or edits the mounted storages. It then unmounts them into placed blocks and checks the
 * channel, cooldown and items that arrive there. Storages on one channel share their items with
 * blocks still in the world, so a change on either side shows on the other, and unmounting must
 * neither lose nor double anything. A mounted storage must also survive a round trip through its
 * codec.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.compat.create.HopperVoidMountedStorage;

/** Ender Hoppers and Linked Barrels on Create contraptions (issue 7, job 3); the test mounts, ticks and unmounts as Create does. */
class CreateTest {
    /**
     * Contraption-local positions: TOP is directly above BOTTOM, so a hopper mounted at TOP feeds
     * the storage mounted at BOTTOM.
     */
    private static final BlockPos TOP = new BlockPos(0, 1, 0);
    private static final BlockPos BOTTOM = new BlockPos(0, 0, 0);

    static {
        ModTest.server();
    }

    /** Places an Ender Hopper and links a new pouch to it (sneak + use): both get a new channel. */
    private static ItemStack hopperWithChannel(ServerPlayer player, BlockPos pos) {
        ModTest.level().m_46597_(pos, ModBlocks.ENDER_HOPPER.get().m_49966_());
        ItemStack pouch = new ItemStack(ModItems.ENDER_POUCH.get());
        // Sneaking is on only for this use and turned off after it, so later uses by the same
        // player are plain uses.
        player.setShiftKeyDown(true);
        ModTest.useOn(player, pouch, pos, Direction.UP);
        player.setShiftKeyDown(false);
        return pouch;
    }

    /** Places a vanilla Barrel and turns it into a Linked Barrel with (a copy of) a hopper-linked pouch. */
    private static void linkedBarrel(ServerPlayer player, ItemStack pouch, BlockPos pos) {
        ModTest.level().m_46597_(pos, Blocks.f_50618_.m_49966_());
        player.setShiftKeyDown(true);
        // A copy is used, so the caller's pouch stays as it was and can link more barrels.
        ModTest.useOn(player, pouch.m_41777_(), pos, Direction.UP);
        player.setShiftKeyDown(false);
        assertInstanceOf(LinkedBarrelBlockEntity.class, ModTest.level().m_7702_(pos));
    }

    private static EnderHopperBlockEntity hopper(BlockPos pos) {
        return (EnderHopperBlockEntity) ModTest.level().m_7702_(pos);
    }

    private static String diamonds(MountedItemStorage storage) {
        // Reads slot 0 as "N diamonds", or as "other" for anything else, an empty slot included.
        return storage.getStackInSlot(0).m_41720_() == Items.f_42415_ ? storage.getStackInSlot(0).m_41613_() + " diamonds" : "other";
    }

    @Test
    void aMovingEnderHopperFeedsAMountedBarrelAndGivesItsChannelBackOnUnmount() {
        ServerLevel level = ModTest.level();
        ServerPlayer player = ModTest.player();
        BlockPos base = player.m_20183_();
        ItemStack pouchA = hopperWithChannel(player, base.offset(1, 0, 0));
        // Hopper A gets 6 diamonds and a custom cooldown of 3; hopper B exists only to give the
        // barrel a channel of its own.
        hopper(base.offset(1, 0, 0)).m_6836_(0, new ItemStack(Items.f_42415_, 6));
        hopper(base.offset(1, 0, 0)).setCustomCooldown(3);
        ItemStack pouchB = hopperWithChannel(player, base.offset(3, 0, 0));
        linkedBarrel(player, pouchB, base.offset(-1, 0, 0));

        Contraption contraption = new Contraption();
        // The hopper is mounted at TOP and the barrel at BOTTOM below it; both must come back as
        // the mod's mounted storage with an actor.
        MountedItemStorage moving = contraption.mount(level, base.offset(1, 0, 0), TOP);
        MountedItemStorage below = contraption.mount(level, base.offset(-1, 0, 0), BOTTOM);
        assertInstanceOf(HopperVoidMountedStorage.class, moving);
        assertInstanceOf(HopperVoidMountedStorage.class, below);
        assertNotNull(contraption.getActor(TOP));
        assertNotNull(contraption.getActor(BOTTOM));
        assertEquals("6 diamonds", diamonds(moving));

        BlockPos anchor = ModTest.freshPos();
        // The first three ticks move nothing because of the cooldown; the fourth moves 4 diamonds
        // down and leaves 2 in the hopper.
        for (int tick = 0; tick < 3; tick++) {
            contraption.tick(level, anchor);
        }
        assertEquals("6 diamonds", diamonds(moving), "the hopper's cooldown was carried along");
        contraption.tick(level, anchor);
        assertEquals("2 diamonds", diamonds(moving));
        assertEquals("4 diamonds", diamonds(below));
        // The mounted barrel writes into its own channel, which is hopper B's, so hopper B's slot
        // now holds the 4.
        assertEquals(4, hopper(base.offset(3, 0, 0)).m_8020_(0).m_41613_(), "the barrel's channel holds them");

        // disassembled somewhere else: the placed blocks get their channels back
        BlockPos hopperBack = anchor.offset(0, 1, 0);
        level.m_46597_(hopperBack, ModBlocks.ENDER_HOPPER.get().m_49966_());
        level.m_46597_(anchor, ModBlocks.LINKED_BARREL.get().m_49966_());
        contraption.unmount(level, TOP, hopperBack);
        contraption.unmount(level, BOTTOM, anchor);
        assertEquals(EnderPouchItem.getChannelId(pouchA), hopper(hopperBack).getChannelId());
        // The custom cooldown setting of 3 comes back unchanged, together with channel A and the 2
        // diamonds that were left.
        assertEquals(3, hopper(hopperBack).m_187482_().m_128451_("CustomCooldown"));
        assertEquals(2, hopper(hopperBack).m_8020_(0).m_41613_());
        LinkedBarrelBlockEntity barrel = (LinkedBarrelBlockEntity) level.m_7702_(anchor);
        assertEquals(EnderPouchItem.getChannelId(pouchB), barrel.getChannelId());
        assertEquals(4, barrel.m_8020_(0).m_41613_());
    }

    @Test
    void storagesOnOneChannelShareItsItemsWithEachOtherAndTheWorld() {
        ServerLevel level = ModTest.level();
        ServerPlayer player = ModTest.player();
        BlockPos base = player.m_20183_();
        // The hopper and both barrels share one channel holding 5 diamonds; one barrel is mounted
        // and the other stays in the world.
        ItemStack pouch = hopperWithChannel(player, base.offset(1, 0, 0));
        hopper(base.offset(1, 0, 0)).m_6836_(0, new ItemStack(Items.f_42415_, 5));
        linkedBarrel(player, pouch, base.offset(-1, 0, 0));
        BlockPos worldBarrel = base.offset(-3, 0, 0);
        linkedBarrel(player, pouch, worldBarrel);

        Contraption contraption = new Contraption();
        MountedItemStorage hopperStorage = contraption.mount(level, base.offset(1, 0, 0), TOP);
        MountedItemStorage barrelStorage = contraption.mount(level, base.offset(-1, 0, 0), BOTTOM);
        assertEquals("5 diamonds", diamonds(hopperStorage));
        assertEquals("5 diamonds", diamonds(barrelStorage));

        // Taking 2 from the mounted barrel shows at once in the mounted hopper and in the world
        // barrel: 5 - 2 = 3.
        barrelStorage.extractItem(0, 2, false);
        assertEquals("3 diamonds", diamonds(hopperStorage));
        assertEquals(3, level.m_7702_(worldBarrel) instanceof LinkedBarrelBlockEntity b ? b.m_8020_(0).m_41613_() : -1,
                "a Linked Barrel left in the world sees the change");
        ((LinkedBarrelBlockEntity) level.m_7702_(worldBarrel)).m_6836_(1, new ItemStack(Items.IRON_INGOT, 7));
        assertEquals(7, hopperStorage.getStackInSlot(1).m_41613_(), "and the contraption sees the world's changes");

        contraption.unmount(level, TOP, base.offset(1, 0, 0));
        contraption.unmount(level, BOTTOM, base.offset(-1, 0, 0));
        LinkedBarrelBlockEntity check = (LinkedBarrelBlockEntity) level.m_7702_(worldBarrel);
        // After both storages are unmounted, the channel still holds exactly 3 and 7.
        assertEquals(3, check.m_8020_(0).m_41613_(), "nothing lost or doubled");
        assertEquals(7, check.m_8020_(1).m_41613_());
    }

    @Test
    void itemsTakenThroughAPouchWhileMountedStayTakenAfterUnmount() {
        ServerLevel level = ModTest.level();
        ServerPlayer player = ModTest.player();
        BlockPos pos = player.m_20183_().offset(-1, 0, 0);
        ItemStack pouch = hopperWithChannel(player, player.m_20183_().offset(1, 0, 0));
        linkedBarrel(player, pouch, pos);
        LinkedBarrelBlockEntity barrel = (LinkedBarrelBlockEntity) level.m_7702_(pos);
        // Before mounting, the barrel holds 6 pearls in slot 0 and 2 of another item in slot 1.
        barrel.m_6836_(0, new ItemStack(Items.ENDER_PEARL, 6));
        barrel.m_6836_(1, new ItemStack(Items.f_42417_, 2));
        Contraption contraption = new Contraption();
        contraption.mount(level, pos, BOTTOM);

        // Opens the channel through a pouch bound to it and quick-moves slot 0, putting all 6
        // pearls into the player's inventory while the barrel is mounted.
        ModTest.useItem(player, ModTest.pouch(EnderPouchItem.getChannelId(pouch), false));
        Minecraft.m_91087_().f_91072_.m_171799_(player.f_36096_.f_38840_, 0, 0, ClickType.QUICK_MOVE, Minecraft.m_91087_().f_91074_);
        assertEquals(6, ModTest.count(player.m_150109_(), Items.ENDER_PEARL));

        // Unmounting must not bring back the pearls taken in the meantime, while the 2 items in
        // slot 1 stay.
        contraption.unmount(level, BOTTOM, pos);
        barrel = (LinkedBarrelBlockEntity) level.m_7702_(pos);
        assertEquals(0, ModTest.count(barrel, Items.ENDER_PEARL), "not given back twice");
        assertEquals(2, ModTest.count(barrel, Items.f_42417_));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aMountedStorageSurvivesSavingTheContraption() {
        ServerLevel level = ModTest.level();
        ServerPlayer player = ModTest.player();
        BlockPos pos = player.m_20183_().offset(1, 0, 0);
        ItemStack pouch = hopperWithChannel(player, pos);
        hopper(pos).m_6836_(0, new ItemStack(Items.f_42415_, 6));
        hopper(pos).setCustomCooldown(5);
        Contraption contraption = new Contraption();
        MountedItemStorage storage = contraption.mount(level, pos, TOP);

        // The storage type's codec is cast unchecked to Codec<MountedItemStorage>, hence the
        // suppressed warning.
        Codec<MountedItemStorage> codec = (Codec<MountedItemStorage>) (Codec<?>) storage.type.codec;
        // The saved tag records the kind, the channel id, the custom cooldown of 5,
        // owns_channel_contents and the items.
        CompoundTag saved = (CompoundTag) codec.encodeStart(NbtOps.f_128958_, storage).result().orElseThrow();
        assertEquals("ender_hopper", saved.m_128461_("kind"));
        assertEquals(EnderPouchItem.getChannelId(pouch), saved.m_128461_("channel_id"));
        assertEquals(5, saved.m_128451_("custom_cooldown"));
        assertTrue(saved.m_128471_("owns_channel_contents"));
        assertTrue(saved.getCompound("items").toString().contains("diamond"), saved.toString());

        // Loading the tag gives back the 6 diamonds, and saving the loaded storage gives a tag
        // equal to the first, so the round trip keeps everything.
        MountedItemStorage loaded = codec.parse(NbtOps.f_128958_, saved).result().orElseThrow();
        assertEquals("6 diamonds", diamonds(loaded));
        assertEquals(saved, (Tag) codec.encodeStart(NbtOps.f_128958_, loaded).result().orElseThrow());
        // Unmounting puts the hopper back at its own position, ending the test's mount.
        contraption.unmount(level, TOP, pos);
    }
}

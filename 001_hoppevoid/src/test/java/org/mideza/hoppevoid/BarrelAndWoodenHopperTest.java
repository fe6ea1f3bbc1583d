/*
 * Exercises the linked barrel and the wooden hopper on a test world through placement, ticks, item
 * handlers and their screens. A linked barrel bound to a channel shows and shares that channel's
 * storage, and a hopper beneath it pulls from that storage; without a channel, the barrel keeps
 * nine slots of its own. The wooden hopper moves one item at a time on a 64-tick cycle and takes
 * item entities one at a time. Each test places its blocks near a fresh player, and the after-each
 * hook re-enables the four toggles.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.block.entity.WoodenHopperBlockEntity;
import org.mideza.hoppevoid.client.ContainerChannelIdClient;
import org.mideza.hoppevoid.client.screen.WoodenHopperScreen;
import org.mideza.hoppevoid.menu.WoodenHopperMenu;
import org.mideza.hoppevoid.storage.ModStorage;

class BarrelAndWoodenHopperTest {
    /**
     * Counter behind channel(), giving each call a new channel id so that storage created by one
     * test is not seen by another.
     */
    private static int nextChannel;

    @AfterEach
    void restoreConfig() {
        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
        Config.setWoodenHopperEnabled(true);
    }

    /** Uses the block item on the air spot from above, as a player places it (a hopper then faces down). */
    private static InteractionResult place(ServerPlayer player, Item item, BlockPos pos) {
        return ModTest.useOn(player, new ItemStack(item), pos, Direction.UP);
    }

    private static Container vanillaHopper(Level level, BlockPos pos) {
        // Sets a vanilla hopper block at pos and returns its block entity as a container.
        level.m_46597_(pos, Blocks.HOPPER.m_49966_());
        return (Container) level.m_7702_(pos);
    }

    private static LinkedBarrelBlockEntity linkedBarrel(ServerPlayer player, BlockPos pos, String channel) {
        // The barrel is placed by a player's use and then bound when a channel is given; a null
        // channel leaves it unbound.
        assertTrue(place(player, ModItems.LINKED_BARREL.get(), pos).m_19077_());
        LinkedBarrelBlockEntity barrel = (LinkedBarrelBlockEntity) player.m_9236_().m_7702_(pos);
        if (channel != null) barrel.setChannelId(channel);
        return barrel;
    }

    private static IItemHandler handler(Level level, BlockPos pos) {
        // The item handler that the block entity offers on its top face; the test fails if there
        // is none.
        return level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().orElseThrow();
    }

    private static String channel() {
        // The fixed prefix plus the running counter, which is unique within one run.
        return "9a8b7c6d-test-barrel-" + nextChannel++;
    }

    private static List<ItemStack> dropsAt(Level level, BlockPos pos) {
        // The stacks of all item entities inside the one-block box at pos.
        return level.m_6443_(ItemEntity.class, new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1), e -> true).stream().map(ItemEntity::m_32055_).toList();
    }

    @Test
    void linkedBarrelOpensSharesAndDropsItsChannel() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        String id = channel();
        // The channel storage is created and stocked with 3 items before the barrel is bound to
        // it.
        Container channel = ModStorage.getOrCreateChannelStorage(level, id);
        channel.m_6836_(0, new ItemStack(Items.f_42415_, 3));
        linkedBarrel(player, pos, id);

        // Using the barrel with an empty hand opens a chest menu over that very channel container:
        // one row of 9 slots plus the 36 player slots.
        ModTest.useOn(player, ItemStack.f_41583_, pos, Direction.UP);
        ChestMenu server = assertInstanceOf(ChestMenu.class, player.f_36096_);
        assertSame(channel, server.m_39261_());
        ContainerScreen screen = assertInstanceOf(ContainerScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(9 + 36, screen.m_6262_().f_38839_.size(), "one row");
        assertEquals(3, screen.m_6262_().f_38839_.get(0).m_7993_().m_41613_());
        // The screen carries the channel's short id, as the pouch helper computes it.
        assertEquals(EnderPouchItem.getShortChannelId(id), ContainerChannelIdClient.getActiveShortId(screen));
        player.m_6915_();

        // a hopper under it pulls out of the channel
        Container under = vanillaHopper(level, pos.m_121945_(Direction.DOWN));
        // One tick moves one item: 1 in the hopper, 2 left in the channel.
        ModTest.tick(1);
        assertEquals(1, ModTest.count(under, Items.f_42415_));
        assertEquals(2, ModTest.count(channel, Items.f_42415_));

        level.m_46961_(pos.m_121945_(Direction.DOWN), false);
        // Breaking the barrel drops a vanilla barrel plus an ender pouch bound to the same channel
        // and marked hopper-linked, while the items stay in the channel storage.
        player.f_8941_.destroyBlock(pos);
        List<ItemStack> drops = dropsAt(level, pos);
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42768_)), "a vanilla barrel: " + drops);
        ItemStack pouch = drops.stream().filter(s -> s.m_150930_(ModItems.ENDER_POUCH.get())).findFirst().orElseThrow();
        assertEquals(id, EnderPouchItem.getChannelId(pouch));
        assertTrue(EnderPouchItem.isLinkedToHopper(pouch));
        assertEquals(2, ModTest.count(ModStorage.getChannelStorage(level, id), Items.f_42415_), "the channel keeps its items");
    }

    @Test
    void linkedBarrelWithoutChannelKeepsItsOwnSlotsAndDropsABlankPouch() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        LinkedBarrelBlockEntity barrel = linkedBarrel(player, pos, null);
        IItemHandler handler = handler(level, pos);
        assertEquals(9, handler.getSlots());
        // Five dirt inserted through the top handler land in the barrel's own slot 0.
        handler.insertItem(0, new ItemStack(Items.DIRT, 5), false);
        assertEquals(5, barrel.m_8020_(0).m_41613_());
        // saved with the barrel and read back, as when its chunk unloads and loads again
        Container reloaded = (Container) BlockEntity.m_155241_(pos, level.m_8055_(pos), barrel.m_187480_());
        assertEquals(5, ModTest.count(reloaded, Items.DIRT));

        ModTest.useOn(player, ItemStack.f_41583_, pos, Direction.UP);
        assertInstanceOf(ContainerScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals("", ContainerChannelIdClient.getActiveShortId(Minecraft.m_91087_().f_91080_), "no id overlay");
        player.m_6915_();

        // Breaking the barrel drops those five dirt and a pouch with no channel that is not
        // hopper-linked.
        player.f_8941_.destroyBlock(pos);
        ItemStack pouch = dropsAt(level, pos).stream().filter(s -> s.m_150930_(ModItems.ENDER_POUCH.get())).findFirst().orElseThrow();
        assertEquals(5, dropsAt(level, pos).stream().filter(s -> s.m_150930_(Items.DIRT)).mapToInt(ItemStack::m_41613_).sum(), "its own items drop");
        assertNull(EnderPouchItem.getChannelId(pouch));
        assertFalse(EnderPouchItem.isLinkedToHopper(pouch));
    }

    @Test
    void woodenHopperMovesOneItemEvery64TicksAndOpensItsGui() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        // Placed from above, the wooden hopper faces down, as a vanilla one does.
        assertTrue(place(player, ModItems.WOODEN_HOPPER.get(), pos).m_19077_());
        assertEquals(Direction.DOWN, level.m_8055_(pos).m_61143_(HopperBlock.f_54021_));
        WoodenHopperBlockEntity hopper = (WoodenHopperBlockEntity) level.m_7702_(pos);
        Container above = ModTest.barrel(level, pos.m_7494_(), new ItemStack(Items.DIRT, 3));
        Container below = ModTest.barrel(level, pos.m_121945_(Direction.DOWN));

        // Tick 1 pulls one dirt, and 63 more ticks move nothing. Tick 65 pushes that dirt down and
        // pulls the next one, so each move waits 64 ticks.
        ModTest.tick(1);
        assertEquals(1, hopper.m_8020_(0).m_41613_(), "pulls one item");
        assertEquals(2, ModTest.count(above, Items.DIRT));
        ModTest.tick(63);
        assertTrue(below.m_7983_(), "cooldown of 64 ticks");
        assertEquals(2, ModTest.count(above, Items.DIRT));
        ModTest.tick(1);
        assertEquals(1, ModTest.count(below, Items.DIRT), "pushes one item");
        assertEquals(1, ModTest.count(above, Items.DIRT), "and pulls the next");

        // Empty-hand use opens the wooden hopper menu: one hopper slot plus 36 player slots, with
        // the dirt showing in the hopper slot.
        ModTest.useOn(player, ItemStack.f_41583_, pos, Direction.UP);
        assertInstanceOf(WoodenHopperMenu.class, player.f_36096_);
        WoodenHopperScreen screen = assertInstanceOf(WoodenHopperScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(1 + 36, screen.m_6262_().f_38839_.size());
        assertTrue(screen.m_6262_().f_38839_.get(0).m_7993_().m_150930_(Items.DIRT));
    }

    @Test
    void woodenHopperTakesItemEntitiesOneByOneAndStopsWhenPowered() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        place(player, ModItems.WOODEN_HOPPER.get(), pos);
        WoodenHopperBlockEntity hopper = (WoodenHopperBlockEntity) level.m_7702_(pos);
        // A stack of 3 cobblestone, centred one block above the hopper.
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, new ItemStack(Items.COBBLESTONE, 3));
        item.m_20334_(0, 0, 0);
        level.m_7967_(item);

        // One tick takes just one item: the hopper holds 1 and the entity keeps 2.
        ModTest.tick(1);
        assertEquals(1, hopper.m_8020_(0).m_41613_());
        assertEquals(2, item.m_32055_().m_41613_());
        assertFalse(item.m_213877_());

        // With the block state's f_54022_ set to false, the hopper stays idle for 70 ticks, longer
        // than its 64-tick cycle.
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(HopperBlock.f_54022_, false), 3);
        Container below = ModTest.barrel(level, pos.m_121945_(Direction.DOWN));
        ModTest.tick(70);
        assertTrue(below.m_7983_(), "powered: idle");
        // Set back to true, a single tick pushes the held cobblestone down and takes another from
        // the entity, leaving it 1.
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(HopperBlock.f_54022_, true), 3);
        ModTest.tick(1);
        assertEquals(1, ModTest.count(below, Items.COBBLESTONE));
        assertEquals(1, item.m_32055_().m_41613_());
    }

    @Test
    void disabledBlocksCannotBePlaced() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        Config.setWoodenHopperEnabled(false);
        ItemStack stack = new ItemStack(ModItems.WOODEN_HOPPER.get());
        // With the toggle off, placing fails: the spot stays empty, the stack keeps its item, and
        // the player gets the item_disabled message.
        assertEquals(InteractionResult.FAIL, ModTest.useOn(player, stack, pos, Direction.UP));
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(1, stack.m_41613_());
        assertEquals("message.hoppervoid.item_disabled", ModTest.lastMessageKey(player));

        Config.setWoodenHopperEnabled(true);
        // The same stack places once the toggle is back on.
        assertTrue(ModTest.useOn(player, stack, pos, Direction.UP).m_19077_());
        assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.WOODEN_HOPPER.get()));
    }

    @Test
    void woodenHopperItemHandlerTakesOneItemOnly() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        place(player, ModItems.WOODEN_HOPPER.get(), pos);
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(HopperBlock.f_54022_, false), 3);
        IItemHandler wood = handler(level, pos);
        // Of 5 offered, 4 come back because the single slot takes only one item; a further single
        // item is then returned whole.
        assertEquals(4, wood.insertItem(0, new ItemStack(Items.COBBLESTONE, 5), false).m_41613_(), "one item only");
        assertEquals(1, wood.insertItem(0, new ItemStack(Items.COBBLESTONE), false).m_41613_());
    }
}

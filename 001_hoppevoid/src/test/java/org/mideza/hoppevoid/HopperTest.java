/*
 * Tests the Ender Hopper in a running world. It covers placement, how setting a channel swaps the
 * hopper's own 5 slots for the channel's 9, and the tick-by-tick timing of pushing and pulling. It
 * also covers the rules that stop the hopper, two hoppers sharing one channel across dimensions,
 * the menu and screen, and what breaking the hopper does to its channel. Chunk forcing, the Forge
 * item handler and channel contents surviving a server restart are covered too. Hoppers are placed
 * the way a player places them, and channel() hands out distinct ids. ModTest.tick advances the
 * world, and ModStorage is read directly to show that the hopper's items and the channel's items
 * are the same.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.loading.StandaloneLoader;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.client.screen.EnderHopperScreen;
import org.mideza.hoppevoid.menu.EnderHopperMenu;
import org.mideza.hoppevoid.storage.ModStorage;

class HopperTest {
    /**
     * Counter behind channel(). It is static, so ids stay distinct across every test of the class
     * in one run.
     */
    private static int nextChannel;

    @AfterEach
    void restoreConfig() {
        // Turns every switch back on after each test.
        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
    }

    /** Places an Ender Hopper the way a player does (item used on the air spot, clicked from above: faces down). */
    private static EnderHopperBlockEntity placeHopper(ServerPlayer player, BlockPos pos) {
        // Uses the item on pos clicked from above. When placement fails, the assertion message
        // carries the returned result.
        InteractionResult result = ModTest.useOn(player, new ItemStack(ModItems.ENDER_HOPPER.get()), pos, Direction.UP);
        assertTrue(result.m_19077_(), "placing: " + result);
        return (EnderHopperBlockEntity) player.m_9236_().m_7702_(pos);
    }

    private static String channel() {
        // Yields 4e1f2c3a-test-hop-0, then -1 and so on. All ids share the leading 4e1f2c3a, so
        // their short id is 4e1f2c, as the menu test expects.
        return "4e1f2c3a-test-hop-" + nextChannel++;
    }

    private static List<ItemEntity> itemsAt(Level level, BlockPos pos) {
        // From one below to two above pos on each axis: the 3×3×3 block space centred on pos,
        // which covers the hopper and its neighbours.
        return level.m_6443_(ItemEntity.class, new AABB(pos.m_123341_() - 1, pos.m_123342_() - 1, pos.m_123343_() - 1,
                pos.m_123341_() + 2, pos.m_123342_() + 2, pos.m_123343_() + 2), e -> true);
    }

    /** An item entity lying still on top of the hopper. */
    private static void dropItem(Level level, BlockPos hopper, ItemStack stack) {
        // Centred in x and z at the hopper's top face, with m_20334_ given zeros before the entity
        // is added to the level.
        ItemEntity item = new ItemEntity(level, hopper.m_123341_() + 0.5, hopper.m_123342_() + 1, hopper.m_123343_() + 0.5, stack);
        item.m_20334_(0, 0, 0);
        level.m_7967_(item);
    }

    @Test
    void enderHopperMovesItemsThroughItsChannel() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        // Clicked from above, the placed hopper faces DOWN.
        assertEquals(Direction.DOWN, level.m_8055_(pos).m_61143_(HopperBlock.f_54021_));
        assertEquals(5, hopper.m_6643_(), "without a channel it is a 5-slot hopper");

        String id = channel();
        // Once on a channel, the hopper reports the channel's 9 slots, and whatever it holds in
        // slot 0 is read from the channel storage.
        hopper.setChannelId(id);
        assertEquals(9, hopper.m_6643_());
        hopper.m_6836_(0, new ItemStack(Items.COBBLESTONE, 10));
        Container channel = ModStorage.getChannelStorage(level, id);
        assertEquals(10, ModTest.count(channel, Items.COBBLESTONE), "the hopper's inventory is the channel");

        Container below = ModTest.barrel(level, pos.m_121945_(Direction.DOWN));
        // Below is an empty barrel to push into; above is one holding 5 Items.DIRT to pull from.
        Container above = ModTest.barrel(level, pos.m_7494_(), new ItemStack(Items.DIRT, 5));

        // The first tick pushes 4 of the 10 Items.COBBLESTONE down and pulls 1 Items.DIRT in.
        ModTest.tick(1);
        assertEquals(4, ModTest.count(below, Items.COBBLESTONE), "pushes 4 of the first stack");
        assertEquals(6, ModTest.count(channel, Items.COBBLESTONE));
        assertEquals(1, ModTest.count(channel, Items.DIRT), "pulls 1 from above");
        assertEquals(4, ModTest.count(above, Items.DIRT));

        // The second tick moves nothing while the hopper cools down; the third pushes 4 more (8
        // below) and pulls a second DIRT (3 left above).
        ModTest.tick(1);
        assertEquals(4, ModTest.count(below, Items.COBBLESTONE), "cooling down");
        ModTest.tick(1);
        assertEquals(8, ModTest.count(below, Items.COBBLESTONE));
        assertEquals(3, ModTest.count(above, Items.DIRT));
    }

    @Test
    void enderHopperRulesPowerFunctionSwitchAndItemEntities() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        String id = channel();
        hopper.setChannelId(id);
        Container channel = ModStorage.getChannelStorage(level, id);

        // item entities resting on the hopper are picked up whole
        dropItem(level, pos, new ItemStack(Items.DIRT, 7));
        ModTest.tick(1);
        assertEquals(7, ModTest.count(channel, Items.DIRT));
        assertTrue(itemsAt(level, pos).isEmpty());

        // a powered hopper (ENABLED false) does nothing
        Container below = ModTest.barrel(level, pos.m_121945_(Direction.DOWN));
        BlockState state = level.m_8055_(pos);
        // Sets HopperBlock.f_54022_ to false, the powered case named above. Five ticks move
        // nothing, and the original state is then put back.
        level.m_7731_(pos, state.m_61124_(HopperBlock.f_54022_, false), 3);
        ModTest.tick(5);
        assertTrue(below.m_7983_());
        level.m_7731_(pos, state, 3);

        // with the function switched off in the config the hopper stops, and resumes when it is on again
        Config.setEnderHopperFunctionEnabled(false);
        // The cobblestone entity dropped while the function is off stays on the ground, and the 7
        // DIRT stay in the channel. The first tick after switching back on pushes 4 DIRT down and
        // takes the cobblestone in.
        dropItem(level, pos, new ItemStack(Items.COBBLESTONE));
        ModTest.tick(5);
        assertTrue(below.m_7983_());
        assertEquals(7, ModTest.count(channel, Items.DIRT));
        assertEquals(1, itemsAt(level, pos).size());
        Config.setEnderHopperFunctionEnabled(true);
        ModTest.tick(1);
        assertEquals(4, ModTest.count(below, Items.DIRT));
        assertEquals(1, ModTest.count(channel, Items.COBBLESTONE));

        // a full target takes nothing: the items stay in the channel
        for (int i = 0; i < below.m_6643_(); i++) below.m_6836_(i, new ItemStack(Items.STONE, 64));
        // Every slot below holds 64 Items.STONE, so after five ticks the channel still has the 3
        // DIRT left from 7 minus the 4 pushed.
        ModTest.tick(5);
        assertEquals(3, ModTest.count(channel, Items.DIRT));
    }

    @Test
    void twoHoppersOnOneChannelShareItsStorageAcrossDimensions() {
        ServerPlayer player = ModTest.player();
        ServerLevel overworld = ModTest.level();
        // One hopper, in the overworld, pulls from a barrel above it; the other, in the Nether,
        // pushes into a barrel below it.
        ServerLevel nether = ModTest.server().m_129880_(Level.f_46429_);
        BlockPos inPos = ModTest.near(player);
        EnderHopperBlockEntity in = placeHopper(player, inPos);
        Container source = ModTest.barrel(overworld, inPos.m_7494_(), new ItemStack(Items.DIRT, 1));

        BlockPos outPos = ModTest.freshPos();
        nether.m_46597_(outPos, ModBlocks.ENDER_HOPPER.get().m_49966_());
        EnderHopperBlockEntity out = (EnderHopperBlockEntity) nether.m_7702_(outPos);
        // Three items go into the Nether hopper's own slot 2 before it joins a channel. The
        // storage checked next is looked up through the overworld level, yet it holds them.
        out.m_6836_(2, new ItemStack(Items.f_42415_, 3));

        String id = channel();
        out.setChannelId(id);
        Container channel = ModStorage.getChannelStorage(overworld, id);
        assertEquals(3, ModTest.count(channel, Items.f_42415_), "setChannelId moves the hopper's own items into the channel");
        in.setChannelId(id);

        Container target = ModTest.barrel(nether, outPos.m_121945_(Direction.DOWN));
        // In six ticks the DIRT is pulled in by the overworld hopper and pushed out, with the 3
        // items, by the Nether one, leaving both the source and the channel empty.
        ModTest.tick(6);
        assertTrue(source.m_7983_());
        assertEquals(1, ModTest.count(target, Items.DIRT), "pulled in by one, pushed out by the other");
        assertEquals(3, ModTest.count(target, Items.f_42415_));
        assertTrue(channel.m_7983_());
    }

    @Test
    void usingTheHopperOpensItsMenuAndScreenWithTheShortChannelId() {
        ServerPlayer player = ModTest.player();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        String id = channel();
        hopper.setChannelId(id);
        hopper.m_6836_(4, new ItemStack(Items.f_42415_, 2));

        // An empty hand used on the hopper opens its menu.
        ModTest.useOn(player, ItemStack.f_41583_, pos, Direction.UP);

        EnderHopperMenu server = assertInstanceOf(EnderHopperMenu.class, player.f_36096_);
        EnderHopperScreen screen = assertInstanceOf(EnderHopperScreen.class, Minecraft.m_91087_().f_91080_);
        EnderHopperMenu client = screen.m_6262_();
        // The server menu and the client screen's menu are separate objects, and the client one
        // must still receive the short id and the slot contents.
        assertNotSame(server, client);
        String shortId = EnderPouchItem.getShortChannelId(id);
        // channel() ids start with 4e1f2c3a, and the short id keeps the first six characters:
        // 4e1f2c.
        assertEquals("4e1f2c", shortId);
        assertEquals(shortId, client.shortChannelId);
        assertEquals(9 + 36, client.f_38839_.size());
        assertEquals(2, client.f_38839_.get(4).m_7993_().m_41613_(), "client slots mirror the channel");
        // renderScreen draws the screen and collects its text, which must include the id line.
        assertTrue(Minecraft.m_91087_().renderScreen().drawnText().contains("ID: " + shortId));

        // without a channel: 5 slots and no id
        player.m_6915_();
        // A second hopper two blocks along z, never given a channel.
        BlockPos plain = pos.offset(0, 0, 2);
        placeHopper(player, plain);
        ModTest.useOn(player, ItemStack.f_41583_, plain, Direction.UP);
        EnderHopperScreen plainScreen = assertInstanceOf(EnderHopperScreen.class, Minecraft.m_91087_().f_91080_);
        // No channel means an empty shortChannelId, 5 plus 36 slots, and no drawn text starting
        // with ID:.
        assertEquals("", plainScreen.m_6262_().shortChannelId);
        assertEquals(5 + 36, plainScreen.m_6262_().f_38839_.size());
        assertFalse(Minecraft.m_91087_().renderScreen().drawnText().stream().anyMatch(s -> s.startsWith("ID:")));
    }

    @Test
    void breakingTheHopperDropsTheChannelAndDeletesIt() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        String id = channel();
        hopper.setChannelId(id);
        hopper.m_6836_(0, new ItemStack(Items.f_42415_, 5));
        hopper.m_6836_(8, new ItemStack(Items.DIRT, 2));

        // Breaking the block drops what slots 0 and 8 of the channel held, and removes the
        // channel: exists is false and the lookup returns null.
        player.f_8941_.destroyBlock(pos);

        assertTrue(level.m_8055_(pos).m_60795_());
        List<ItemEntity> drops = itemsAt(level, pos);
        // Counts are summed over entities, since one stack may drop as several item entities.
        assertEquals(5, drops.stream().filter(e -> e.m_32055_().m_150930_(Items.f_42415_)).mapToInt(e -> e.m_32055_().m_41613_()).sum());
        assertEquals(2, drops.stream().filter(e -> e.m_32055_().m_150930_(Items.DIRT)).mapToInt(e -> e.m_32055_().m_41613_()).sum());
        assertFalse(ModStorage.exists(level, id));
        assertNull(ModStorage.getChannelStorage(level, id));
    }

    @Test
    void aHopperForcesItsChunkWhileItsChannelHoldsItems() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        long chunk = new ChunkPos(pos).m_45588_();
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        hopper.setChannelId(channel());
        // The key m_45588_ is absent from m_8902_ while the channel is empty; once the dropped
        // DIRT is in the channel, it is present.
        assertFalse(level.m_8902_().contains(chunk), "empty channel: not forced");

        dropItem(level, pos, new ItemStack(Items.DIRT, 3));
        ModTest.tick(1);
        assertTrue(level.m_8902_().contains(chunk), "the channel holds items: forced");
        // A second hopper two blocks along z, on another channel, holding one Items.STONE.
        BlockPos otherPos = pos.offset(0, 0, 2);
        EnderHopperBlockEntity other = placeHopper(player, otherPos);
        other.setChannelId(channel());
        other.m_6836_(0, new ItemStack(Items.STONE));

        // The barrel below drains the first hopper's 3 DIRT within two ticks. The chunk stays
        // listed while the second hopper's channel still holds its item, and drops out only when
        // that hopper is broken.
        ModTest.barrel(level, pos.m_121945_(Direction.DOWN));
        ModTest.tick(2);
        assertTrue(hopper.m_7983_());
        assertTrue(level.m_8902_().contains(chunk), "emptied, but the other hopper in the chunk still needs it");
        player.f_8941_.destroyBlock(otherPos);
        assertFalse(level.m_8902_().contains(chunk), "no hopper needs it: released");
    }

    @Test
    void aHopperWithoutRoomLeavesTheItemInASourceThatTakesNothingBack() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        // Five different items, one in each of the 5 slots of the channel-less hopper, leave no
        // room for anything else.
        Item[] held = {Items.DIRT, Items.STONE, Items.COBBLESTONE, Items.f_42401_, Items.f_42768_};
        for (int i = 0; i < held.length; i++) hopper.m_6836_(i, new ItemStack(held[i]));
        // a barrel whose item handler only gives items out, as an output-only face does
        BlockPos above = pos.m_7494_();
        ModTest.barrel(level, above);
        // A barrel block entity whose item handler returns every offered stack whole, so nothing
        // can be put into it. Other capabilities fall through to the barrel's own.
        BarrelBlockEntity source = new BarrelBlockEntity(above, level.m_8055_(above)) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
                return cap != ForgeCapabilities.ITEM_HANDLER ? super.getCapability(cap, side) : LazyOptional.<IItemHandler>of(() -> new InvWrapper(this) {
                    @Override
                    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                        return stack;
                    }
                }).cast();
            }
        };
        // Added at above, where ModTest.barrel has just placed a barrel.
        level.m_151523_(source);
        source.m_6836_(0, new ItemStack(Items.f_42415_, 2));

        // After three ticks the 2 items are still in the source and none are in the hopper. Had
        // the hopper taken one out and then found no room, this source could not have taken it
        // back.
        ModTest.tick(3);
        assertEquals(2, ModTest.count(source, Items.f_42415_));
        assertEquals(0, ModTest.count(hopper, Items.f_42415_));
    }

    @Test
    void itemHandlerOfTheHopperInsertsExtractsAndFeedsVanillaHoppers() {
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        // The handler is fetched from the UP side before any channel exists. It shows 5 slots, and
        // the same object shows 9 once the channel is set.
        IItemHandler handler = hopper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().orElseThrow();
        assertEquals(5, handler.getSlots());
        String id = channel();
        hopper.setChannelId(id);
        assertEquals(9, handler.getSlots(), "the handler follows the hopper onto its channel");

        // Inserting 70 DIRT into slot 0 fits 64 and returns 6. A different item offered to that
        // slot comes back whole, as does anything for slot 9, one past the last. A simulated
        // insert into slot 1 returns nothing but leaves the slot empty.
        assertEquals(6, handler.insertItem(0, new ItemStack(Items.DIRT, 70), false).m_41613_(), "limit 64");
        assertEquals(5, handler.insertItem(0, new ItemStack(Items.f_42415_, 5), false).m_41613_(), "other item");
        assertEquals(5, handler.insertItem(9, new ItemStack(Items.f_42415_, 5), false).m_41613_(), "no such slot");
        assertEquals(0, handler.insertItem(1, new ItemStack(Items.f_42415_, 5), true).m_41613_());
        assertTrue(handler.getStackInSlot(1).m_41619_(), "simulated");
        // A simulated extract of 10 leaves 64, while the real one leaves 54 in the channel.
        // Extracting from the empty slot 3 gives an empty stack.
        assertEquals(10, handler.extractItem(0, 10, true).m_41613_());
        assertEquals(64, handler.getStackInSlot(0).m_41613_());
        assertEquals(10, handler.extractItem(0, 10, false).m_41613_());
        assertEquals(54, ModTest.count(ModStorage.getChannelStorage(level, id), Items.DIRT));
        assertTrue(handler.extractItem(3, 1, false).m_41619_());

        // vanilla hoppers: one above pushes into the (powered, idle) Ender Hopper, one below pulls out of it
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(HopperBlock.f_54022_, false), 3);
        handler.extractItem(0, 64, false);
        level.m_46597_(pos.m_7494_(), Blocks.HOPPER.m_49966_());
        Container vanillaAbove = (Container) level.m_7702_(pos.m_7494_());
        vanillaAbove.m_6836_(0, new ItemStack(Items.f_42415_));
        level.m_46597_(pos.m_121945_(Direction.DOWN), Blocks.HOPPER.m_49966_());
        Container vanillaBelow = (Container) level.m_7702_(pos.m_121945_(Direction.DOWN));
        // Over twenty ticks the item travels from the hopper above, through the Ender Hopper, into
        // the one below; only the lower hopper ends up holding it.
        ModTest.tick(20);
        assertTrue(vanillaAbove.m_7983_());
        assertEquals(1, ModTest.count(vanillaBelow, Items.f_42415_));
        assertTrue(hopper.m_7983_());
    }

    @Test
    void channelItemsSurviveARestart() {
        MinecraftServer before = ModTest.server();
        ServerPlayer player = ModTest.player();
        ServerLevel level = ModTest.level();
        BlockPos pos = ModTest.near(player);
        EnderHopperBlockEntity hopper = placeHopper(player, pos);
        String id = channel();
        hopper.setChannelId(id);
        // Nine DIRT go in through slot 0 and 2 items through the handler into slot 5, so both
        // routes write to the channel that gets saved.
        hopper.m_6836_(0, new ItemStack(Items.DIRT, 9));
        hopper.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow()
                .insertItem(5, new ItemStack(Items.f_42415_, 2), false);
        before.save(); // the channel is on disk; the merge that follows must mark it changed again
        // Three more DIRT arrive after the save, and pushItemsTick runs just this hopper once. The
        // restart must still find 9 + 3 = 12 DIRT.
        dropItem(level, pos, new ItemStack(Items.DIRT, 3));
        EnderHopperBlockEntity.pushItemsTick(level, pos, level.m_8055_(pos), hopper); // this hopper alone

        // A new server started from the same game directory.
        MinecraftServer after = StandaloneLoader.startServer(ModTest.GAME_DIR);

        assertNotSame(before, after);
        assertTrue(after.m_129783_().m_7702_(pos) == null, "a new world: only saved data carries over");
        Container channel = ModStorage.getChannelStorage(after.m_129783_(), id);
        // The new server's storage holds 12 DIRT and 2 items, although the hopper's block entity
        // is gone.
        assertEquals(12, ModTest.count(channel, Items.DIRT));
        assertEquals(2, ModTest.count(channel, Items.f_42415_));
    }
}

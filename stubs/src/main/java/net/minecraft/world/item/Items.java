// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items: the vanilla items the mod (and tests) name (the game cannot be had here).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    /**
     * Chest and amethyst cluster are plain items here, unlike the game, where both are block items
     * that place their block.
     */
    public static final Item f_42009_ = simple("chest");
    public static final Item f_42768_ = block("barrel", Blocks.f_50618_);
    public static final Item ENDER_CHEST = block("ender_chest", Blocks.f_50265_);
    public static final Item HOPPER = block("hopper", Blocks.HOPPER);
    public static final Item SHULKER_BOX = register("shulker_box", new BlockItem(Blocks.SHULKER_BOX, new Item.Properties().m_41487_(1)));
    public static final Item f_151086_ = simple("amethyst_cluster");
    public static final Item f_42401_ = simple("string");
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_151049_ = simple("amethyst_shard");
    public static final Item f_42415_ = simple("diamond");
    public static final Item f_42417_ = simple("gold_ingot");
    public static final Item IRON_INGOT = simple("iron_ingot");
    public static final Item f_42716_ = simple("heart_of_the_sea");
    public static final Item f_42593_ = simple("blaze_powder");
    public static final Item f_42585_ = simple("blaze_rod");
    public static final Item f_220224_ = simple("echo_shard");
    public static final Item f_42419_ = simple("netherite_scrap");
    public static final Item f_42729_ = simple("end_crystal");
    public static final Item f_42686_ = simple("nether_star");
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item BUNDLE = register("bundle", new BundleItem(new Item.Properties().m_41487_(1)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));
    /**
     * A plain item with durability here, not a sword as in the game, so it deals no extra attack
     * damage.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));

    private Items() {
    }

    public static void bootstrap() {
    }

    private static Item simple(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static Item block(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}

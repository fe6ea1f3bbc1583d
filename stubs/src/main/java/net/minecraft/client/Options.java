// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options (the game cannot be had here): the default key bindings used by screens.
package net.minecraft.client;

public class Options {
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, "key.categories.inventory");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 70, "key.categories.inventory");

    public Options() {
        for (int i = 0; i < 9; ++i) f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
    }
}

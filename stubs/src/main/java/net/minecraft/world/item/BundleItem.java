// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BundleItem (the game cannot be had here; only its type and stack size are used).
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_142095_() {
        return false;
    }
}

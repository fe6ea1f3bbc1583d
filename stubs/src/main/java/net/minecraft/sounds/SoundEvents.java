// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (the game cannot be had here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12018_ = register("entity.item.break").m_203334_();
    public static final Holder.Reference<SoundEvent> f_12490_ = register("ui.button.click");
    public static final SoundEvent f_184215_ = register("item.bundle.insert").m_203334_();
    public static final SoundEvent f_184216_ = register("item.bundle.remove_one").m_203334_();

    private SoundEvents() {}

    /**
     * The game builds variable-range sound events here; this stub's SoundEvent has no range.
     */
    private static Holder.Reference<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.SOUND_EVENT.registerForHolder(id, new SoundEvent(id));
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvent (the game cannot be had here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) { this.location = location; }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource (the game cannot be had here).
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}

// Stand-in for Forge 47 net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (the game cannot be had here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}

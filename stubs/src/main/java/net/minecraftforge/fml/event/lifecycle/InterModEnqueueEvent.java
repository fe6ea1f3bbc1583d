// Stand-in for Forge 47 net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent (the game cannot be had here).
package net.minecraftforge.fml.event.lifecycle;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
}

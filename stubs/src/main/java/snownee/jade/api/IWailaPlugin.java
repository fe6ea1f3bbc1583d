// Stand-in for Jade API 11 snownee.jade.api.IWailaPlugin (the mod cannot be had here).
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}

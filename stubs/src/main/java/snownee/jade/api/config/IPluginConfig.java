// Stand-in for Jade API 11 snownee.jade.api.config.IPluginConfig (the mod cannot be had here).
package snownee.jade.api.config;

public interface IPluginConfig {
}

// Stand-in for the Jade mod runtime 11: finds @WailaPlugin classes, keeps their block providers, builds a block's tooltip lines.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.ModScan;
import snownee.jade.api.config.IPluginConfig;

public final class JadeStandIn {
    public record BlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
    }

    private record Accessor(BlockEntity getBlockEntity) implements BlockAccessor {
    }

    private static final List<IWailaPlugin> PLUGINS = new ArrayList<>();
    private static final List<BlockComponent> BLOCK_COMPONENTS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() { };
    private static final IWailaClientRegistration REGISTRATION = (provider, blockClass) -> BLOCK_COMPONENTS.add(new BlockComponent(provider, blockClass));

    private JadeStandIn() {
    }

    // Finds the @WailaPlugin classes, creates them and runs registerClient, keeping the block components.
    public static void load() {
        PLUGINS.clear();
        BLOCK_COMPONENTS.clear();
        for (Class<?> type : ModScan.classesAnnotatedWith(WailaPlugin.class)) {
            if (!IWailaPlugin.class.isAssignableFrom(type)) continue;
            try {
                PLUGINS.add((IWailaPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create Jade plugin " + type.getName(), e);
            }
        }
        PLUGINS.forEach(plugin -> plugin.registerClient(REGISTRATION));
    }

    // The lines the registered providers add when the player looks at the block at pos in this (client) level.
    public static List<Component> tooltipFor(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockAccessor accessor = new Accessor(level.m_7702_(pos));
        List<Component> lines = new ArrayList<>();
        ITooltip tooltip = lines::add;
        for (BlockComponent component : BLOCK_COMPONENTS) {
            if (component.blockClass().isInstance(state.m_60734_())) component.provider().appendTooltip(tooltip, accessor, CONFIG);
        }
        return lines;
    }
}

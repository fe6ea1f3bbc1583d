/*
 * Registers the mod's commands with Brigadier each time Forge raises its command registration
 * event, reading and writing the Curios pouch keep-on-death setting held in Config. Two roots lead
 * to the same setter: a top-level PouchCuriosKeep that takes a boolean, and a hoppervoid root with
 * get and set subcommands. Both roots sit behind the same requires check, and each command returns
 * 1 as its Brigadier result.
 */
package org.mideza.hoppevoid.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.Config;

@Mod.EventBusSubscriber(modid = "hoppervoid")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The boolean argument is named value in every branch, so getBool must look it up under
        // exactly that name.
        dispatcher.register(Commands.m_82127_("PouchCuriosKeep")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                        .executes(context -> setKeepPouchOnDeath(context.getSource(), BoolArgumentType.getBool(context, "value")))));

        dispatcher.register(Commands.m_82127_("hoppervoid")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("getKeepPouchOnDeath")
                        .executes(context -> {
                            // Reads Config.curiosPouchKeepOnDeath when the command runs, so the
                            // reply shows any earlier set, and passes it as the argument of a
                            // translation key.
                            context.getSource().m_288197_(() ->
                                    Component.m_237110_("command.hoppervoid.curios_pouch_keep_on_death", Config.curiosPouchKeepOnDeath),
                                    false);
                            return 1;
                        }))
                .then(Commands.m_82127_("setKeepPouchOnDeath")
                        .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                .executes(context -> {
                                    boolean value = BoolArgumentType.getBool(context, "value");
                                    return setKeepPouchOnDeath(context.getSource(), value);
                                }))));
    }

    /**
     * Shared by both set paths: it updates Config first, then sends a translated confirmation
     * carrying the new value, and returns 1 in every case.
     */
    private static int setKeepPouchOnDeath(CommandSourceStack source, boolean value) {
        Config.setCuriosPouchKeepOnDeath(value);
        source.m_288197_(() ->
                Component.m_237110_("command.hoppervoid.curios_pouch_keep_on_death_saved", value),
                true);
        return 1;
    }
}

/*
 * Registers operator commands that read and change the Curios keep-on-death setting for Ender
 * Pouches. When the command-registration event fires, the dispatcher gets two trees: a top-level
 * PouchCuriosKeep taking a boolean, and an ender_logistics_network root with get and set
 * subcommands. Both setters go through setKeepPouchOnDeath, which writes Config and reports the
 * new value, while the getter reads Config.curiosPouchKeepOnDeath directly.
 */
package org.mideza.hoppevoid.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.mideza.hoppevoid.Config;

@EventBusSubscriber(modid = "ender_logistics_network")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Shortcut form is PouchCuriosKeep true or false; both trees require permission level 2 or
        // higher before any branch runs.
        dispatcher.register(
            Commands.literal("PouchCuriosKeep")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("value", BoolArgumentType.bool())
                    .executes(context -> setKeepPouchOnDeath(
                        context.getSource(),
                        BoolArgumentType.getBool(context, "value")
                    ))));

        dispatcher.register(
            Commands.literal("ender_logistics_network")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("getKeepPouchOnDeath")
                    .executes(context -> {
                        // The false flag keeps this read-only reply to the caller instead of also
                        // relaying it to other operators.
                        context.getSource().sendSuccess(
                            () -> Component.translatable(
                                "command.ender_logistics_network.curios_pouch_keep_on_death",
                                Config.curiosPouchKeepOnDeath
                            ),
                            false
                        );
                        return 1;
                    }))
                .then(Commands.literal("setKeepPouchOnDeath")
                    .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean value = BoolArgumentType.getBool(context, "value");
                            return setKeepPouchOnDeath(context.getSource(), value);
                        }))));
    }

    /**
     * Returns 1 to tell Brigadier the command succeeded; the true flag relays the change to other
     * operators because it alters how the server treats deaths.
     */
    private static int setKeepPouchOnDeath(CommandSourceStack source, boolean value) {
        Config.setCuriosPouchKeepOnDeath(value);
        source.sendSuccess(
            () -> Component.translatable(
                "command.ender_logistics_network.curios_pouch_keep_on_death_saved",
                value
            ),
            true
        );
        return 1;
    }
}

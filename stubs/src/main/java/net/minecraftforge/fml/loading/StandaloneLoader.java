// Stand-in for FML's loading of one mod plus a single-player server, driven from the console (the game cannot be had here).
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import mezz.jei.api.JeiStandIn;
import snownee.jade.api.JadeStandIn;
import top.theillusivec4.curios.CuriosStandIn;

public final class StandaloneLoader {
    private static String modId;
    private static Object modInstance;
    private static MinecraftServer server;

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "."));
        System.out.println("Loaded mod " + modId + "; type commands, 'stop' to save and quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop") || line.equals("/stop")) break;
            runCommand(line);
        }
        stop();
        System.out.println("Stopped");
    }

    public static synchronized MinecraftServer start(Path gameDir) {
        if (modInstance == null) loadMod(gameDir);
        return server != null ? server : startServer(gameDir);
    }

    public static MinecraftServer server() { return server; }

    private static void loadMod(Path gameDir) {
        FMLPaths.setGameDir(gameDir);
        modId = readModId();
        Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "forge", modId));
        for (String c : System.getProperty("hoppervoid.companions", "curios,jei,jade,create").split(",")) {
            if (!c.isBlank()) mods.add(c.trim());
        }
        ModList.get().setLoaded(mods);
        if (Blocks.AIR == null) throw new IllegalStateException("vanilla blocks not bootstrapped");
        Items.bootstrap();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveModId(modId);

        Class<?> modClass = ModScan.classesAnnotatedWith(Mod.class).stream()
                .filter(c -> c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modClass.getName(), e);
        }
        // Unlike Forge, the subscriber's Dist setting is ignored here, so client-only subscribers
        // are registered as well.
        for (Class<?> c : ModScan.classesAnnotatedWith(Mod.EventBusSubscriber.class)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            sub.bus().bus().get().register(c);
        }

        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(List.of(ForgeRegistries.Keys.BLOCKS, ForgeRegistries.Keys.ITEMS));
        keys.addAll(DeferredRegister.knownRegistries());
        for (ResourceKey<? extends Registry<?>> key : keys) modBus.post(new RegisterEvent(key));

        // Every registered config, server ones included, is loaded from the config folder at once;
        // Forge loads server configs per world when a server starts.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(FMLPaths.CONFIGDIR.get());
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        // IMC is enqueued before client setup here, whereas Forge runs sided setup first; no
        // IMC-process or load-complete events are posted.
        modBus.post(new InterModEnqueueEvent());
        if (ModList.get().isLoaded("curios")) CuriosStandIn.processIMC();
        modBus.post(new FMLClientSetupEvent());

        TagLoader.loadItemTags();
        RecipeManager.loadRecipes();
        LootModifierManager.load();
        if (ModList.get().isLoaded("jei")) JeiStandIn.load();
        if (ModList.get().isLoaded("jade")) JadeStandIn.load();
    }

    private static String readModId() {
        try (Reader r = new InputStreamReader(ModScan.modsToml().openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            if (mods == null || mods.isEmpty()) throw new IllegalStateException(ModScan.MODS_TOML + " declares no [[mods]]");
            return mods.get(0).get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized MinecraftServer startServer(Path gameDir) {
        if (modInstance == null) return start(gameDir);
        if (server != null) stop();
        server = new MinecraftServer(gameDir);
        ServerLifecycleHooks.setCurrentServer(server);
        // Only RegisterCommandsEvent is posted here; none of Forge's server lifecycle events
        // (about to start, starting, started, stopping) are fired on start or stop.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        return server;
    }

    public static ServerPlayer login(String name) {
        ServerPlayer player = requireServer().getPlayerList().login(name);
        Minecraft.m_91087_().attachServerPlayer(player);
        return player;
    }

    public static List<Component> runCommand(String command) {
        requireServer();
        List<Component> feedback = new ArrayList<>();
        CommandSourceStack console = new CommandSourceStack(4, message -> {
            feedback.add(message);
            System.out.println(message.getString());
        });
        server.m_129892_().performPrefixedCommand(console, command);
        return feedback;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.save();
        ServerLifecycleHooks.setCurrentServer(null);
        server = null;
    }

    private static MinecraftServer requireServer() {
        if (server == null) throw new IllegalStateException("Server not started: call StandaloneLoader.start(gameDir) first");
        return server;
    }
}

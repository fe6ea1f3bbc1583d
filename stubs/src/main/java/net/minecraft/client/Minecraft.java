// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (the game cannot be had here).
// One client in the same process as the server; input methods take gui coordinates.
package net.minecraft.client;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public class Minecraft implements Executor {
    private static Minecraft instance;

    @Nullable public LocalPlayer f_91074_;
    @Nullable public ClientLevel f_91073_;
    @Nullable public Screen f_91080_;
    @Nullable public MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    @Nullable private ServerPlayer serverPlayer;
    @Nullable private Connection connection;
    private int heldButton = -1;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }
    /**
     * The task runs at once on the calling thread. The game's client queues a task sent from
     * another thread for its main thread.
     */
    @Override public void execute(Runnable task) { task.run(); }
    @Nullable public ServerPlayer serverPlayer() { return serverPlayer; }
    @Nullable public Connection getConnection() { return connection; }

    public void attachServerPlayer(ServerPlayer player) {
        if (serverPlayer != null) logout();
        serverPlayer = player;
        f_91073_ = new ClientLevel(player.m_284548_());
        connection = new Connection();
        f_91073_.connection = connection;
        f_91074_ = new LocalPlayer(this, f_91073_, player.m_20148_(), player.m_6302_());
        f_91072_ = new MultiPlayerGameMode(this, connection);
        syncInventory();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91072_, f_91074_, connection));
        connection.runPendingTasks();
    }

    // The server replaced the client's player (respawn): fresh LocalPlayer with the same UUID, no login event.
    public void respawnServerPlayer(ServerPlayer player) {
        if (connection == null) return;
        m_91152_(null);
        serverPlayer = player;
        f_91074_ = new LocalPlayer(this, f_91073_, player.m_20148_(), player.m_6302_());
        syncInventory();
    }

    public void logout() {
        if (connection == null) return;
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91072_, f_91074_, connection));
        connection.close();
        connection = null;
        serverPlayer = null;
        f_91074_ = null;
        f_91073_ = null;
        f_91072_ = null;
    }

    /**
     * A null screen stays null here, and no Forge screen opening or closing event is posted. The
     * game's setScreen puts up the title screen when there is no level, or the death screen for a
     * dead player, and posts those events.
     */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen == null) f_91067_.grabMouse();
        else f_91067_.releaseMouse();
        if (screen != null) screen.m_6575_(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // Server opened a menu for the client's player: client menu from the type's factory, then its screen.
    public void openMenuFromServer(int containerId, MenuType<?> type, Component title, @Nullable FriendlyByteBuf extra) {
        if (f_91074_ == null) return;
        Inventory inventory = f_91074_.m_150109_();
        AbstractContainerMenu menu = (AbstractContainerMenu) type.create(containerId, inventory, extra);
        Screen screen = MenuScreens.create(type, menu, inventory, title);
        if (screen == null) return;
        f_91074_.f_36096_ = menu;
        m_91152_(screen);
        if (serverPlayer != null && serverPlayer.f_36096_.f_38840_ == containerId) syncMenuFromServer(serverPlayer.f_36096_);
    }

    public void closeMenuFromServer(ServerPlayer player) {
        if (player == serverPlayer && f_91074_ != null) f_91074_.clientSideCloseContainer();
    }

    // Copies the server menu's slots + carried stack into the client menu with the same id, then the whole inventory.
    public void syncMenuFromServer(AbstractContainerMenu serverMenu) {
        ServerPlayer sp = serverPlayer;
        LocalPlayer lp = f_91074_;
        if (sp == null || lp == null || (serverMenu != sp.f_36096_ && serverMenu != sp.f_36095_)) return;
        AbstractContainerMenu target = serverMenu == sp.f_36095_ ? lp.f_36095_
                : lp.f_36096_.f_38840_ == serverMenu.f_38840_ ? lp.f_36096_ : null;
        if (target != null && target != serverMenu) {
            int n = Math.min(target.f_38839_.size(), serverMenu.f_38839_.size());
            for (int i = 0; i < n; i++) target.f_38839_.get(i).m_5852_(serverMenu.f_38839_.get(i).m_7993_().m_41777_());
            target.m_142503_(serverMenu.m_142621_().m_41777_());
        }
        syncInventory();
    }

    public void syncInventory() {
        if (serverPlayer == null || f_91074_ == null) return;
        Inventory from = serverPlayer.m_150109_();
        Inventory to = f_91074_.m_150109_();
        for (int i = 0; i < Math.min(from.m_6643_(), to.m_6643_()); i++) to.m_6836_(i, from.m_8020_(i).m_41777_());
        to.f_35977_ = from.f_35977_;
    }

    private static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    private void flush() { if (connection != null) connection.flushToServer(serverPlayer); }

    public void moveMouse(double x, double y) {
        double ox = f_91067_.guiX(), oy = f_91067_.guiY();
        f_91067_.onMove(x * window.getScreenWidth() / window.getGuiScaledWidth(), y * window.getScreenHeight() / window.getGuiScaledHeight());
        Screen s = f_91080_;
        if (heldButton >= 0 && s != null && !post(new ScreenEvent.MouseDragged.Pre(s, x, y, heldButton, x - ox, y - oy))) {
            s.m_7979_(x, y, heldButton, x - ox, y - oy);
        }
        flush();
    }

    public boolean pressMouse(int button) {
        heldButton = button;
        Screen s = f_91080_;
        double x = f_91067_.guiX(), y = f_91067_.guiY();
        boolean handled = s != null && !post(new ScreenEvent.MouseButtonPressed.Pre(s, x, y, button)) && s.m_6375_(x, y, button);
        flush();
        return handled;
    }

    public boolean releaseMouse(int button) {
        heldButton = -1;
        Screen s = f_91080_;
        double x = f_91067_.guiX(), y = f_91067_.guiY();
        boolean handled = s != null && !post(new ScreenEvent.MouseButtonReleased.Pre(s, x, y, button)) && s.m_6348_(x, y, button);
        flush();
        return handled;
    }

    public void clickMouse(double x, double y, int button) {
        moveMouse(x, y);
        pressMouse(button);
        releaseMouse(button);
    }

    public boolean scrollMouse(double delta) {
        Screen s = f_91080_;
        double x = f_91067_.guiX(), y = f_91067_.guiY();
        boolean handled = s != null && !post(new ScreenEvent.MouseScrolled.Pre(s, x, y, delta)) && s.m_6050_(x, y, delta);
        flush();
        return handled;
    }

    public boolean pressKey(int key, int scanCode, int modifiers) {
        Screen s = f_91080_;
        boolean handled = s != null && !post(new ScreenEvent.KeyPressed.Pre(s, key, scanCode, modifiers)) && s.m_7933_(key, scanCode, modifiers);
        flush();
        return handled;
    }

    public boolean typeChar(char c) {
        Screen s = f_91080_;
        // Unlike the other input methods here, no Forge event is posted before the screen gets the
        // character, and the modifiers passed are always 0. The game posts
        // ScreenEvent.CharacterTyped.Pre and passes the real modifiers.
        boolean handled = s != null && s.m_5534_(c, 0);
        flush();
        return handled;
    }

    public GuiGraphics renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        Screen s = f_91080_;
        if (s != null) {
            int x = (int) f_91067_.guiX(), y = (int) f_91067_.guiY();
            // Only the Post render event is posted, with a partial tick of 0. With Forge the game
            // also posts ScreenEvent.Render.Pre first and skips drawing the screen when that event
            // is cancelled.
            s.m_88315_(graphics, x, y, 0.0F);
            post(new ScreenEvent.Render.Post(s, graphics, x, y, 0.0F));
        }
        return graphics;
    }
}

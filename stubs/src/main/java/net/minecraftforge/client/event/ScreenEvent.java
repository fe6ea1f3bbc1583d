// Stand-in for Forge 47 net.minecraftforge.client.event.ScreenEvent (the game cannot be had here).
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;

        /**
         * Ignores listeners and remove, unlike Forge, which exposes them through getListenersList
         * and removeListener.
         */
        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
            super(screen);
            this.add = add;
        }

        public void addListener(GuiEventListener listener) { add.accept(listener); }

        @Cancelable
        public static class Pre extends Init {
            public Pre(Screen s, List<GuiEventListener> l, Consumer<GuiEventListener> a, Consumer<GuiEventListener> r) { super(s, l, a, r); }
        }

        public static class Post extends Init {
            public Post(Screen s, List<GuiEventListener> l, Consumer<GuiEventListener> a, Consumer<GuiEventListener> r) { super(s, l, a, r); }
        }
    }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics;

        /**
         * Ignores mouseX, mouseY and partialTick, unlike Forge, which keeps them for getters.
         */
        protected Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }

        public static class Post extends Render {
            public Post(Screen s, GuiGraphics g, int x, int y, float pt) { super(s, g, x, y, pt); }
        }
    }

    public abstract static class MouseInput extends ScreenEvent {
        /**
         * Drops the mouse position, unlike Forge, which returns it from getMouseX and getMouseY.
         */
        protected MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
        }
    }

    public abstract static class MouseButtonPressed extends MouseInput {
        /**
         * Ignores button, unlike Forge, which returns it from getButton; MouseButtonReleased does
         * the same.
         */
        protected MouseButtonPressed(Screen screen, double x, double y, int button) { super(screen, x, y); }

        @Cancelable
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen s, double x, double y, int button) { super(s, x, y, button); }
        }
    }

    public abstract static class MouseButtonReleased extends MouseInput {
        protected MouseButtonReleased(Screen screen, double x, double y, int button) { super(screen, x, y); }

        @Cancelable
        public static class Pre extends MouseButtonReleased {
            public Pre(Screen s, double x, double y, int button) { super(s, x, y, button); }
        }
    }

    public abstract static class MouseDragged extends MouseInput {
        protected MouseDragged(Screen screen, double x, double y, int mouseButton, double dragX, double dragY) {
            super(screen, x, y);
        }

        @Cancelable
        public static class Pre extends MouseDragged {
            public Pre(Screen s, double x, double y, int b, double dx, double dy) { super(s, x, y, b, dx, dy); }
        }
    }

    public abstract static class MouseScrolled extends MouseInput {
        private final double scrollDelta;

        protected MouseScrolled(Screen screen, double x, double y, double scrollDelta) { super(screen, x, y); this.scrollDelta = scrollDelta; }

        public double getScrollDelta() { return scrollDelta; }

        @Cancelable
        public static class Pre extends MouseScrolled {
            public Pre(Screen s, double x, double y, double delta) { super(s, x, y, delta); }
        }
    }

    public abstract static class KeyInput extends ScreenEvent {
        private final int keyCode;
        private final int scanCode;

        /**
         * Ignores modifiers, unlike Forge, which returns them from getModifiers.
         */
        protected KeyInput(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
        }

        public int getKeyCode() { return keyCode; }
        public int getScanCode() { return scanCode; }
    }

    public abstract static class KeyPressed extends KeyInput {
        protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }

        @Cancelable
        public static class Pre extends KeyPressed {
            public Pre(Screen s, int k, int sc, int m) { super(s, k, sc, m); }
        }
    }
}

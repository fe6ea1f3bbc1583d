// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping (the game cannot be had here).
package net.minecraft.client;

public class KeyMapping {
    private int key;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
    }

    public boolean m_90832_(int keysym, int scancode) { return keysym != -1 && keysym == key; }
}

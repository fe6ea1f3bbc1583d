// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping (the game cannot be had here).
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private int key;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public boolean m_90832_(int keysym, int scancode) { return keysym != -1 && keysym == key; }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
}

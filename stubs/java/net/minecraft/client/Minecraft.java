// Stand-in for Minecraft's client: the local player, the open screen, the font, the shift key, and the integrated server it talks to.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuConstructor;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Player player;
    private final MinecraftServer server;
    public Screen screen;
    // Stand-in for the keyboard: whether shift is held.
    public boolean shiftDown;

    public Minecraft(Player player, MinecraftServer server) {
        this.player = player;
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    // The GUI is 1920x1080 at scale 4: 480x270.
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 480, 270);
        }
    }

    // Stand-in for the open-screen packet: the client builds its copy of the server's menu and its screen.
    public void openMenuFromServer(MenuConstructor constructor, AbstractContainerMenu serverMenu) {
        AbstractContainerMenu menu = constructor.createMenu(serverMenu.containerId, player.getInventory(), player);
        player.containerMenu = menu;
        serverMenu.remote = menu;
        setScreen(MenuScreens.create(menu, player.getInventory()));
    }

    // Stand-in for MultiPlayerGameMode: the client predicts the click, the server acts on it and syncs back.
    public void handleInventoryMouseClick(int slotId, int button, ClickType clickType) {
        player.containerMenu.clicked(slotId, button, clickType, player);
        AbstractContainerMenu serverMenu = server.player.containerMenu;
        serverMenu.clicked(slotId, button, clickType, server.player);
        serverMenu.broadcastChanges();
    }

    // Stand-in for the inventory's slot-sync packets while no menu is open.
    public void syncInventory(Inventory serverInventory) {
        for (int i = 0; i < serverInventory.items.size(); i++) {
            player.getInventory().items.set(i, serverInventory.items.get(i).copy());
        }
    }

    // The client side of closing a menu; the server's follows as ServerPlayer.closeContainer().
    public void closeContainer() {
        setScreen(null);
        // The client's menu becomes null here; Minecraft instead falls back to the player's own
        // inventory menu.
        player.containerMenu = null;
        server.player.closeContainer();
        server.sync();
    }
}

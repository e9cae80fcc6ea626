// Stand-in for Minecraft's ServerPlayer: opens and closes menus and tells the client.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private int containerCounter;
    private boolean disconnected;

    public ServerPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public void openMenu(MenuConstructor constructor) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        containerMenu = constructor.createMenu(containerCounter, getInventory(), this);
        Minecraft.getInstance().openMenuFromServer(constructor, containerMenu);
        containerMenu.broadcastChanges();
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            // Minecraft switches back to the player's inventory menu; here containerMenu becomes
            // null.
            containerMenu = null;
        }
    }

    public void disconnect() {
        disconnected = true;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }
}

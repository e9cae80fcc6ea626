// Stand-in for Minecraft's MenuScreens: which screen opens for which menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MenuScreens {
    private static final Map<Class<?>, ScreenConstructor<?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu> void register(Class<M> menuClass, ScreenConstructor<M> constructor) {
        SCREENS.put(menuClass, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory) {
        // Looked up by the menu's exact class, where Minecraft keys by MenuType; a subclass needs
        // its own entry.
        ScreenConstructor<M> constructor = (ScreenConstructor<M>) SCREENS.get(menu.getClass());
        return constructor == null ? null : constructor.create(menu, inventory, Component.literal(""));
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu> {
        Screen create(M menu, Inventory inventory, Component title);
    }
}

// Stand-in for Minecraft's MenuType (only named here).
package net.minecraft.world.inventory;

/**
 * Empty here; Minecraft's MenuType also creates its menu.
 */
public final class MenuType<T extends AbstractContainerMenu> {
}

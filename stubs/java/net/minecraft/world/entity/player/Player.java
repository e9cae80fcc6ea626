// Stand-in for Minecraft's Player: level, inventory, open menu, health and dropping items.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    public Player(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    // The stand-in's players do not die.
    public boolean isAlive() {
        return true;
    }

    // Spawns the stack as an item in the world: the stand-in keeps it in the level's list.
    public void drop(ItemStack stack, boolean includeThrowerName) {
        level.droppedItems.add(stack.copy());
        stack.setCount(0);
    }

    // Menus are opened by the server; the client gets its copy from there.
    public void openMenu(MenuConstructor constructor) {
    }
}

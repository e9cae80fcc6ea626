/*
 * Output slot whose mayPlace refuses every stack; taking from it first tells the open tablet
 * menu's extension, then runs the usual slot handling.
 */
package dev.ixtaza.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class TabletFurnaceOutputSlot extends Slot {
    public TabletFurnaceOutputSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        // Menus without the extension skip the notice.
        if (player.containerMenu instanceof CraftingTabletMenuExtension extension) {
            extension.ctt$onFurnaceOutputTaken(player, stack);
        }
        super.onTake(player, stack);
    }
}

/*
 * A menu slot that takes only items with a positive smelting burn time; both clicks and the
 * empty-slot pass of shift-click moves check mayPlace.
 */
package dev.ixtaza.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public final class TabletFurnaceFuelSlot extends Slot {
    public TabletFurnaceFuelSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return stack.getBurnTime(RecipeType.SMELTING) > 0;
    }
}

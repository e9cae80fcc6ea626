/*
 * A 3x3 crafting container that runs an optional listener each time its contents are marked
 * changed.
 */
package dev.ixtaza.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;

public final class TabletCraftingGrid extends TransientCraftingContainer {
    private Runnable changeListener = () -> {
    };

    public TabletCraftingGrid(AbstractContainerMenu menu) {
        super(menu, 3, 3);
    }

    public void ctt$setChangeListener(Runnable changeListener) {
        // A null listener is replaced with a no-op, so setChanged never needs a null check.
        this.changeListener = changeListener == null ? () -> {
        } : changeListener;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // The listener runs after the superclass has handled the change.
        this.changeListener.run();
    }
}

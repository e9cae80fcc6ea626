// Stand-in for ProjectE's TransmutationContainer: 8 inputs, lock, learn, unlearn, 16 outputs, then the player's inventory.
package moze_intel.projecte.gameObjs.container;

import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class TransmutationContainer extends AbstractContainerMenu {
    public final TransmutationInventory transmutationInventory;

    public TransmutationContainer(int windowId, Inventory playerInv, InteractionHand hand, int selected) {
        // Vanilla's AbstractContainerMenu constructor also takes a MenuType; this stub's takes
        // only the window id.
        super(windowId);
        this.transmutationInventory = new TransmutationInventory(playerInv.player);
        for (int i = 0; i < 8; i++) {
            addSlot(new Slot(transmutationInventory, i, 10 + i % 4 * 18, 26 + i / 4 * 18));
        }
        addSlot(new Slot(transmutationInventory, 8, 10, 70));
        addSlot(new Slot(transmutationInventory, 9, 46, 70));
        addSlot(new Slot(transmutationInventory, 10, 64, 70));
        for (int i = 0; i < 16; i++) {
            addSlot(new SlotOutput(transmutationInventory, 11 + i, 118 + i % 4 * 18, 26 + i / 4 * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInv, column + row * 9 + 9, 35 + column * 18, 117 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInv, column, 35 + column * 18, 175));
        }
    }

    // ProjectE declares its own addSlot; the crafting tablet's mixin shadows it.
    @Override
    protected Slot addSlot(Slot slot) {
        return super.addSlot(slot);
    }

    // ProjectE's own shift-click moves are not part of this stand-in.
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
    }
}

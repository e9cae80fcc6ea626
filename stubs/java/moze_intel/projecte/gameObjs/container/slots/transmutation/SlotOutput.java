// Stand-in for ProjectE's SlotOutput: shows an item the player can transmute; nothing is put in.
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotOutput extends Slot {
    public SlotOutput(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        // Nothing can be taken here, unlike ProjectE, where taking an output spends EMC.
        return false;
    }
}

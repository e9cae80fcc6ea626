// Stand-in for ProjectE's TransmutationTablet: using it opens the transmutation menu.
package moze_intel.projecte.gameObjs.items;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class TransmutationTablet extends Item {
    public TransmutationTablet(Item.Properties properties) {
        super(properties);
    }

    /**
     * Vanilla's Item.use returns an interaction result; this stub's returns nothing.
     */
    @Override
    public void use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide) {
            player.openMenu((id, inventory, opener) -> new TransmutationContainer(id, inventory, hand, inventory.selected));
        }
    }
}

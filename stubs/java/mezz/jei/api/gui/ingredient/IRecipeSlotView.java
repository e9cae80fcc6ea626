// Stand-in for JEI's IRecipeSlotView: one slot of a shown recipe, its displayed stack and all its stacks.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();

    Stream<ItemStack> getItemStacks();
}

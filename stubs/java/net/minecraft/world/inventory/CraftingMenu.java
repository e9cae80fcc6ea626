// Stand-in for Minecraft's CraftingMenu: only the grid-changed rule that the crafting table shares.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CraftingMenu {
    /**
     * Unlike Minecraft, this stub ignores the menu, the player and the recipe hint, skips the
     * recipe-unlock check and sends no slot update packet.
     */
    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player, CraftingContainer craftSlots, ResultContainer resultSlots, RecipeHolder<CraftingRecipe> recipe) {
        if (level.isClientSide) {
            return;
        }
        CraftingInput input = craftSlots.asCraftInput();
        ItemStack result = level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input, level.registryAccess()))
                .orElse(ItemStack.EMPTY);
        resultSlots.setItem(0, result);
    }
}

/*
 * Gives other code a static handle on CraftingMenu's slotChangedCraftingGrid, which recomputes the
 * result for a given menu, level, player, grid and result container, with an optional recipe.
 */
package dev.ixtaza.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CraftingMenu.class)
public interface CraftingMenuInvoker {

    @Invoker("slotChangedCraftingGrid")
    static void ctt$updateCraftingResult(AbstractContainerMenu menu, Level level, Player player, CraftingContainer craftSlots, ResultContainer resultSlots, @Nullable RecipeHolder<CraftingRecipe> recipe) {
        // Mixin replaces this body; the throw is reached only if the invoker was never applied.
        throw new AssertionError("Mixin invoker was not applied");
    }
}

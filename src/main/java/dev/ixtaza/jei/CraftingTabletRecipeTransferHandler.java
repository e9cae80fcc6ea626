/*
 * Handles JEI recipe transfer for the tablet's TransmutationContainer by setting a ghost recipe
 * instead of moving items. transferRecipe turns the recipe and JEI's displayed ingredients into a
 * nine-cell, row-major grid, applies it to the menu on the client, and sends it to the server as a
 * SetGhostRecipePayload. An INTERNAL error is returned when the menu isn't a crafting tablet or
 * the recipe can't be laid out in 3x3.
 */
package dev.ixtaza.jei;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.network.SetGhostRecipePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class CraftingTabletRecipeTransferHandler implements IRecipeTransferHandler<TransmutationContainer, RecipeHolder<CraftingRecipe>> {
    @Override
    public Class<? extends TransmutationContainer> getContainerClass() {
        return TransmutationContainer.class;
    }

    @Override
    public Optional<MenuType<TransmutationContainer>> getMenuType() {
        // With no menu type given, the container class alone ties this handler to a menu.
        // TransmutationContainer instances that aren't tablets therefore reach transferRecipe and
        // are rejected there.
        return Optional.empty();
    }

    @Override
    public RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(
            TransmutationContainer container,
            RecipeHolder<CraftingRecipe> recipe,
            IRecipeSlotsView recipeSlots,
            Player player,
            boolean maxTransfer,
            boolean doTransfer
    ) {
        if (!(container instanceof CraftingTabletMenuExtension menu) || !menu.ctt$isCraftingTablet()) {
            return () -> IRecipeTransferError.Type.INTERNAL;
        }

        List<ItemStack> ghost = buildGhostGrid(recipe, recipeSlots);
        if (ghost == null) {
            return () -> IRecipeTransferError.Type.INTERNAL;
        }

        // When doTransfer is false, only the checks above run, and returning null reports the
        // transfer as possible.
        if (doTransfer) {
            // A max transfer raises every non-empty ghost cell to a count of 64. Empty cells stay
            // empty.
            if (maxTransfer) {
                for (int i = 0; i < ghost.size(); i++) {
                    ItemStack stack = ghost.get(i);
                    if (!stack.isEmpty()) {
                        ghost.set(i, stack.copyWithCount(64));
                    }
                }
            }
            // The ghost is set on the client menu right away and sent to the server, so both sides
            // hold the same grid.
            menu.ctt$setGhostRecipe(player, ghost);
            PacketDistributor.sendToServer(new SetGhostRecipePayload(ghost));
        }

        return null;
    }

    /**
     * Returns nine row-major cells, or null if the recipe doesn't fit 3x3 or an ingredient has no
     * stack to use. Each non-empty ingredient takes the next displayed stack, so the item JEI
     * currently shows is the one placed. The first option of the ingredient is used only after the
     * displayed stacks run out.
     */
    private static List<ItemStack> buildGhostGrid(RecipeHolder<CraftingRecipe> holder, IRecipeSlotsView slotsView) {
        // Empty slot views are dropped, so the displayed stacks line up with the non-empty
        // ingredients.
        List<ItemStack> displayed = slotsView.getSlotViews(RecipeIngredientRole.INPUT).stream()
                .map(CraftingTabletRecipeTransferHandler::displayedStack)
                .filter(stack -> !stack.isEmpty())
                .toList();
        List<ItemStack> grid = emptyGrid();
        CraftingRecipe recipe = holder.value();

        if (recipe instanceof ShapedRecipe shaped) {
            List<Ingredient> ingredients = shaped.getIngredients();
            int displayedIndex = 0;
            int width = shaped.getWidth();
            int height = shaped.getHeight();
            if (width > 3 || height > 3) {
                return null;
            }
            // Shaped recipes are anchored at the top-left. For example, in a recipe of width 2,
            // ingredient 2 sits at row 1, column 0 and goes to grid cell 3.
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    int ingredientIndex = row * width + column;
                    if (ingredientIndex >= ingredients.size()) {
                        continue;
                    }
                    Ingredient ingredient = ingredients.get(ingredientIndex);
                    if (ingredient == null || ingredient.isEmpty()) {
                        continue;
                    }
                    ItemStack chosen = displayedIndex < displayed.size() ? displayed.get(displayedIndex++) : firstIngredientStack(ingredient);
                    if (chosen.isEmpty()) {
                        return null;
                    }
                    // Each ghost cell holds a single item, whatever the displayed count.
                    grid.set(row * 3 + column, chosen.copyWithCount(1));
                }
            }
            return grid;
        }

        if (recipe instanceof ShapelessRecipe shapeless) {
            List<Ingredient> ingredients = shapeless.getIngredients();
            // More than nine ingredients cannot fit and are rejected.
            if (ingredients.size() > 9) {
                return null;
            }
            int displayedIndex = 0;
            int gridIndex = 0;
            for (Ingredient ingredient : ingredients) {
                if (ingredient == null || ingredient.isEmpty()) {
                    continue;
                }
                ItemStack chosen = displayedIndex < displayed.size() ? displayed.get(displayedIndex++) : firstIngredientStack(ingredient);
                if (chosen.isEmpty() || gridIndex >= 9) {
                    return null;
                }
                // Shapeless ingredients are packed into the first cells in order, without gaps.
                grid.set(gridIndex++, chosen.copyWithCount(1));
            }
            return grid;
        }

        // For other recipe types, the displayed stacks are copied in order with their own counts,
        // and no shape is applied.
        if (displayed.size() > 9) {
            return null;
        }
        for (int i = 0; i < displayed.size(); i++) {
            grid.set(i, displayed.get(i).copy());
        }
        return grid;
    }

    /**
     * Prefers the stack JEI is currently showing, then the slot's first stack, then EMPTY. Copies
     * are returned, so later count changes do not touch JEI's stacks.
     */
    private static ItemStack displayedStack(IRecipeSlotView view) {
        return view.getDisplayedItemStack()
                .map(ItemStack::copy)
                .orElseGet(() -> view.getItemStacks().findFirst().map(ItemStack::copy).orElse(ItemStack.EMPTY));
    }

    /**
     * An ingredient with no options yields EMPTY, which makes buildGhostGrid return null.
     */
    private static ItemStack firstIngredientStack(Ingredient ingredient) {
        ItemStack[] options = ingredient.getItems();
        return options.length == 0 ? ItemStack.EMPTY : options[0].copy();
    }

    /**
     * Uses an ArrayList of nine EMPTY entries so that cells can be replaced with set.
     */
    private static List<ItemStack> emptyGrid() {
        List<ItemStack> grid = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            grid.add(ItemStack.EMPTY);
        }
        return grid;
    }
}

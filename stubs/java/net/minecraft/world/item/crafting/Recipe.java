// Stand-in for Minecraft's Recipe.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input, HolderLookup.Provider registries);

    RecipeType<?> getType();

    default List<Ingredient> getIngredients() {
        return List.of();
    }

    default List<ItemStack> getRemainingItems(I input) {
        List<ItemStack> remaining = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            remaining.add(input.getItem(i).getCraftingRemainingItem());
        }
        return remaining;
    }
}

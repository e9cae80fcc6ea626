// Stand-in for Minecraft's Level: which side it is, its recipes, and the items dropped in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    public final boolean isClientSide;
    private final RecipeManager recipeManager;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    /**
     * Minecraft's Level keeps no such list; dropped items there become entities.
     */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean isClientSide, RecipeManager recipeManager) {
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}

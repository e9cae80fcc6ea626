// Stand-in for JEI's runtime: creates the @JeiPlugin plugins, keeps their transfer handlers and runs the "+" button on a crafting recipe.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModLoader;

public final class JeiRuntime {
    private final List<IRecipeTransferHandler<?, ?>> craftingHandlers = new ArrayList<>();

    public JeiRuntime() {
        IRecipeTransferRegistration registration = new IRecipeTransferRegistration() {
            @Override
            public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
                // Handlers registered for any other recipe type are dropped here, whereas JEI
                // keeps them.
                if (type == RecipeTypes.CRAFTING) {
                    craftingHandlers.add(handler);
                }
            }
        };
        try {
            for (Class<?> pluginClass : ModLoader.findAnnotated(JeiPlugin.class)) {
                ((IModPlugin) pluginClass.getConstructor().newInstance()).registerRecipeTransferHandlers(registration);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The "+" button on a crafting recipe (shift for max): hands the recipe's input slots to the open menu's handler.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String transfer(ResourceLocation recipeId, boolean maxTransfer) {
        Player player = Minecraft.getInstance().player;
        Optional<RecipeHolder<?>> recipe = Bootstrap.RECIPES.byKey(recipeId).filter(holder -> holder.value() instanceof CraftingRecipe);
        Optional<IRecipeTransferHandler> handler = craftingHandlers.stream()
                .filter(candidate -> candidate.getContainerClass().isInstance(player.containerMenu)).map(IRecipeTransferHandler.class::cast).findFirst();
        if (recipe.isEmpty() || handler.isEmpty()) {
            return recipe.isEmpty() ? "no crafting recipe " + recipeId : "no transfer handler for the open menu";
        }
        List<IRecipeSlotView> slots = recipe.get().value().getIngredients().stream()
                .map(ingredient -> (IRecipeSlotView) new Slot(List.of(ingredient.getItems()))).toList();
        // Only the doTransfer true call is made, while JEI also calls with false to decide whether
        // to show the button. Every role is answered with the same input slots, where JEI's view
        // separates slots by role.
        IRecipeTransferError error = handler.get().transferRecipe(player.containerMenu, recipe.get(), role -> slots, player, maxTransfer, true);
        return error == null ? "transferred " + recipeId + (maxTransfer ? " (max)" : "") : "transfer error: " + error.getType();
    }

    // A slot as JEI shows it: the ingredient's first item displayed, then all its items; nothing for an empty cell.
    private record Slot(List<ItemStack> stacks) implements IRecipeSlotView {
        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            return stacks.stream().findFirst();
        }

        @Override
        public Stream<ItemStack> getItemStacks() {
            return stacks.stream();
        }
    }
}

/*
 * Registers one JEI plugin, with the id ixtaza:jei, that adds a recipe transfer handler for
 * crafting recipes shown in JEI.
 */
package dev.ixtaza.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public final class CraftingTabletJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("ixtaza", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Only recipes in JEI's crafting category are sent to this handler.
        registration.addRecipeTransferHandler(new CraftingTabletRecipeTransferHandler(), RecipeTypes.CRAFTING);
    }
}

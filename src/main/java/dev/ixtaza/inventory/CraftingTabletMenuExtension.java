/*
 * Declares the extra operations a container menu implements to act as a crafting tablet. These
 * cover slot layout indices, furnace progress values and furnace ticking, the ghost recipe,
 * clearing and returning slots, special clicks, and hooks around crafting and taking furnace
 * output. The JEI transfer handler casts a TransmutationContainer to this type and uses it only
 * after ctt$isCraftingTablet returns true.
 */
package dev.ixtaza.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public interface CraftingTabletMenuExtension {
    /**
     * The JEI transfer handler checks this before it uses any other method on a menu.
     */
    boolean ctt$isCraftingTablet();

    int ctt$getCraftingResultSlot();

    int ctt$getCraftingInputStartSlot();

    int ctt$getFurnaceStartSlot();

    int ctt$getFurnaceBurnTime();

    int ctt$getFurnaceBurnDuration();

    int ctt$getFurnaceCookTime();

    int ctt$getFurnaceCookDuration();

    boolean ctt$hasGhostRecipe();

    List<ItemStack> ctt$getGhostIngredients();

    ItemStack ctt$getGhostResultDisplay();

    /**
     * The transfer handler calls this with a nine-entry, row-major list in which empty entries
     * mark unused grid cells.
     */
    void ctt$setGhostRecipe(Player player, List<ItemStack> ingredients);

    void ctt$clearCrafting(Player player);

    boolean ctt$handleSpecialClick(Player player, int slotId, int button, ClickType clickType);

    void ctt$returnCraftingSlot(Player player, int slotId);

    void ctt$returnFurnaceSlot(Player player, int slotId);

    void ctt$onCrafted(Player player, ItemStack stack);

    void ctt$onFurnaceOutputTaken(Player player, ItemStack stack);

    void ctt$tickFurnace(Player player);

    boolean ctt$consumeSuppressNextResultHook();

    void ctt$beforeManualCraft(Player player);

    void ctt$refreshManualResult(Player player);
}

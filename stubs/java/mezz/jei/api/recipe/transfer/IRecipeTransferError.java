// Stand-in for JEI's IRecipeTransferError (only named here).
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
}

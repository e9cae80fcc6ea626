// Stand-in for JEI's IRecipeTransferError: an INTERNAL error means the handler can't transfer the recipe here.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    enum Type { INTERNAL }

    Type getType();
}

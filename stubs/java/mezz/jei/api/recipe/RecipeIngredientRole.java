// Stand-in for JEI's RecipeIngredientRole (inputs only).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT }

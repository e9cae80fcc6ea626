// Stand-in for Minecraft's bootstrap and data packs: reads game_data.txt (items, tags, fuels, recipes) once.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class Bootstrap {
    public static final Map<Item, Integer> FUELS = new HashMap<>();
    public static final RecipeManager RECIPES = new RecipeManager();
    private static final Map<String, List<Item>> TAGS = new HashMap<>();
    private static List<String[]> lines;

    private Bootstrap() {
    }

    /**
     * Unlike Minecraft's bootstrap, which registers the built-in content, this fills the item
     * registry, fuels, tags and recipes from game_data.txt, and the non-null lines makes later
     * calls return at once.
     */
    public static synchronized void bootStrap() {
        if (lines != null) {
            return;
        }
        try (InputStream in = Bootstrap.class.getResourceAsStream("/game_data.txt")) {
            lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().filter(line -> !line.isBlank() && !line.startsWith("#"))
                    .map(line -> line.trim().split("\\s+")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Lines are handled in file order and item() looks each id up in the registry right then,
        // so an item line must come before the lines that use it.
        for (String[] line : lines) {
            ResourceLocation id = ResourceLocation.parse(line[1]);
            switch (line[0]) {
                case "item" -> BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()
                        .stacksTo(line.length > 2 ? Integer.parseInt(line[2]) : 64).craftRemainder(line.length > 3 ? item(line[3]) : null)));
                case "fuel" -> FUELS.put(item(line[1]), Integer.parseInt(line[2]));
                case "tag" -> TAGS.put(line[1], Arrays.stream(line, 2, line.length).map(Bootstrap::item).toList());
                case "shaped" -> {
                    String[] size = line[4].split("x");
                    RECIPES.add(new RecipeHolder<>(id, new ShapedRecipe(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                            ingredients(line, 5), result(line))));
                }
                case "shapeless" -> RECIPES.add(new RecipeHolder<>(id, new ShapelessRecipe(ingredients(line, 4), result(line))));
                case "smelting" -> RECIPES.add(new RecipeHolder<>(id, new SmeltingRecipe(ingredients(line, 5).get(0), result(line),
                        Integer.parseInt(line[4]))));
                default -> {
                }
            }
        }
    }

    // The data file's lines of one kind (e.g. "emc"), split into words.
    public static List<String[]> data(String kind) {
        bootStrap();
        return lines.stream().filter(line -> line[0].equals(kind)).toList();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static ItemStack result(String[] line) {
        return new ItemStack(item(line[2]), Integer.parseInt(line[3]));
    }

    // An ingredient is an item id, #tag, a|b for either item, or _ for an empty cell.
    private static List<Ingredient> ingredients(String[] line, int from) {
        List<Ingredient> ingredients = new ArrayList<>();
        for (String word : Arrays.copyOfRange(line, from, line.length)) {
            ingredients.add(word.equals("_") ? Ingredient.EMPTY : Ingredient.of(word.startsWith("#") ? TAGS.get(word.substring(1))
                    : Arrays.stream(word.split("\\|")).map(Bootstrap::item).toList()));
        }
        return ingredients;
    }
}

/*
 * Checks crafting in the tablet's three-by-three grid and what becomes of the grid's items when
 * the tablet closes. Each test gives items and opens the tablet from hotbar slot 0. It then
 * carries stacks from the hotbar into grid cells; slot 55 holds the second item given and 56 the
 * third. Last it reads slots, cursor, counts, EMC and learned items.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

// Jobs 2 and 10: crafting in the grid, and closing the tablet. Grid slot 64 + column + 3 * row.
class CraftingGridTest extends HostTest {
    @Test
    void takingTheResultUsesOneOfEachIngredientAndLearnsIt() {
        // Both logs sit in the top-left cell 64, and one log makes four planks.
        run("give ixtaza:crafting_tablet", "give minecraft:oak_log 2", "use 0", "click 55 0", "click 64 0");
        assertEquals("4 minecraft:oak_planks", slot(63));
        // Taking the result uses one log, so 2 − 1 = 1 stays in the cell.
        run("click 63 0");
        assertEquals("4 minecraft:oak_planks", carried());
        assertEquals("1 minecraft:oak_log", slot(64));
        assertTrue(known("minecraft:oak_planks"));
    }

    @Test
    void shiftClickCraftsIntoTheInventoryUntilTheIngredientsRunOut() {
        // Cells 64 and 67 form a column of two plank kinds. Birch runs out after two crafts, which
        // gives 2 × 4 = 8 sticks and leaves 3 − 2 = 1 oak plank.
        run("give ixtaza:crafting_tablet", "give minecraft:oak_planks 3", "give minecraft:birch_planks 2", "use 0",
                "click 55 0", "click 64 0", "click 56 0", "click 67 0", "click 63 0 quick_move");
        assertEquals(8, count("minecraft:stick"));
        assertEquals("1 minecraft:oak_planks", slot(64));
        assertEquals("empty", slot(63));
        assertTrue(known("minecraft:stick"));
    }

    @Test
    void shapedRecipesMatchMirroredAtAnOffsetAndNotWithACellMissing() {
        // Planks go one each to 65, 66 and 69 and sticks to 68 and 71. That is the axe mirrored
        // and moved one column right.
        run("give ixtaza:crafting_tablet", "give minecraft:oak_planks 3", "give minecraft:stick 2", "use 0",
                "click 55 0", "click 65 1", "click 66 1", "click 69 1", "click 56 0", "click 68 1", "click 71 1");
        assertEquals("1 minecraft:wooden_axe", slot(63));
        run("click 71 0");
        assertEquals("empty", slot(63));
    }

    @Test
    void craftingRemaindersStayInTheGrid() {
        // Buckets stack to one, so the three milk buckets fill hotbar slots 55-57.
        run("give ixtaza:crafting_tablet", "give minecraft:milk_bucket 3", "give minecraft:sugar 2", "give minecraft:egg",
                "give minecraft:wheat 3", "use 0", "click 55 0", "click 64 0", "click 56 0", "click 65 0", "click 57 0", "click 66 0",
                "click 58 0", "click 67 1", "click 69 1", "click 59 0", "click 68 0", "click 60 0", "click 70 1", "click 71 1", "click 72 1",
                "click 63 0");
        assertEquals("1 minecraft:cake", carried());
        // The milk buckets leave empty buckets in their cells, while the egg leaves nothing.
        assertEquals("1 minecraft:bucket", slot(64));
        assertEquals("1 minecraft:bucket", slot(66));
        assertEquals("empty", slot(68));
    }

    @Test
    void closingTurnsKnownGridItemsIntoEmcAndGivesTheRestBack() {
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 5", "give minecraft:iron_ore 2", "learn minecraft:cobblestone",
                "use 0", "click 55 0", "click 64 0", "click 56 0", "click 65 0", "close");
        assertEquals(BigInteger.valueOf(5), emc());
        assertEquals(0, count("minecraft:cobblestone"));
        assertEquals(2, count("minecraft:iron_ore"));
    }

    @Test
    void closingDropsTheGridWhenThePlayerHasLeft() {
        run("give ixtaza:crafting_tablet", "give minecraft:iron_ore 2", "use 0", "click 55 0", "click 64 0");
        host.serverPlayer.disconnect();
        run("close");
        assertEquals("[2 minecraft:iron_ore]", host.serverPlayer.level().droppedItems.toString());
        assertEquals(0, count("minecraft:iron_ore"));
    }
}

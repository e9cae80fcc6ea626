package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

// Job 3: JEI's "+" on the sticks recipe (grid slots 64 and 67).
class JeiTransferTest extends HostTest {
    @Test
    void transferFillsTheGridFromTheInventoryThenFromEmc() {
        run("give ixtaza:crafting_tablet", "give minecraft:oak_planks", "emc 100", "learn minecraft:oak_planks", "use 0", "jei minecraft:stick");
        assertEquals("1 minecraft:oak_planks", slot(64));
        assertEquals("1 minecraft:oak_planks", slot(67));
        assertEquals(0, count("minecraft:oak_planks"));
        assertEquals(BigInteger.valueOf(92), emc());
        assertEquals("4 minecraft:stick", slot(63));
    }

    @Test
    void maxTransferFillsStacksAndEachCraftRefillsTheGrid() {
        run("give ixtaza:crafting_tablet", "emc 2000", "learn minecraft:oak_planks", "use 0", "jei minecraft:stick max");
        assertEquals("64 minecraft:oak_planks", slot(67));
        assertEquals(BigInteger.valueOf(2000 - 128 * 8), emc());
        run("click 63 0");
        assertEquals("64 minecraft:oak_planks", slot(64));
        assertEquals(BigInteger.valueOf(2000 - 130 * 8), emc());
        run("click 67 0");
        assertTrue(!((CraftingTabletMenuExtension) host.serverPlayer.containerMenu).ctt$hasGhostRecipe());
    }

    @Test
    void transferTakesAnyItemOfTheIngredientButNoUnknownItemFromEmc() {
        run("give ixtaza:crafting_tablet", "give minecraft:birch_planks", "emc 100", "use 0", "jei minecraft:stick");
        assertEquals("1 minecraft:birch_planks", slot(64));
        assertEquals("empty", slot(67));
        assertEquals(BigInteger.valueOf(100), emc());
        int ghostMark = pixel(-108 + 14, 57 + 1);
        assertTrue((ghostMark >> 16 & 0xFF) > 0xC0 && (ghostMark >> 8 & 0xFF) < 0x80, Integer.toHexString(ghostMark));
    }
}

/*
 * Checks clicks on tablet slots: buying one item from an output slot with EMC, and refusals when a
 * buy can't happen. It also checks returning grid and furnace items to the inventory.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;

import org.junit.jupiter.api.Test;

// Jobs 7 and 5 (menu side). Outputs 11-26 list the known items, dearest first.
class SlotClickTest extends HostTest {
    @Test
    void leftClickOnAnOutputTakesOneForItsEmc() {
        // Outputs run dearest first, so 11 is oak planks and 12 cobblestone. Three buys at 1 EMC
        // each leave 97, and the cursor matches on both sides.
        run("give ixtaza:crafting_tablet", "emc 100", "learn minecraft:cobblestone", "learn minecraft:oak_planks", "use 0",
                "click 12 0", "click 12 0", "click 12 0");
        assertEquals("3 minecraft:cobblestone", carried());
        assertEquals("3 minecraft:cobblestone", host.serverPlayer.containerMenu.getCarried().toString());
        assertEquals(BigInteger.valueOf(97), emc());
    }

    @Test
    void takeOneRefusesAFullCursorAnotherItemOnTheCursorAndShortEmc() {
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 64", "emc 8", "learn minecraft:cobblestone",
                "learn minecraft:oak_planks", "use 0", "click 55 0", "click 12 0", "click 11 0");
        assertEquals("64 minecraft:cobblestone", carried());
        assertEquals(BigInteger.valueOf(8), emc());
        IKnowledgeProvider.of(host.serverPlayer).setEmc(BigInteger.ZERO);
        // The cobblestone goes back to 55, which leaves an empty cursor but no EMC.
        run("click 55 0", "click 12 0");
        assertEquals("empty", carried());
        assertEquals(BigInteger.ZERO, emc());
    }

    @Test
    void rightClickAndShiftClickReturnGridAndFurnaceSlots() {
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 5", "give minecraft:iron_ore 3", "give minecraft:oak_planks 4",
                "use 0", "click 55 0", "click 64 0", "click 56 0", "click 73 0", "click 57 0", "click 65 0");
        // A right click on a grid cell returns the whole stack to the inventory instead of taking
        // half.
        run("click 64 1");
        assertEquals("empty", slot(64));
        assertEquals(5, count("minecraft:cobblestone"));
        run("click 65 0 quick_move", "click 73 0 quick_move");
        assertEquals(4, count("minecraft:oak_planks"));
        assertEquals(3, count("minecraft:iron_ore"));
        assertEquals("empty", slot(73));
    }
}

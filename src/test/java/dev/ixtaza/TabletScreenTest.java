/*
 * Checks the tablet screen: the crafting and furnace panels drawn left of the main GUI, the clear
 * button, and shift-click and shift-drag returns. It also checks output tooltips, that search text
 * is kept, and that the server ignores bad or misplaced payloads.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.network.ClearCraftingPayload;
import dev.ixtaza.network.ReturnCraftingSlotPayload;
import dev.ixtaza.network.ReturnFurnaceSlotPayload;
import dev.ixtaza.network.SetGhostRecipePayload;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

// Jobs 4, 5 (screen side), 8 and 9, and the drawn panels. Mouse positions are relative to the GUI's left and top.
class TabletScreenTest extends HostTest {
    @Test
    void tabletScreenDrawsTheCraftingAndFurnacePanelsPlainScreenDoesNot() {
        run("give ixtaza:crafting_tablet", "give projecte:transmutation_tablet", "use 0");
        // Negative x lies left of the GUI, and the plain tablet must draw something else at both
        // points.
        int crafting = pixel(-114, 20);
        int furnace = pixel(-114, 106);
        run("close", "use 1");
        assertNotEquals(crafting, pixel(-114, 20));
        assertNotEquals(furnace, pixel(-114, 106));
    }

    @Test
    void clearButtonEmptiesTheGridIntoTheInventoryOnBothSides() {
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 5", "give minecraft:iron_ore 2", "use 0",
                "click 55 0", "click 64 0", "click 56 0", "click 65 0", "mouse -13 27");
        assertEquals("empty", slot(64));
        assertEquals("empty", host.serverPlayer.containerMenu.getSlot(65).getItem().toString());
        assertEquals(5, count("minecraft:cobblestone"));
        assertEquals(2, count("minecraft:iron_ore"));
    }

    @Test
    void shiftClickAndShiftDragReturnGridAndFurnaceSlots() {
        // One cobblestone is right-clicked into each of 64-66 and the ore into 73. A shift-click
        // on the first cell drags 18 pixels at a time over the other two, and a last shift-click
        // hits the furnace input.
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 3", "give minecraft:iron_ore", "use 0", "click 55 0",
                "click 64 1", "click 65 1", "click 66 1", "click 56 0", "click 73 0",
                "mouse -100 45 shift", "drag -82 45", "drag -64 45", "mouse -100 130 shift");
        assertEquals(3, count("minecraft:cobblestone"));
        assertEquals(1, count("minecraft:iron_ore"));
        assertEquals("empty", host.serverPlayer.containerMenu.getSlot(66).getItem().toString());
    }

    @Test
    void outputTooltipSaysHowManyTheEmcCanRetrieve() {
        run("give ixtaza:crafting_tablet", "emc 100", "learn minecraft:cobblestone", "use 0");
        // One cobblestone costs 1 EMC, so 100 EMC retrieves 100. The tablet in slot 54 shows only
        // its name.
        assertEquals("Cobblestone\nCan retrieve 100", run("hover 11"));
        assertEquals("Crafting Tablet", run("hover 54"));
    }

    @Test
    void searchTextComesBackWhenTheTabletIsOpenedAgain() {
        run("give ixtaza:crafting_tablet", "emc 100", "learn minecraft:cobblestone", "learn minecraft:oak_planks", "use 0",
                "search plank", "close", "use 0");
        // The reopened menu still filters on "plank", so cobblestone drops out and 12 stays empty.
        assertEquals("1 minecraft:oak_planks", slot(11));
        assertEquals("empty", slot(12));
        run("search", "close");
    }

    @Test
    void serverIgnoresPayloadsOutOfRangeOrForAnotherMenu() {
        run("give ixtaza:crafting_tablet", "give projecte:transmutation_tablet", "give minecraft:cobblestone", "use 0", "click 56 0", "click 73 0");
        // Index 9 is one past the nine grid cells and 3 is one past the three furnace slots. The
        // blueprint below has one stack instead of nine.
        PacketDistributor.sendToServer(new ReturnCraftingSlotPayload(9));
        PacketDistributor.sendToServer(new ReturnFurnaceSlotPayload(3));
        PacketDistributor.sendToServer(new SetGhostRecipePayload(List.of(ItemStack.EMPTY)));
        assertEquals("1 minecraft:cobblestone", host.serverPlayer.containerMenu.getSlot(73).getItem().toString());
        assertFalse(((CraftingTabletMenuExtension) host.serverPlayer.containerMenu).ctt$hasGhostRecipe());
        // A clear sent while the plain tablet is open must leave the newly given cobblestone in
        // the inventory. The first one stays in the closed tablet's furnace.
        run("close", "use 1", "give minecraft:cobblestone");
        PacketDistributor.sendToServer(ClearCraftingPayload.INSTANCE);
        assertEquals(1, count("minecraft:cobblestone"));
    }
}

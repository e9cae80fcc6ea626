/*
 * Checks that the crafting tablet opens the transmutation menu with crafting and furnace slots
 * added and stacks to one. It also checks that the plain transmutation tablet opens without them.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.inventory.TabletFurnaceFuelSlot;
import dev.ixtaza.inventory.TabletFurnaceOutputSlot;

import net.minecraft.world.inventory.ResultSlot;

import org.junit.jupiter.api.Test;

class CraftingTabletItemTest extends HostTest {
    @Test
    void craftingTabletOpensTransmutationWithCraftingAndFurnaceSlotsPlainTabletWithout() {
        // The plain menu's 63 slots plus result 63, grid 64-72 and furnace 73-75 make 76.
        assertEquals("opened a menu of 76 slots", run("give ixtaza:crafting_tablet", "give projecte:transmutation_tablet", "use 0"));
        assertInstanceOf(ResultSlot.class, host.player.containerMenu.getSlot(63));
        assertEquals(64, ((CraftingTabletMenuExtension) host.player.containerMenu).ctt$getCraftingInputStartSlot());
        assertInstanceOf(TabletFurnaceFuelSlot.class, host.player.containerMenu.getSlot(74));
        // The output slot is read from the server's menu, the others from the client's.
        assertInstanceOf(TabletFurnaceOutputSlot.class, host.serverPlayer.containerMenu.getSlot(75));
        assertEquals(1, IxtaZa.CRAFTING_TABLET.get().getDefaultMaxStackSize());

        // Hotbar slot 1 holds the plain tablet.
        assertEquals("opened a menu of 63 slots", run("close", "use 1"));
        assertFalse(((CraftingTabletMenuExtension) host.serverPlayer.containerMenu).ctt$isCraftingTablet());
    }
}

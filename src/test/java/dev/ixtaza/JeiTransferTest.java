/*
 * Checks the JEI "+" transfer into the tablet's grid. Ingredients come first from the inventory
 * and then, for learned items only, are bought with EMC. The blueprint stays set, so each craft
 * refills the grid until a cell is picked up.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.network.SetGhostRecipePayload;

import java.math.BigInteger;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

// Job 3: JEI's "+" and the blueprint it sets (sticks: grid slots 64 and 67).
class JeiTransferTest extends HostTest {
    @Test
    void transferFillsTheGridFromTheInventoryThenFromEmc() {
        // One plank comes from the inventory into 64. One learned plank is bought for 67 at 100 −
        // 92 = 8 EMC.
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
        // Max fills both cells with 64 planks bought from EMC, so 128 × 8 = 1024 is spent.
        assertEquals(BigInteger.valueOf(2000 - 128 * 8), emc());
        run("click 63 0");
        assertEquals("64 minecraft:oak_planks", slot(64));
        // The craft used one plank per cell and two more were bought, making 130 × 8 EMC spent in
        // all.
        assertEquals(BigInteger.valueOf(2000 - 130 * 8), emc());
        run("click 67 0");
        assertTrue(!((CraftingTabletMenuExtension) host.serverPlayer.containerMenu).ctt$hasGhostRecipe());
    }

    @Test
    void transferTakesAnyItemOfTheIngredientButNoUnknownItemFromEmc() {
        run("give ixtaza:crafting_tablet", "give minecraft:birch_planks", "emc 100", "use 0", "jei minecraft:stick");
        // Birch planks fill 64 because any plank fits. Oak planks aren't learned, so 67 stays
        // empty and no EMC is spent.
        assertEquals("1 minecraft:birch_planks", slot(64));
        assertEquals("empty", slot(67));
        assertEquals(BigInteger.valueOf(100), emc());
        int ghostMark = pixel(-108 + 14, 57 + 1);
        // The ARGB pixel must be strong red: red channel over 0xC0 and green under 0x80.
        assertTrue((ghostMark >> 16 & 0xFF) > 0xC0 && (ghostMark >> 8 & 0xFF) < 0x80, Integer.toHexString(ghostMark));
    }

    @Test
    void aMirroredBlueprintFillsEachCellWithItsOwnIngredient() {
        run("give ixtaza:crafting_tablet", "give minecraft:oak_planks 3", "give minecraft:stick 2", "use 0");
        List<ItemStack> items = host.player.getInventory().items;
        ItemStack plank = items.get(1).copyWithCount(1), stick = items.get(2).copyWithCount(1), none = ItemStack.EMPTY;
        // Nine stacks in row order lay out the mirrored axe at the top left. Cell 67, row 1 column
        // 0, gets its stick from the inventory.
        PacketDistributor.sendToServer(new SetGhostRecipePayload(List.of(plank, plank, none, stick, plank, none, stick, none, none)));
        assertEquals("1 minecraft:stick", slot(67));
        assertEquals("1 minecraft:wooden_axe", slot(63));
    }
}

/*
 * Checks the tablet's built-in furnace: input 73, fuel 74, output 75. Its state is stored on the
 * tablet item, and it keeps smelting after the menu closes. The tests read and write that stored
 * state, tick the server, and check what the slots accept, when cooking stops, fuel remainders and
 * smelt events.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.inventory.TabletFurnaceState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

// Job 6: furnace slots 73 (input), 74 (fuel), 75 (output); the tablet sits in hotbar slot 0.
class TabletFurnaceTest extends HostTest {
    TabletFurnaceState stored() {
        // Loads the furnace state saved on the tablet stack in the server player's hotbar slot 0.
        return TabletFurnaceState.load(host.serverPlayer.getInventory().items.get(0), host.serverPlayer.level().registryAccess());
    }

    @Test
    void furnaceSmeltsWhileOpenAndWhileTheTabletIsClosed() {
        List<ItemStack> smelted = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(PlayerEvent.ItemSmeltedEvent.class, event -> {
            // Only smelt events for this host's server player are recorded.
            if (event.getEntity() == host.serverPlayer) {
                smelted.add(event.getSmelting());
            }
        });
        // Two iron ore go in as input and one coal as fuel, and 200 ticks smelt the first ore.
        run("give ixtaza:crafting_tablet", "give minecraft:iron_ore 2", "give minecraft:coal", "use 0",
                "click 55 0", "click 73 0", "click 56 0", "click 74 0", "tick 200");
        assertEquals("1 minecraft:iron_ingot", slot(75));
        assertEquals(1401, ((CraftingTabletMenuExtension) host.player.containerMenu).ctt$getFurnaceBurnTime());
        // The second ore smelts into the stored output while the tablet is closed.
        run("close", "tick 200");
        assertEquals("2 minecraft:iron_ingot", stored().output.toString());
        assertTrue(stored().input.isEmpty());
        run("use 0", "click 75 0");
        assertEquals("2 minecraft:iron_ingot", carried());
        assertTrue(known("minecraft:iron_ingot"));
        // Taking the output fired one event for the whole two-ingot stack, not one per ingot.
        assertEquals("[2 minecraft:iron_ingot]", smelted.toString());
    }

    @Test
    void fuelSlotTakesOnlyFuelAndTheOutputSlotNothing() {
        run("give ixtaza:crafting_tablet", "give minecraft:cobblestone 4", "use 0", "click 55 0", "click 74 0");
        assertEquals("4 minecraft:cobblestone", carried());
        run("click 75 0");
        assertEquals("4 minecraft:cobblestone", carried());
    }

    /**
     * Overwrites the stored state with one input, one coal and an output of the given count, then
     * saves it to the tablet.
     */
    void store(String input, String output, int outputCount) {
        TabletFurnaceState state = stored();
        state.input = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(input)));
        state.fuel = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:coal")));
        state.output = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(output)), outputCount);
        state.save(host.serverPlayer.getInventory().items.get(0), host.serverPlayer.level().registryAccess());
    }

    @Test
    void aFullOrDifferentOutputStopsTheCook() {
        run("give ixtaza:crafting_tablet");
        // Sixty-four ingots leave no room, so after 10 ticks the burn time is still 0.
        store("minecraft:iron_ore", "minecraft:iron_ingot", 64);
        run("tick 10");
        assertEquals(0, stored().burnTime);
        // Oak logs don't smelt into iron ingots, so once opened nothing cooks and input and fuel
        // stay in place.
        store("minecraft:oak_log", "minecraft:iron_ingot", 1);
        run("use 0", "tick 10");
        assertEquals(0, ((CraftingTabletMenuExtension) host.player.containerMenu).ctt$getFurnaceCookTime());
        assertEquals("1 minecraft:oak_log", slot(73));
        assertEquals("1 minecraft:coal", slot(74));
    }

    @Test
    void lavaBucketBurnsAndLeavesItsBucketInTheFuelSlot() {
        run("give ixtaza:crafting_tablet", "give minecraft:iron_ore", "give minecraft:lava_bucket", "use 0",
                "click 55 0", "click 73 0", "click 56 0", "click 74 0", "tick 1");
        assertEquals("1 minecraft:bucket", slot(74));
        assertEquals(20000, ((CraftingTabletMenuExtension) host.player.containerMenu).ctt$getFurnaceBurnDuration());
    }
}

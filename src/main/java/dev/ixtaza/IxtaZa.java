/*
 * Registers the crafting tablet item and the tablet's network payloads on the mod bus, and adds a
 * game-bus listener that runs after each player tick. That listener works on the server side only
 * and advances tablet furnaces in one of two ways. If the player has a tablet menu open, the
 * menu's extension advances the live furnace. Otherwise the furnace state stored on each tablet
 * stack in the inventory's item list is ticked.
 */
package dev.ixtaza;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.inventory.TabletFurnaceState;
import dev.ixtaza.item.IxtaZaItem;
import dev.ixtaza.network.CraftingTabletNetwork;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(IxtaZa.MOD_ID)
public final class IxtaZa {
    public static final String MOD_ID = "ixtaza";
    /**
     * Deferred register: the item exists only after ITEMS.register has hooked it to the mod bus in
     * the constructor, so CRAFTING_TABLET.get() is valid only after registration.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredItem<IxtaZaItem> CRAFTING_TABLET =
            ITEMS.registerItem("crafting_tablet", IxtaZaItem::new, new Item.Properties().stacksTo(1));

    public IxtaZa(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CraftingTabletNetwork::register);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, IxtaZa::tickFurnaces);
    }

    private static void tickFurnaces(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }
        // While a tablet menu is open, only its furnace advances; the return skips every stored
        // tablet for this tick.
        if (player.containerMenu instanceof CraftingTabletMenuExtension extension && extension.ctt$isCraftingTablet()) {
            extension.ctt$tickFurnace(player);
            return;
        }
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(CRAFTING_TABLET.get())) {
                TabletFurnaceState.tickStored(player, stack);
            }
        }
    }
}

// Stand-in for ProjectE's mod class: registers the transmutation tablet, the search packet and the tablet's screen.
package moze_intel.projecte;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;
import moze_intel.projecte.gameObjs.items.TransmutationTablet;
import moze_intel.projecte.network.packets.to_server.SearchUpdatePKT;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Vanilla's MenuScreens.register takes a MenuType, and NeoForge mods call it from
 * RegisterMenuScreensEvent; this stub keys screens by menu class and registers them here.
 */
@Mod("projecte")
public class PECore {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("projecte");

    static {
        ITEMS.registerItem("transmutation_tablet", TransmutationTablet::new, new Item.Properties().stacksTo(1));
    }

    public PECore(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1").playToServer(
                SearchUpdatePKT.TYPE, SearchUpdatePKT.STREAM_CODEC, (payload, context) -> {
                    if (context.player().containerMenu instanceof TransmutationContainer container) {
                        container.transmutationInventory.setFilter(payload.search());
                        container.broadcastChanges();
                    }
                }));
        MenuScreens.register(TransmutationContainer.class, GUITransmutation::new);
    }
}

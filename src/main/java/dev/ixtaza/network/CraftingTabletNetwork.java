/*
 * Registers server-bound handlers for the four tablet payloads on network version "1". Each
 * handler reads the sending player's open menu. It acts only when that menu implements
 * CraftingTabletMenuExtension and reports itself as a crafting tablet. It then checks the
 * payload's size or index range and forwards to the matching extension method. A packet that fails
 * any check is dropped without a reply.
 */
package dev.ixtaza.network;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class CraftingTabletNetwork {
    private CraftingTabletNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string during channel negotiation, so changing it
        // breaks compatibility with peers still on "1".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                SetGhostRecipePayload.TYPE,
                SetGhostRecipePayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    // The menu is rechecked on every packet because the player may have closed or
                    // switched menus after the client sent it.
                    if (player.containerMenu instanceof CraftingTabletMenuExtension extension
                            && extension.ctt$isCraftingTablet()
                            && payload.ingredients().size() == 9) {
                        extension.ctt$setGhostRecipe(player, payload.ingredients());
                    }
                });
        registrar.playToServer(
                ClearCraftingPayload.TYPE,
                ClearCraftingPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    // Clearing carries no data, so the menu check alone gates it.
                    if (player.containerMenu instanceof CraftingTabletMenuExtension extension
                            && extension.ctt$isCraftingTablet()) {
                        extension.ctt$clearCrafting(player);
                    }
                });
        registrar.playToServer(
                ReturnCraftingSlotPayload.TYPE,
                ReturnCraftingSlotPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player.containerMenu instanceof CraftingTabletMenuExtension extension
                            && extension.ctt$isCraftingTablet()
                            && payload.craftingIndex() >= 0
                            && payload.craftingIndex() < 9) {
                        extension.ctt$returnCraftingSlot(player, payload.craftingIndex());
                    }
                });
        registrar.playToServer(
                ReturnFurnaceSlotPayload.TYPE,
                ReturnFurnaceSlotPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player.containerMenu instanceof CraftingTabletMenuExtension extension
                            && extension.ctt$isCraftingTablet()
                            && payload.furnaceIndex() >= 0
                            && payload.furnaceIndex() < 3) {
                        extension.ctt$returnFurnaceSlot(player, payload.furnaceIndex());
                    }
                });
    }
}

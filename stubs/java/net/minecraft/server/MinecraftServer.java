// Stand-in for Minecraft's integrated server: one server player and the server tick.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    public final ServerPlayer player;

    public MinecraftServer(ServerPlayer player) {
        this.player = player;
    }

    // One tick: the player's tick event, then the sync.
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        sync();
    }

    // The open menu's sync to the client, or with none open, the inventory's.
    public void sync() {
        if (player.containerMenu != null) {
            player.containerMenu.broadcastChanges();
        } else {
            Minecraft.getInstance().syncInventory(player.getInventory());
        }
    }
}

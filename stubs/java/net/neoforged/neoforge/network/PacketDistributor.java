// Stand-in for NeoForge's PacketDistributor: a payload sent to the integrated server goes through its codec to its handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("No handler for payload " + payload.type().id());
        }
        deliver(registration, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        // NeoForge sends the payload over the client connection, but this stub runs the handler at
        // once with the integrated server's player.
        ServerPlayer player = Minecraft.getInstance().getSingleplayerServer().player;
        registration.handler().handle(decoded, () -> player);
    }
}

/*
 * Defines a message with no fields that a client sends to ask the server to run the open tablet
 * menu's clear-crafting action. One shared instance stands for every such message.
 */
package dev.ixtaza.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClearCraftingPayload implements CustomPacketPayload {
    public static final ClearCraftingPayload INSTANCE = new ClearCraftingPayload();
    public static final CustomPacketPayload.Type<ClearCraftingPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ixtaza", "clear_crafting"));
    /**
     * StreamCodec.unit writes no bytes and decodes to INSTANCE, so the private constructor keeps
     * INSTANCE the only object.
     */
    public static final StreamCodec<ByteBuf, ClearCraftingPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    private ClearCraftingPayload() {
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

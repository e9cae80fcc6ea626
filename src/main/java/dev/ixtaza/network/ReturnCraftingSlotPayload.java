/*
 * Carries one crafting slot index from client to server, where the registered handler passes it to
 * ctt$returnCraftingSlot. The index is written as a VarInt, so small values like 0 to 8 take a
 * single byte.
 */
package dev.ixtaza.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ReturnCraftingSlotPayload(int craftingIndex) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ReturnCraftingSlotPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ixtaza", "return_crafting_slot"));
    /**
     * VarInt accepts any int, including negatives, so the 0 to 8 range is enforced by the
     * receiving handler, not by this codec.
     */
    public static final StreamCodec<ByteBuf, ReturnCraftingSlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ReturnCraftingSlotPayload::craftingIndex,
            ReturnCraftingSlotPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

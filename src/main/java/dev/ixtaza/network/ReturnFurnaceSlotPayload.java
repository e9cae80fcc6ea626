/*
 * Carries one furnace slot index from client to server, where the registered handler passes it to
 * ctt$returnFurnaceSlot. The index is written as a VarInt, so values 0 to 2 each take a single
 * byte.
 */
package dev.ixtaza.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ReturnFurnaceSlotPayload(int furnaceIndex) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ReturnFurnaceSlotPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ixtaza", "return_furnace_slot"));
    /**
     * This codec accepts any int, including negatives; only the receiving handler limits the index
     * to 0 through 2.
     */
    public static final StreamCodec<ByteBuf, ReturnFurnaceSlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ReturnFurnaceSlotPayload::furnaceIndex,
            ReturnFurnaceSlotPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

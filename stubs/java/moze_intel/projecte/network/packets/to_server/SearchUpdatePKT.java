// Stand-in for ProjectE's SearchUpdatePKT: the transmutation search text, sent to the server.
package moze_intel.projecte.network.packets.to_server;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SearchUpdatePKT(String search) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SearchUpdatePKT> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("projecte", "search_update"));
    public static final StreamCodec<ByteBuf, SearchUpdatePKT> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SearchUpdatePKT::search, SearchUpdatePKT::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

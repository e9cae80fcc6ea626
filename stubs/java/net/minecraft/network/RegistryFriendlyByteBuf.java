// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable heap buffer for one packet.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    public RegistryFriendlyByteBuf() {
        // No registry access is held, unlike Minecraft's, which wraps a buffer together with a
        // RegistryAccess.
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }
}

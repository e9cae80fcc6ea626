/*
 * Carries a list of item stacks from client to server, which the handler hands to
 * ctt$setGhostRecipe when exactly nine arrive.
 */
package dev.ixtaza.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record SetGhostRecipePayload(List<ItemStack> ingredients) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetGhostRecipePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ixtaza", "set_ghost_recipe"));
    /**
     * The optional-list codec allows empty stacks as entries and needs a registry-aware buffer to
     * encode items.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetGhostRecipePayload> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_LIST_STREAM_CODEC, SetGhostRecipePayload::ingredients,
            SetGhostRecipePayload::new
    );

    public SetGhostRecipePayload {
        // List.copyOf makes the list unmodifiable and throws on null elements, so blank positions
        // must be empty stacks rather than null.
        ingredients = List.copyOf(ingredients);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

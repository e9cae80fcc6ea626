// Stand-in for Minecraft's HolderLookup: the registry access handed to saving, parsing and recipes.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}

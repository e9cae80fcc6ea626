// Stand-in for Minecraft's DataComponentType: the key of a component on an ItemStack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}

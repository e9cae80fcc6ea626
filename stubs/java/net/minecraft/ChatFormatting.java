// Stand-in for Minecraft's ChatFormatting: the text formats the mod uses, with their colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}

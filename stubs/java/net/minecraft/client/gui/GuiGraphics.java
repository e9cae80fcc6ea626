// Stand-in for Minecraft's GuiGraphics: paints fills, text and items (as labelled squares) into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font LABEL = new java.awt.Font("DejaVu Sans Condensed", java.awt.Font.BOLD, 8);
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    // The text's top is at y, as in Minecraft; a shadow is the colour at a quarter brightness, one pixel down-right.
    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
        Integer color = text.getColor();
        int c = color == null ? argb : argb & 0xFF000000 | color;
        String s = text.getString();
        g.setFont(font.awt);
        if (shadow) {
            g.setColor(new Color(c & 0xFF000000 | (c & 0xFCFCFC) >> 2, true));
            g.drawString(s, x + 1, y + 8);
        }
        g.setColor(new Color(c, true));
        g.drawString(s, x, y + 7);
        return x + font.width(s) + (shadow ? 1 : 0);
    }

    // An item as a 16x16 square coloured from its id, labelled at the top with the initials of its path.
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int rgb = Color.HSBtoRGB((id.toString().hashCode() & 0xFFFF) / 65536f, 0.55f, 0.75f) & 0xFFFFFF;
        fill(x, y, x + 16, y + 16, 0xFF000000 | (rgb & 0xFEFEFE) >> 1);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        String[] words = id.path().split("_");
        String label = words.length > 1 ? ("" + words[0].charAt(0) + words[1].charAt(0)).toUpperCase()
                : words[0].substring(0, 1).toUpperCase() + words[0].substring(1, Math.min(2, words[0].length()));
        g.setFont(LABEL);
        g.setColor(Color.WHITE);
        g.drawString(label, x + (16 - g.getFontMetrics().stringWidth(label)) / 2, y + 9);
    }

    // The stack's count at the bottom right, when more than one.
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here; Minecraft also draws the durability bar and the cooldown
        // overlay.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, Component.literal(count), x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }
}

// Stand-in for Minecraft's Font: an AWT font of Minecraft's 9-pixel line, measured in GUI pixels.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awt = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    public int width(String text) {
        return metrics.stringWidth(text);
    }
}

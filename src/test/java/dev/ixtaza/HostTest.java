/*
 * Gives each test a console host driven by text commands. Its helpers read the client player's
 * menu slots, cursor, inventory counts, screen pixels, EMC and learned items.
 */
package dev.ixtaza;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.math.BigInteger;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.main.ConsoleHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Drives the console host as a player would; reads the client's view.
abstract class HostTest {
    /**
     * JUnit makes a new instance per test method, so each test starts from a fresh host.
     */
    final ConsoleHost host = new ConsoleHost();

    /**
     * Fails at the first reply that starts with "error" and names the command in the message. Only
     * the last reply is returned.
     */
    String run(String... commands) {
        String out = "";
        for (String command : commands) {
            out = host.run(command);
            assertFalse(out.startsWith("error"), command + ": " + out);
        }
        return out;
    }

    String slot(int index) {
        return host.player.containerMenu.getSlot(index).getItem().toString();
    }

    String carried() {
        return host.player.containerMenu.getCarried().toString();
    }

    int count(String id) {
        // Reads each stack's id as the second word of its text, as in "3 minecraft:cobblestone".
        // Both ids are parsed so they compare in the same form.
        return host.player.getInventory().items.stream().filter(stack -> !stack.isEmpty()
                && ResourceLocation.parse(id).equals(ResourceLocation.parse(stack.toString().split(" ")[1]))).mapToInt(ItemStack::getCount).sum();
    }

    // The screen's pixel at x, y from the GUI's left and top.
    int pixel(int x, int y) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.minecraft.screen;
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB);
        screen.render(new GuiGraphics(image), -1, -1, 0);
        return image.getRGB(screen.getGuiLeft() + x, screen.getGuiTop() + y);
    }

    BigInteger emc() {
        return IKnowledgeProvider.of(host.player).getEmc();
    }

    boolean known(String id) {
        // Matching a leading space plus the id skips the count in front.
        return IKnowledgeProvider.of(host.player).getKnowledge().stream().anyMatch(stack -> stack.toString().endsWith(" " + id));
    }
}

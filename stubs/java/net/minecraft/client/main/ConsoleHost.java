// Stand-in for the game itself: loads the mods, makes the client and the integrated server with one player, and runs typed commands.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;

import mezz.jei.library.runtime.JeiRuntime;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

public class ConsoleHost {
    public final Player player;
    public final ServerPlayer serverPlayer;
    public final Minecraft minecraft;
    public final MinecraftServer server;
    private final JeiRuntime jei;

    public ConsoleHost() {
        ModLoader.load();
        UUID uuid = UUID.randomUUID();
        // The two players share a UUID, so IKnowledgeProvider.of returns one record for both,
        // where ProjectE keeps a copy on each side and syncs it by packet.
        serverPlayer = new ServerPlayer(new Level(false, Bootstrap.RECIPES), uuid);
        player = new Player(new Level(true, Bootstrap.RECIPES), uuid);
        server = new MinecraftServer(serverPlayer);
        minecraft = new Minecraft(player, server);
        jei = new JeiRuntime();
    }

    public static void main(String[] args) throws IOException {
        ConsoleHost host = new ConsoleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line + "\n" + host.run(line));
        }
    }

    public String run(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "give" -> {
                    ItemStack stack = new ItemStack(item(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                    String given = stack.toString();
                    serverPlayer.getInventory().add(stack);
                    server.sync();
                    return "gave " + given + (stack.isEmpty() ? "" : ", " + stack.getCount() + " did not fit");
                }
                case "emc", "learn" -> {
                    IKnowledgeProvider knowledge = IKnowledgeProvider.of(serverPlayer);
                    if (args[0].equals("emc")) {
                        knowledge.setEmc(new BigInteger(args[1]));
                    } else {
                        knowledge.addKnowledge(new ItemStack(item(args[1])));
                    }
                    if (serverPlayer.containerMenu instanceof TransmutationContainer container) {
                        container.transmutationInventory.updateClientTargets();
                    }
                    server.sync();
                    return "EMC " + knowledge.getEmc() + ", known " + knowledge.getKnowledge().size();
                }
                case "use" -> {
                    // In the game the client reports a hotbar change to the server by packet; here
                    // both inventories are set at once.
                    player.getInventory().selected = serverPlayer.getInventory().selected = Integer.parseInt(args[1]);
                    ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
                    if (!held.isEmpty()) {
                        // In the game the client calls use and sends a packet for the server to
                        // call it; here each side's held item is used directly, client first.
                        held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
                        serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(serverPlayer.level(), serverPlayer, InteractionHand.MAIN_HAND);
                    }
                    return player.containerMenu == null ? "used " + held : "opened a menu of " + player.containerMenu.slots.size() + " slots";
                }
                case "click" -> {
                    screen();
                    minecraft.handleInventoryMouseClick(Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                            args.length > 3 ? ClickType.valueOf(args[3].toUpperCase()) : ClickType.PICKUP);
                    return "carried: " + player.containerMenu.getCarried();
                }
                case "mouse", "drag" -> {
                    AbstractContainerScreen<?> screen = screen();
                    double x = screen.getGuiLeft() + Double.parseDouble(args[1]);
                    double y = screen.getGuiTop() + Double.parseDouble(args[2]);
                    minecraft.shiftDown = args[0].equals("drag") || args.length > 3 && args[3].equals("shift");
                    boolean handled = args[0].equals("drag") ? screen.mouseDragged(x, y, 0, 0, 0) : screen.mouseClicked(x, y, 0);
                    minecraft.shiftDown = false;
                    return (handled ? "handled" : "not handled") + "; carried: " + player.containerMenu.getCarried();
                }
                case "hover" -> {
                    AbstractContainerScreen<?> screen = screen();
                    Slot slot = screen.getMenu().getSlot(Integer.parseInt(args[1]));
                    screen.render(new GuiGraphics(new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB)),
                            screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8, 0);
                    return slot.hasItem() ? screen.getTooltipFromContainerItem(slot.getItem()).stream().map(Component::getString)
                            .collect(Collectors.joining("\n")) : "empty slot";
                }
                case "jei" -> {
                    return jei.transfer(ResourceLocation.parse(args[1]), args.length > 2 && args[2].equals("max"));
                }
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(args[1]); i++) {
                        server.tick();
                    }
                    return "ticked " + args[1];
                }
                case "search" -> {
                    EditBox box = screen().children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst()
                            .orElseThrow(() -> new IllegalStateException("the screen has no search box"));
                    box.setValue(line.trim().substring(6).trim());
                    return "search: " + box.getValue();
                }
                case "close" -> {
                    screen();
                    minecraft.closeContainer();
                    return "closed";
                }
                case "show" -> {
                    return show();
                }
                case "screen" -> {
                    BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB);
                    screen().render(new GuiGraphics(image), -1, -1, 0);
                    ImageIO.write(image, "png", new File(args[1]));
                    return "saved " + args[1];
                }
                default -> throw new IllegalArgumentException("unknown command " + args[0]);
            }
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException | IOException e) {
            return "error: " + e.getMessage();
        }
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private AbstractContainerScreen<?> screen() {
        if (!(minecraft.screen instanceof AbstractContainerScreen<?> screen)) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    // The client's view: the tablet's slot ranges and furnace values, the menu's items, the inventory, EMC, knowledge and drops.
    private String show() {
        List<String> out = new ArrayList<>();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu instanceof CraftingTabletMenuExtension ext && ext.ctt$isCraftingTablet()) {
            out.add("crafting tablet: result " + ext.ctt$getCraftingResultSlot() + ", grid " + ext.ctt$getCraftingInputStartSlot()
                    + "+, furnace " + ext.ctt$getFurnaceStartSlot() + "+ (burn " + ext.ctt$getFurnaceBurnTime() + "/" + ext.ctt$getFurnaceBurnDuration()
                    + ", cook " + ext.ctt$getFurnaceCookTime() + "/" + ext.ctt$getFurnaceCookDuration() + ")"
                    + (ext.ctt$hasGhostRecipe() ? ", blueprint " + ext.ctt$getGhostIngredients() : ""));
        }
        if (menu != null) {
            out.add("menu: " + menu.slots.size() + " slots; carried: " + menu.getCarried());
            menu.slots.stream().filter(Slot::hasItem).forEach(slot -> out.add("  slot " + slot.index + ": " + slot.getItem()));
        }
        out.add("inventory: " + player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).toList());
        IKnowledgeProvider knowledge = IKnowledgeProvider.of(player);
        out.add("EMC: " + knowledge.getEmc() + "; known: " + knowledge.getKnowledge() + "; dropped: " + serverPlayer.level().droppedItems);
        return String.join("\n", out);
    }
}

// Stand-in for ProjectE's GUITransmutation: the transmutation screen, its panel, slot frames and search box.
package moze_intel.projecte.gameObjs.gui;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.network.packets.to_server.SearchUpdatePKT;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

public class GUITransmutation extends AbstractContainerScreen<TransmutationContainer> {
    private EditBox textBoxFilter;

    public GUITransmutation(TransmutationContainer container, Inventory inventory, Component title) {
        super(container, inventory, title);
        imageWidth = 228;
        imageHeight = 196;
    }

    @Override
    protected void init() {
        super.init();
        textBoxFilter = addWidget(new EditBox(font, leftPos + 88, topPos + 8, 45, 10, Component.literal("")));
        textBoxFilter.setResponder(text -> PacketDistributor.sendToServer(new SearchUpdatePKT(text)));
    }

    // The panel, a sunken frame for each of ProjectE's 63 slots, and the search box.
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // ProjectE draws this background from a texture; the stub paints flat fills in its place.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF000000);
        graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFFC6C6C6);
        for (int i = 0; i < Math.min(63, menu.slots.size()); i++) {
            Slot slot = menu.slots.get(i);
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            graphics.fill(x, y, x + 17, y + 17, 0xFFFFFFFF);
            graphics.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
        textBoxFilter.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void removed() {
        super.removed();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }
}

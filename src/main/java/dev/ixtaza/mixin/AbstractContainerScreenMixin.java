/*
 * Client-side hooks on every container screen that act only when the open menu reports itself as
 * the crafting tablet. The tooltip hook adds a retrievable count to transmutation output items.
 * The click and drag hooks hit-test the mouse against fixed offsets for the 3x3 grid and the three
 * furnace slots, apply the return on the client menu, and send a payload to the server. Clicks and
 * drags share ctt$lastReturnedDragSlot: a click resets it, and a drag returns a slot only when it
 * differs from the last one returned, so resting on one slot sends one request.
 */
package dev.ixtaza.mixin;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.network.ReturnCraftingSlotPayload;
import dev.ixtaza.network.ReturnFurnaceSlotPayload;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.utils.EMCHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tablet additions to container screens:
 *  - Transmutation output slots: "Can retrieve N" line based on the player's available EMC.
 *  - Shift + click/drag on the tablet's crafting grid and furnace slots returns their contents.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

    /**
     * These offsets, relative to the screen's left and top, must match the ones
     * GUITransmutationMixin draws with, or clicks will land on the wrong slot.
     */
    @Unique
    private static final int CTT_INPUT_X = -108;
    @Unique
    private static final int CTT_INPUT_Y = 39;
    @Unique
    private static final int CTT_FURNACE_INPUT_X = -104;
    @Unique
    private static final int CTT_FURNACE_INPUT_Y = 126;
    @Unique
    private static final int CTT_FURNACE_FUEL_X = CTT_FURNACE_INPUT_X;
    @Unique
    private static final int CTT_FURNACE_FUEL_Y = 150;
    @Unique
    private static final int CTT_FURNACE_OUTPUT_X = -42;
    @Unique
    private static final int CTT_FURNACE_OUTPUT_Y = 138;
    // Last slot returned during a shift-drag; furnace slots are stored as 100 + index.
    @Unique
    private int ctt$lastReturnedDragSlot = Integer.MIN_VALUE;

    /**
     * Runs at RETURN so the original tooltip is already built; cancellable is needed for
     * setReturnValue, and require = 1 makes startup fail if the target is not found.
     */
    @Inject(method = "getTooltipFromContainerItem", at = @At("RETURN"), cancellable = true, require = 1)
    private void ctt$appendRetrievableCount(ItemStack stack, CallbackInfoReturnable<List<Component>> cir) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
        AbstractContainerMenu menu = screen.getMenu();

        // Only transmutation output slots with an EMC value get the extra line; other tooltips stay unchanged.
        if (menu instanceof CraftingTabletMenuExtension ext && ext.ctt$isCraftingTablet()
                && menu instanceof TransmutationContainer transmutationContainer) {
            Slot hovered = screen.getSlotUnderMouse();
            // The stack's own slot is not passed in, so the hovered slot decides whether this is
            // an output slot.
            if (!(hovered instanceof SlotOutput) || stack.isEmpty()) {
                return;
            }

            long emc = IEMCProxy.INSTANCE.getValue(stack);
            if (emc <= 0) {
                return;
            }

            BigInteger available = transmutationContainer.transmutationInventory.getAvailableEmc();
            // Integer division rounds down, e.g. 1000 available EMC for an item worth 64 gives 15.
            BigInteger retrievable = available.divide(BigInteger.valueOf(emc));
            // The extra line is added to a new list built from the original, which then replaces
            // the return value.
            List<Component> components = new ArrayList<>(cir.getReturnValue());
            components.add(Component.translatable("tooltip.ixtaza.can_retrieve", EMCHelper.formatEmc(retrievable))
                    .withStyle(ChatFormatting.GRAY));
            cir.setReturnValue(components);
        }
    }

    /**
     * require = 0 lets the game run without this hook if the target cannot be found.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void ctt$shiftClickTabletSlots(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Reset on every click, before any early return, so a new shift-click may return the same
        // slot a previous drag ended on.
        ctt$lastReturnedDragSlot = Integer.MIN_VALUE;
        if (button != 0 || !Screen.hasShiftDown()) {
            return;
        }

        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
        AbstractContainerMenu menu = screen.getMenu();
        if (!(menu instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }

        // Crafting slots are tested before furnace slots; the two areas do not overlap, so the
        // order only decides which test runs first.
        int craftingIndex = ctt$craftingIndexAt(screen, mouseX, mouseY);
        if (craftingIndex >= 0) {
            ctt$returnCraftingSlot(ext, craftingIndex);
            ctt$lastReturnedDragSlot = craftingIndex;
            cir.setReturnValue(true);
            return;
        }
        int furnaceIndex = ctt$furnaceIndexAt(screen, mouseX, mouseY);
        if (furnaceIndex >= 0) {
            ctt$returnFurnaceSlot(ext, furnaceIndex);
            // The +100 offset keeps furnace keys 100 to 102 apart from crafting indices 0 to 8 in
            // the one shared field.
            ctt$lastReturnedDragSlot = 100 + furnaceIndex;
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true, require = 0)
    private void ctt$shiftDragTabletSlots(double mouseX, double mouseY, int button, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        // Letting go of shift or using another button ends the drag run, so the next shift-drag
        // can return the slot again.
        if (button != 0 || !Screen.hasShiftDown()) {
            ctt$lastReturnedDragSlot = Integer.MIN_VALUE;
            return;
        }
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
        AbstractContainerMenu menu = screen.getMenu();
        if (!(menu instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }
        int craftingIndex = ctt$craftingIndexAt(screen, mouseX, mouseY);
        if (craftingIndex >= 0) {
            // Drag events fire repeatedly while over one slot; comparing with the last key sends
            // only one return per slot entered.
            if (craftingIndex != ctt$lastReturnedDragSlot) {
                ctt$returnCraftingSlot(ext, craftingIndex);
                ctt$lastReturnedDragSlot = craftingIndex;
            }
            // The drag is consumed even when nothing new was returned, so the normal drag handling
            // does not also run over these slots.
            cir.setReturnValue(true);
            return;
        }
        int furnaceIndex = ctt$furnaceIndexAt(screen, mouseX, mouseY);
        if (furnaceIndex >= 0) {
            int key = 100 + furnaceIndex;
            if (key != ctt$lastReturnedDragSlot) {
                ctt$returnFurnaceSlot(ext, furnaceIndex);
                ctt$lastReturnedDragSlot = key;
            }
            cir.setReturnValue(true);
        }
    }

    /**
     * The client menu is updated first when a local player exists; the server payload is sent in
     * either case.
     */
    @Unique
    private static void ctt$returnCraftingSlot(CraftingTabletMenuExtension ext, int craftingIndex) {
        if (Minecraft.getInstance().player != null) {
            ext.ctt$returnCraftingSlot(Minecraft.getInstance().player, craftingIndex);
        }
        PacketDistributor.sendToServer(new ReturnCraftingSlotPayload(craftingIndex));
    }

    @Unique
    private static void ctt$returnFurnaceSlot(CraftingTabletMenuExtension ext, int slotIndex) {
        if (Minecraft.getInstance().player != null) {
            ext.ctt$returnFurnaceSlot(Minecraft.getInstance().player, slotIndex);
        }
        PacketDistributor.sendToServer(new ReturnFurnaceSlotPayload(slotIndex));
    }

    /**
     * Maps the mouse to a grid index 0 to 8 in row-major order. For example, mouseX = left - 85
     * falls in column 1 ([left-90, left-74)) and mouseY = top + 60 in row 1 ([top+57, top+73)),
     * giving 1 + 1 * 3 = 4; a miss returns -1.
     */
    @Unique
    private static int ctt$craftingIndexAt(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                int sx = left + CTT_INPUT_X + c * 18;
                int sy = top + CTT_INPUT_Y + r * 18;
                if (ctt$inside(mouseX, mouseY, sx, sy)) {
                    return c + r * 3;
                }
            }
        }
        return -1;
    }

    /**
     * Returns 0 for input, 1 for fuel, 2 for output, or -1 when the mouse is on none of them.
     */
    @Unique
    private static int ctt$furnaceIndexAt(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        if (ctt$inside(mouseX, mouseY, left + CTT_FURNACE_INPUT_X, top + CTT_FURNACE_INPUT_Y)) {
            return 0;
        }
        if (ctt$inside(mouseX, mouseY, left + CTT_FURNACE_FUEL_X, top + CTT_FURNACE_FUEL_Y)) {
            return 1;
        }
        if (ctt$inside(mouseX, mouseY, left + CTT_FURNACE_OUTPUT_X, top + CTT_FURNACE_OUTPUT_Y)) {
            return 2;
        }
        return -1;
    }

    /**
     * Half-open 16x16 test: the left and top edges count as inside, x + 16 and y + 16 do not.
     */
    @Unique
    private static boolean ctt$inside(double mouseX, double mouseY, int x, int y) {
        return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
    }
}

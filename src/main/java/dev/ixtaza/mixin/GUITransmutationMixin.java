/*
 * Draws the crafting tablet's extra crafting and furnace panels to the left of the transmutation
 * screen, keeps the search text across reopenings, and handles the clear button. Each hook acts
 * only when the menu reports itself as the crafting tablet. Drawing reads live state from the menu
 * extension every frame: furnace cook and burn timers, and the last recipe's ghost ingredients,
 * which are painted only into empty grid slots. The search text is saved to a static field on
 * removal and restored at the end of init.
 */
package dev.ixtaza.mixin;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.network.ClearCraftingPayload;

import java.util.List;

import moze_intel.projecte.gameObjs.gui.GUITransmutation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false because the target class comes from another mod, whose member names are not
 * remapped.
 */
@Mixin(value = GUITransmutation.class, remap = false)
public abstract class GUITransmutationMixin {

    @Shadow
    private EditBox textBoxFilter;

    /**
     * Static, so the text outlives a single screen instance and is shared by every transmutation
     * screen opened while the client runs; null until the first removal.
     */
    @Unique
    private static String ctt$rememberedSearch;

    // Crafting panel layout constants
    @Unique
    private static final int CTT_PANEL_X = -116;
    @Unique
    private static final int CTT_PANEL_Y = 18;
    @Unique
    private static final int CTT_PANEL_W = 112;
    @Unique
    private static final int CTT_PANEL_H = 82;

    /**
     * The grid and furnace slot offsets must equal those used for hit-testing in
     * AbstractContainerScreenMixin.
     */
    @Unique
    private static final int CTT_INPUT_X = -108;
    @Unique
    private static final int CTT_INPUT_Y = 39;

    @Unique
    private static final int CTT_RESULT_X = -36;
    @Unique
    private static final int CTT_RESULT_Y = 57;

    @Unique
    private static final int CTT_CLEAR_X = -18;
    @Unique
    private static final int CTT_CLEAR_Y = 22;
    /**
     * The clear button is a square; the same size is used for drawing and for the click test.
     */
    @Unique
    private static final int CTT_CLEAR_SIZE = 10;

    // Furnace panel layout constants
    @Unique
    private static final int CTT_FURNACE_PANEL_X = -116;
    @Unique
    private static final int CTT_FURNACE_PANEL_Y = 104;
    @Unique
    private static final int CTT_FURNACE_PANEL_W = 112;
    @Unique
    private static final int CTT_FURNACE_PANEL_H = 70;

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

    // Horizontal cook progress bar
    @Unique
    private static final int CTT_FURNACE_PROGRESS_X = -80;
    @Unique
    private static final int CTT_FURNACE_PROGRESS_Y = 141;
    @Unique
    private static final int CTT_FURNACE_PROGRESS_W = 25;
    @Unique
    private static final int CTT_FURNACE_PROGRESS_H = 7;

    // Vertical fuel gauge
    @Unique
    private static final int CTT_FURNACE_FUEL_BAR_X = -82;
    @Unique
    private static final int CTT_FURNACE_FUEL_BAR_Y = 151;
    @Unique
    private static final int CTT_FURNACE_FUEL_BAR_W = 6;
    @Unique
    private static final int CTT_FURNACE_FUEL_BAR_H = 13;

    /**
     * Runs at TAIL of renderBg, so the panels draw on top of the screen background and beneath the
     * slot items drawn later.
     */
    @Inject(method = "renderBg", at = @At("TAIL"), require = 0)
    private void ctt$renderCraftingPanel(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
        GUITransmutation self = (GUITransmutation) (Object) this;
        if (self.getMenu() instanceof CraftingTabletMenuExtension ext && ext.ctt$isCraftingTablet()) {
            int guiLeft = self.getGuiLeft();
            int guiTop = self.getGuiTop();

            // Crafting panel background
            int panelX = guiLeft + CTT_PANEL_X;
            int panelY = guiTop + CTT_PANEL_Y;
            // A second fill inset by 1 pixel leaves a 1-pixel dark border around a lighter
            // interior.
            graphics.fill(panelX, panelY, panelX + CTT_PANEL_W, panelY + CTT_PANEL_H, 0xEE1F1F1F);
            graphics.fill(panelX + 1, panelY + 1, panelX + CTT_PANEL_W - 1, panelY + CTT_PANEL_H - 1, 0xEE303030);

            // 3x3 input slots
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    int sx = guiLeft + CTT_INPUT_X + c * 18;
                    int sy = guiTop + CTT_INPUT_Y + r * 18;
                    ctt$drawSlot(graphics, sx, sy);
                }
            }

            ctt$drawSlot(graphics, guiLeft + CTT_RESULT_X, guiTop + CTT_RESULT_Y);

            Font font = Minecraft.getInstance().font;
            graphics.drawString(font, Component.translatable("gui.ixtaza.crafting"),
                    guiLeft + CTT_INPUT_X, guiTop + CTT_PANEL_Y + 6, 0xFFE8E8E8, false);

            // Arrow between grid and result
            graphics.drawString(font, Component.literal("→"), guiLeft + CTT_INPUT_X + 55, guiTop + CTT_RESULT_Y + 4, 0xFFE8E8E8, false);

            // Clear button [×]
            int cx = guiLeft + CTT_CLEAR_X;
            int cy = guiTop + CTT_CLEAR_Y;
            // Hover only changes the button's colour; the click is handled in
            // ctt$handleClearClick.
            boolean clearHover = ctt$isInside(mouseX, mouseY, cx, cy, CTT_CLEAR_SIZE, CTT_CLEAR_SIZE);
            graphics.fill(cx, cy, cx + CTT_CLEAR_SIZE, cy + CTT_CLEAR_SIZE, clearHover ? 0xFF9E3F3F : 0xFF6A3030);
            graphics.drawString(font, Component.literal("×"), cx + 2, cy + 1, 0xFFFFFFFF, false);

            // Furnace panel background
            int fPanelX = guiLeft + CTT_FURNACE_PANEL_X;
            int fPanelY = guiTop + CTT_FURNACE_PANEL_Y;
            graphics.fill(fPanelX, fPanelY, fPanelX + CTT_FURNACE_PANEL_W, fPanelY + CTT_FURNACE_PANEL_H, 0xEE1F1F1F);
            graphics.fill(fPanelX + 1, fPanelY + 1, fPanelX + CTT_FURNACE_PANEL_W - 1, fPanelY + CTT_FURNACE_PANEL_H - 1, 0xEE303030);

            // Furnace slots: input, fuel, output
            ctt$drawSlot(graphics, guiLeft + CTT_FURNACE_INPUT_X, guiTop + CTT_FURNACE_INPUT_Y);
            ctt$drawSlot(graphics, guiLeft + CTT_FURNACE_FUEL_X, guiTop + CTT_FURNACE_FUEL_Y);
            ctt$drawSlot(graphics, guiLeft + CTT_FURNACE_OUTPUT_X, guiTop + CTT_FURNACE_OUTPUT_Y);

            graphics.drawString(font, Component.translatable("gui.ixtaza.furnace"),
                    guiLeft + CTT_FURNACE_INPUT_X, guiTop + CTT_FURNACE_PANEL_Y + 6, 0xFFE8E8E8, false);

            // Cook progress bar and fuel gauge.
            int cookTime = ext.ctt$getFurnaceCookTime();
            int cookDuration = ext.ctt$getFurnaceCookDuration();
            int burnTime = ext.ctt$getFurnaceBurnTime();
            int burnDuration = ext.ctt$getFurnaceBurnDuration();
            ctt$drawFurnaceProgress(graphics, guiLeft, guiTop, cookTime, cookDuration, burnTime, burnDuration);
            // Remaining fuel in seconds, next to the vertical gauge.
            int burnSeconds = burnTime <= 0 ? 0 : Math.max(1, (burnTime + 19) / 20);
            int textX = guiLeft + CTT_FURNACE_FUEL_BAR_X + CTT_FURNACE_FUEL_BAR_W + 4;
            int textY = guiTop + CTT_FURNACE_FUEL_BAR_Y + 2;
            graphics.drawString(font, Component.literal(burnSeconds + "s"), textX, textY,
                    burnTime > 0 ? 0xFFFFC15C : 0xFF9A9A9A, false);

            // Ghost ingredients from last crafted recipe (show but only where the player hasn't put an item)
            if (ext.ctt$hasGhostRecipe()) {
                List<ItemStack> ghostIngredients = ext.ctt$getGhostIngredients();
                int start = ext.ctt$getCraftingInputStartSlot();
                // At most 9 entries are drawn, even if the list is longer.
                for (int i = 0; i < Math.min(9, ghostIngredients.size()); i++) {
                    ItemStack ghost = ghostIngredients.get(i);
                    if (ghost.isEmpty()) {
                        continue;
                    }

                    // If the player placed something in the matching slot, don't draw ghost there.
                    int idx = start + i;
                    if (idx >= 0 && idx < self.getMenu().slots.size()) {
                        if (self.getMenu().getSlot(idx).hasItem()) {
                            continue;
                        }
                    }

                    int col = i % 3;
                    int row = i / 3;
                    int sx = guiLeft + CTT_INPUT_X + col * 18;
                    int sy = guiTop + CTT_INPUT_Y + row * 18;
                    graphics.renderItem(ghost, sx, sy);
                    graphics.renderItemDecorations(font, ghost, sx, sy);
                    // A translucent red overlay and two corner marks set the ghost apart from a
                    // real item in the same spot.
                    graphics.fill(sx, sy, sx + 16, sy + 16, 0x665F1111);

                    // Corner markers
                    graphics.fill(sx + 12, sy, sx + 16, sy + 4, 0xDDEE4444);
                    graphics.fill(sx, sy + 12, sx + 4, sy + 16, 0xDDEE4444);
                }
            }
        }
    }

    /**
     * Draws an 18x18 light frame with a 16x16 dark interior at sx, sy, the area where items
     * render.
     */
    @Unique
    private static void ctt$drawSlot(GuiGraphics graphics, int sx, int sy) {
        graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF8A8A8A);
        graphics.fill(sx, sy, sx + 16, sy + 16, 0xFF252525);
    }

    /**
     * Both bars scale with integer division and are clamped to their inner size, so values above
     * the duration still draw a full bar.
     */
    @Unique
    private static void ctt$drawFurnaceProgress(GuiGraphics graphics, int guiLeft, int guiTop, int cookTime, int cookDuration, int burnTime, int burnDuration) {
        // Horizontal progress arrow.
        final int outerX = guiLeft + CTT_FURNACE_PROGRESS_X;
        final int outerY = guiTop + CTT_FURNACE_PROGRESS_Y;
        // Dark frame, lighter inner track.
        graphics.fill(outerX, outerY, outerX + CTT_FURNACE_PROGRESS_W, outerY + CTT_FURNACE_PROGRESS_H, 0xFF171717);
        graphics.fill(outerX + 1, outerY + 1, outerX + CTT_FURNACE_PROGRESS_W - 1, outerY + CTT_FURNACE_PROGRESS_H - 1, 0xFF4B4B4B);
        int innerLeft = outerX + 1;
        int innerTop = outerY + 1;
        int innerRight = outerX + CTT_FURNACE_PROGRESS_W - 1;
        int innerBottom = outerY + CTT_FURNACE_PROGRESS_H - 1;
        int innerW = innerRight - innerLeft;
        // The inner track is 25 - 2 = 23 pixels wide; e.g. cookTime 100 of 200 fills 100 * 23 /
        // 200 = 11 pixels, and a zero duration draws no fill.
        int filled = cookDuration <= 0 ? 0 : Math.min(innerW, cookTime * innerW / cookDuration);
        if (filled > 0) {
            graphics.fill(innerLeft, innerTop, innerLeft + filled, innerBottom, 0xFFFFA43A);
        }
        // Arrow tip
        graphics.fill(outerX + CTT_FURNACE_PROGRESS_W, outerY + 2, outerX + CTT_FURNACE_PROGRESS_W + 2, outerY + CTT_FURNACE_PROGRESS_H - 2, 0xFF8A8A8A);

        // Vertical burn / fuel gauge.
        final int bx = guiLeft + CTT_FURNACE_FUEL_BAR_X;
        final int by = guiTop + CTT_FURNACE_FUEL_BAR_Y;
        graphics.fill(bx, by, bx + CTT_FURNACE_FUEL_BAR_W, by + CTT_FURNACE_FUEL_BAR_H, 0xFF171717);
        graphics.fill(bx + 1, by + 1, bx + CTT_FURNACE_FUEL_BAR_W - 1, by + CTT_FURNACE_FUEL_BAR_H - 1, 0xFF4B4B4B);
        int iLeft = bx + 1;
        int iTop = by + 1;
        int iRight = bx + CTT_FURNACE_FUEL_BAR_W - 1;
        int iBottom = by + CTT_FURNACE_FUEL_BAR_H - 1;
        // The inner gauge is 13 - 2 = 11 pixels high; e.g. burnTime 800 of 1600 gives 800 * 11 /
        // 1600 = 5 pixels.
        int hMax = iBottom - iTop;
        if (burnDuration > 0) {
            int fill = Math.min(hMax, burnTime * hMax / burnDuration);
            if (fill > 0) {
                // The fill grows upward from the bottom edge, so it shrinks from the top as fuel
                // burns down.
                int fillTop = iBottom - fill;
                graphics.fill(iLeft, fillTop, iRight, iBottom, 0xFFFF7B26);
                // Lighter inner highlight once the fill is tall enough
                if (fill >= 3) {
                    graphics.fill(iLeft + 1, fillTop + 1, iRight - 1, iBottom - 1, 0xFFFFC13A);
                }
            }
        }
    }

    @Unique
    private static boolean ctt$isInside(double mx, double my, int x, int y, int sizeX, int sizeY) {
        return mx >= x && mx < x + sizeX && my >= y && my < y + sizeY;
    }

    /**
     * require = 1 makes the mod fail at startup if init or removed cannot be found, since both
     * halves of the remembered search depend on them.
     */
    @Inject(method = "init", at = @At("TAIL"), require = 1)
    private void ctt$restoreSearch(CallbackInfo ci) {
        GUITransmutation self = (GUITransmutation) (Object) this;
        if (!(self.getMenu() instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }
        // Restoring after the original init ensures the filter box has been created; a null box or
        // nothing remembered yet leaves the box as init set it.
        if (ctt$rememberedSearch != null && textBoxFilter != null) {
            textBoxFilter.setValue(ctt$rememberedSearch);
        }
    }

    @Inject(method = "removed", at = @At("HEAD"), require = 1)
    private void ctt$rememberSearch(CallbackInfo ci) {
        GUITransmutation self = (GUITransmutation) (Object) this;
        if (!(self.getMenu() instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }
        if (textBoxFilter != null) {
            ctt$rememberedSearch = textBoxFilter.getValue();
        }
    }

    /**
     * Only a left click inside the clear button is handled; any other click falls through to the
     * screen.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void ctt$handleClearClick(double mouseX, double mouseY, int mouseButton, CallbackInfoReturnable<Boolean> cir) {
        if (mouseButton != 0) {
            return;
        }
        GUITransmutation self = (GUITransmutation) (Object) this;
        if (!(self.getMenu() instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }
        int guiLeft = self.getGuiLeft();
        int guiTop = self.getGuiTop();
        if (!ctt$isInside(mouseX, mouseY, guiLeft + CTT_CLEAR_X, guiTop + CTT_CLEAR_Y, CTT_CLEAR_SIZE, CTT_CLEAR_SIZE)) {
            return;
        }
        Player player = Minecraft.getInstance().player;
        // The grid is cleared on the client copy of the menu and the server is sent the matching
        // payload.
        if (player != null) {
            ext.ctt$clearCrafting(player);
            PacketDistributor.sendToServer(ClearCraftingPayload.INSTANCE);
        }
        // The click is consumed even when there is no local player, so it never reaches the slots
        // under the button.
        cir.setReturnValue(true);
    }
}

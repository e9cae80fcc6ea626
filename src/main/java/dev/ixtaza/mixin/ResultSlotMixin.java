/*
 * After a result slot is taken from, hands a copy of the taken stack to the crafting tablet menu,
 * but only when the player's open menu is the tablet and this slot is that menu's own result slot.
 * A one-shot suppress flag on the menu lets a single take skip this step.
 */
package dev.ixtaza.mixin;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {

    @Inject(method = "onTake", at = @At("TAIL"))
    private void ctt$afterCraft(Player player, ItemStack taken, CallbackInfo ci) {
        if (!(player.containerMenu instanceof CraftingTabletMenuExtension ext) || !ext.ctt$isCraftingTablet()) {
            return;
        }
        int resultIdx = ext.ctt$getCraftingResultSlot();
        if (resultIdx < 0 || resultIdx >= player.containerMenu.slots.size()) {
            return;
        }
        // Identity check: any other ResultSlot in the same menu is ignored.
        if (player.containerMenu.getSlot(resultIdx) != (Object) this) {
            return;
        }
        if (ext.ctt$consumeSuppressNextResultHook()) {
            // Suppressed for this single take; skip the after-craft handling.
            return;
        }
        if (taken != null && !taken.isEmpty()) {
            ext.ctt$onCrafted(player, taken.copy());
        }
    }
}

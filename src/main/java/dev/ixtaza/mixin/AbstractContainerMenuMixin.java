/*
 * Runs before every menu click; when the menu is a tablet extension and ctt$handleSpecialClick
 * returns true, the vanilla clicked body is skipped.
 */
package dev.ixtaza.mixin;

import dev.ixtaza.inventory.CraftingTabletMenuExtension;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void ctt$onClicked(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        // Casting through Object lets the check compile, since the mixin class itself does not
        // implement the extension.
        if ((Object) this instanceof CraftingTabletMenuExtension ext && ext.ctt$handleSpecialClick(player, slotId, button, clickType)) {
            ci.cancel();
        }
    }
}

/*
 * Exposes two protected methods of AbstractContainerMenu as callable ctt$ methods through Mixin
 * invokers: moving a stack across a slot range, and registering data slots.
 */
package dev.ixtaza.mixin;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerMenu.class)
public interface AbstractContainerMenuInvoker {

    @Invoker("moveItemStackTo")
    boolean ctt$moveItemStackTo(ItemStack stack, int start, int end, boolean reverse);

    @Invoker("addDataSlots")
    void ctt$addDataSlots(ContainerData data);
}

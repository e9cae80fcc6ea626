// Stand-in for Minecraft's player Inventory: 36 slots, hotbar first, and the selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    // Merges into stacks of the same item (the selected slot first), then fills empty slots; false if some is left.
    public boolean add(ItemStack stack) {
        for (int i = -1; i < items.size(); i++) {
            ItemStack target = items.get(i < 0 ? selected : i);
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int added = Math.min(stack.getCount(), Math.min(getMaxStackSize(), target.getMaxStackSize()) - target.getCount());
                target.grow(Math.max(0, added));
                stack.shrink(Math.max(0, added));
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }
}

// Stand-in for Minecraft's ResultSlot: taking the result uses up the grid and leaves the remainders.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Unlike Minecraft's, this slot ignores the player given to it, and taking the result awards no
 * crafting statistics or used recipes and posts no NeoForge crafted event; only the grid is used
 * up.
 */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
        CraftingInput input = positioned.input();
        List<ItemStack> remaining = player.level().getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, player.level());
        for (int row = 0; row < input.height(); row++) {
            for (int column = 0; column < input.width(); column++) {
                int index = column + positioned.left() + (row + positioned.top()) * craftSlots.getWidth();
                ItemStack current = craftSlots.getItem(index);
                ItemStack remainder = remaining.get(column + row * input.width());
                if (!current.isEmpty()) {
                    craftSlots.removeItem(index, 1);
                    current = craftSlots.getItem(index);
                }
                if (remainder.isEmpty()) {
                    continue;
                }
                if (current.isEmpty()) {
                    craftSlots.setItem(index, remainder);
                } else if (ItemStack.isSameItemSameComponents(current, remainder)) {
                    remainder.grow(current.getCount());
                    craftSlots.setItem(index, remainder);
                } else if (!player.getInventory().add(remainder)) {
                    player.drop(remainder, false);
                }
            }
        }
    }
}

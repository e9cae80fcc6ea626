/*
 * A furnace whose input, fuel, output and timers are stored on the tablet ItemStack, under a
 * "ctt_furnace" compound in its custom data component. Instances come only from load, which
 * returns defaults (empty stacks, zero timers, a cook duration of 200) when no saved state exists.
 * tickStored runs one server tick by loading, ticking and saving, and it writes back only when the
 * tick changed something. The tick lights fuel only when the current input can be smelted into the
 * output slot, advances cooking while burning, and moves one input item into the output when
 * cookTime reaches cookDuration.
 */
package dev.ixtaza.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class TabletFurnaceState {
    private static final String ROOT_KEY = "ctt_furnace";
    private static final String INPUT_KEY = "input";
    private static final String FUEL_KEY = "fuel";
    private static final String OUTPUT_KEY = "output";
    private static final String BURN_TIME_KEY = "burn_time";
    private static final String BURN_DURATION_KEY = "burn_duration";
    private static final String COOK_TIME_KEY = "cook_time";
    private static final String COOK_DURATION_KEY = "cook_duration";

    public ItemStack input = ItemStack.EMPTY;
    public ItemStack fuel = ItemStack.EMPTY;
    public ItemStack output = ItemStack.EMPTY;
    public int burnTime;
    public int burnDuration;
    public int cookTime;
    /**
     * The default of 200 applies when nothing is stored. Load and save clamp this value to at
     * least 1, and each cooking tick overwrites it with the recipe's time.
     */
    public int cookDuration = 200;

    public static TabletFurnaceState load(ItemStack tablet, HolderLookup.Provider registries) {
        TabletFurnaceState state = new TabletFurnaceState();
        if (tablet == null || tablet.isEmpty()) {
            return state;
        }

        CustomData customData = tablet.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty()) {
            return state;
        }

        CompoundTag root = customData.copyTag();
        if (!root.contains(ROOT_KEY, Tag.TAG_COMPOUND)) {
            return state;
        }

        CompoundTag furnace = root.getCompound(ROOT_KEY);
        state.input = loadStack(furnace, INPUT_KEY, registries);
        state.fuel = loadStack(furnace, FUEL_KEY, registries);
        state.output = loadStack(furnace, OUTPUT_KEY, registries);
        // Stored negative timers are clamped to 0. A missing cook_duration key falls back to 200.
        state.burnTime = Math.max(0, furnace.getInt(BURN_TIME_KEY));
        state.burnDuration = Math.max(0, furnace.getInt(BURN_DURATION_KEY));
        state.cookTime = Math.max(0, furnace.getInt(COOK_TIME_KEY));
        state.cookDuration = Math.max(1, furnace.contains(COOK_DURATION_KEY) ? furnace.getInt(COOK_DURATION_KEY) : 200);
        return state;
    }

    /**
     * A fresh compound replaces the whole "ctt_furnace" entry, while other custom data keys are
     * left untouched. Empty stacks are left out, so load reads them back as EMPTY.
     */
    public void save(ItemStack tablet, HolderLookup.Provider registries) {
        if (tablet == null || tablet.isEmpty()) {
            return;
        }

        CompoundTag furnace = new CompoundTag();
        saveStack(furnace, INPUT_KEY, this.input, registries);
        saveStack(furnace, FUEL_KEY, this.fuel, registries);
        saveStack(furnace, OUTPUT_KEY, this.output, registries);
        furnace.putInt(BURN_TIME_KEY, Math.max(0, this.burnTime));
        furnace.putInt(BURN_DURATION_KEY, Math.max(0, this.burnDuration));
        furnace.putInt(COOK_TIME_KEY, Math.max(0, this.cookTime));
        furnace.putInt(COOK_DURATION_KEY, Math.max(1, this.cookDuration));
        CustomData.update(DataComponents.CUSTOM_DATA, tablet, root -> root.put(ROOT_KEY, furnace));
    }

    /**
     * Only the key's presence is checked, not its type. load still returns defaults if the entry
     * isn't a compound.
     */
    public static boolean hasStoredState(ItemStack tablet) {
        if (tablet == null || tablet.isEmpty()) {
            return false;
        }
        CustomData customData = tablet.get(DataComponents.CUSTOM_DATA);
        return customData != null && customData.contains(ROOT_KEY);
    }

    /**
     * Does nothing on the client, for a null player, or for a tablet with no saved state. A save
     * happens only when tick reports a change, so an idle furnace does not rewrite the stack every
     * tick.
     */
    public static boolean tickStored(Player player, ItemStack tablet) {
        if (player == null || player.level().isClientSide || !hasStoredState(tablet)) {
            return false;
        }

        TabletFurnaceState state = load(tablet, player.level().registryAccess());
        boolean changed = state.tick(player);
        if (changed) {
            state.save(tablet, player.level().registryAccess());
        }
        return changed;
    }

    private boolean tick(Player player) {
        boolean changed = false;
        // This is captured before the decrement. A tick that takes burnTime from 1 to 0 therefore
        // still counts as burning and still advances cooking.
        boolean burningThisTick = this.burnTime > 0;
        if (this.burnTime > 0) {
            this.burnTime--;
            changed = true;
        }

        RecipeHolder<SmeltingRecipe> recipe = getRecipe(player);
        boolean canSmelt = canSmelt(player, recipe);

        // New fuel is lit only when something can be smelted and no fire was burning at the start
        // of the tick. For example, with burnTime 0 and fuel that burns for 1600, burnTime and
        // burnDuration both become 1600, one fuel item is used, and cooking advances on this same
        // tick.
        if (canSmelt && !burningThisTick) {
            int newBurnTime = this.fuel.isEmpty() ? 0 : this.fuel.getBurnTime(RecipeType.SMELTING);
            if (newBurnTime > 0) {
                this.burnTime = newBurnTime;
                this.burnDuration = newBurnTime;
                consumeFuel(player);
                burningThisTick = true;
                changed = true;
            }
        }

        if (canSmelt && burningThisTick && recipe != null) {
            // With a recipe time of 200, cookTime reaches 200 on the 200th burning tick. It then
            // resets to 0 and one item is smelted.
            this.cookDuration = Math.max(1, recipe.value().getCookingTime());
            this.cookTime++;
            changed = true;
            if (this.cookTime >= this.cookDuration) {
                this.cookTime = 0;
                finishSmelt(player, recipe);
                changed = true;
            }
        } else if (!canSmelt && this.cookTime != 0) {
            this.cookTime = 0;
            changed = true;
        }

        return changed;
    }

    /**
     * Returns null for an empty input or when no smelting recipe matches. The lookup is repeated
     * on every tick.
     */
    private RecipeHolder<SmeltingRecipe> getRecipe(Player player) {
        if (this.input.isEmpty()) {
            return null;
        }
        SingleRecipeInput recipeInput = new SingleRecipeInput(this.input);
        return player.level().getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, recipeInput, player.level())
                .orElse(null);
    }

    /**
     * Checks that the result fits the output slot. For example, an output of 63 with a max stack
     * size of 64 accepts a result of 1, and the next check then fails.
     */
    private boolean canSmelt(Player player, RecipeHolder<SmeltingRecipe> recipe) {
        if (recipe == null || this.input.isEmpty()) {
            return false;
        }
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(this.input), player.level().registryAccess());
        if (result.isEmpty()) {
            return false;
        }
        if (this.output.isEmpty()) {
            return result.getCount() <= result.getMaxStackSize();
        }
        if (!ItemStack.isSameItemSameComponents(this.output, result)) {
            return false;
        }
        return this.output.getCount() + result.getCount() <= this.output.getMaxStackSize();
    }

    /**
     * The remainder is read before shrinking. When the last fuel item is used, the remainder takes
     * the fuel slot. Otherwise the remainder goes to the player, and any part that doesn't fit the
     * inventory is dropped.
     */
    private void consumeFuel(Player player) {
        if (this.fuel.isEmpty()) {
            return;
        }

        ItemStack remainder = this.fuel.getCraftingRemainingItem();
        this.fuel.shrink(1);
        if (this.fuel.isEmpty()) {
            this.fuel = remainder.isEmpty() ? ItemStack.EMPTY : remainder;
        } else if (!remainder.isEmpty()) {
            ItemStack leftover = remainder.copy();
            // Inventory.add reduces leftover by the amount inserted, so only the part that didn't
            // fit is dropped.
            player.getInventory().add(leftover);
            if (!leftover.isEmpty()) {
                player.drop(leftover, false);
            }
        }
    }

    /**
     * canSmelt is checked again before anything changes. The result is assembled before the input
     * shrinks, because assemble reads the input.
     */
    private void finishSmelt(Player player, RecipeHolder<SmeltingRecipe> recipe) {
        if (recipe == null || !canSmelt(player, recipe)) {
            return;
        }

        ItemStack result = recipe.value().assemble(new SingleRecipeInput(this.input), player.level().registryAccess());
        this.input.shrink(1);
        if (this.input.isEmpty()) {
            this.input = ItemStack.EMPTY;
        }

        if (this.output.isEmpty()) {
            this.output = result.copy();
        } else {
            this.output.grow(result.getCount());
        }
    }

    /**
     * A key that is missing or isn't a compound yields EMPTY.
     */
    private static ItemStack loadStack(CompoundTag parent, String key, HolderLookup.Provider registries) {
        if (!parent.contains(key, Tag.TAG_COMPOUND)) {
            return ItemStack.EMPTY;
        }
        return ItemStack.parseOptional(registries, parent.getCompound(key));
    }

    /**
     * Empty stacks write no key, which load treats as EMPTY.
     */
    private static void saveStack(CompoundTag parent, String key, ItemStack stack, HolderLookup.Provider registries) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        Tag tag = stack.saveOptional(registries);
        if (tag instanceof CompoundTag compound) {
            parent.put(key, compound);
        }
    }

    /**
     * Instances are created only through load.
     */
    private TabletFurnaceState() {
    }
}

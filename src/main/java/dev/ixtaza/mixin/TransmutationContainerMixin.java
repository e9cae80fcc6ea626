/*
 * Extends ProjectE's transmutation menu with a crafting result slot, a 3x3 crafting grid and three
 * furnace slots, appended after the menu's own slots when it is opened with the crafting tablet
 * item in hand. Each change to the grid recomputes the result through CraftingMenuInvoker. A
 * blueprint set through ctt$setGhostRecipe looks up a crafting recipe, records which items each
 * cell accepts, and refills the grid one item per cell per pass, first from the player's main
 * inventory and then by spending EMC. The furnace state is read from the tablet stack at
 * construction, advanced by ctt$tickFurnace, mirrored into four data slots for the client and
 * written back onto the stack. Shift-clicks on the added slots and some clicks on the grid and on
 * menu slots 11 to 26 are handled here, and closing the menu returns the grid contents or turns
 * them into EMC.
 */
package dev.ixtaza.mixin;

import dev.ixtaza.IxtaZa;
import dev.ixtaza.inventory.CraftingTabletMenuExtension;
import dev.ixtaza.inventory.TabletCraftingGrid;
import dev.ixtaza.inventory.TabletFurnaceFuelSlot;
import dev.ixtaza.inventory.TabletFurnaceOutputSlot;
import dev.ixtaza.inventory.TabletFurnaceState;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.neoforged.neoforge.event.EventHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the Crafting Tablet's own blueprint/craft/furnace slots directly to ProjectE's transmutation GUI.
 */
@Mixin(value = TransmutationContainer.class, remap = false)
public abstract class TransmutationContainerMixin implements CraftingTabletMenuExtension {
	/**
	 * Pixel positions of the added slots relative to the menu's origin; the negative x values
	 * place every added slot to the left of the base screen. The grid's top-left cell sits at
	 * (-108, 39), and each further row or column adds 18.
	 */
	@Unique private static final int CTT_INPUT_X = -108;
	@Unique private static final int CTT_INPUT_Y = 39;
	@Unique private static final int CTT_RESULT_X = -36;
	@Unique private static final int CTT_RESULT_Y = 57;
	@Unique private static final int CTT_FURNACE_INPUT_X = -104;
	@Unique private static final int CTT_FURNACE_INPUT_Y = 126;
	/**
	 * The fuel slot shares the furnace input's column and sits 24 pixels below it.
	 */
	@Unique private static final int CTT_FURNACE_FUEL_X = CTT_FURNACE_INPUT_X;
	@Unique private static final int CTT_FURNACE_FUEL_Y = 150;
	@Unique private static final int CTT_FURNACE_OUTPUT_X = -42;
	@Unique private static final int CTT_FURNACE_OUTPUT_Y = 138;

	/**
	 * Set only when the menu was opened holding the crafting tablet. While it is false the extra
	 * slots are never added, and the injected hooks and the state-changing extension methods
	 * return early.
	 */
	@Unique private boolean ctt$active;
	@Unique private TabletCraftingGrid ctt$craftingGrid;
	@Unique private ResultContainer ctt$craftingResult;
	/**
	 * Menu indices of the added slots, -1 until the constructor hook appends them; the nine inputs
	 * follow the result slot directly.
	 */
	@Unique private int ctt$resultSlotIndex = -1;
	@Unique private int ctt$inputStartSlotIndex = -1;

	@Unique private SimpleContainer ctt$furnaceInventory;
	/**
	 * The held tablet stack itself, captured at construction; furnace state is loaded from this
	 * stack and saved back onto it.
	 */
	@Unique private ItemStack ctt$tabletStack = ItemStack.EMPTY;
	@Unique private int ctt$furnaceStartSlotIndex = -1;
	@Unique private int ctt$furnaceBurnTime;
	@Unique private int ctt$furnaceBurnDuration;
	@Unique private int ctt$furnaceCookTime;
	/**
	 * Default cook duration until stored state or the current recipe overrides it.
	 */
	@Unique private int ctt$furnaceCookDuration = 200;
	/**
	 * Four synced values: index 0 is burn time, 1 is burn duration, 2 is cook time and 3 is cook
	 * duration.
	 */
	@Unique private SimpleContainerData ctt$furnaceData;

	// Blueprint state for the 3x3 crafting grid. The furnace slots are never blueprint slots.
	@Unique private final ItemStack[] ctt$blueprintDisplay = {
			ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
			ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
			ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
	};
	/**
	 * For each grid cell, the items a blueprint accepts there. It starts as the player's chosen
	 * item and is replaced by all options of the matching recipe ingredient when one is found.
	 */
	@Unique private final List<ItemStack>[] ctt$blueprintCandidates = ctt$newCandidateArray();
	/**
	 * True while a blueprint is shown. On the server it is set only after ctt$blueprintRecipe has
	 * resolved; the client sets it without any recipe.
	 */
	@Unique private boolean ctt$blueprintActive;
	@Unique private RecipeHolder<CraftingRecipe> ctt$blueprintRecipe;
	/**
	 * Raised just before the result slot's onTake during a quick-move craft, and cleared by the
	 * next read through ctt$consumeSuppressNextResultHook.
	 */
	@Unique private boolean ctt$suppressNextResultHook;

	@Shadow protected abstract Slot addSlot(Slot slot);

	/**
	 * Runs after the original constructor, so the base slots already exist and the appended
	 * indices start after them. For example, with 50 base slots the result is slot 50, the grid is
	 * 51 to 59 and the furnace is 60 to 62. Grid cell i maps to row i / 3 and column i % 3, so
	 * cell 7 sits at (-90, 75).
	 */
	@Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/InteractionHand;I)V", at = @At("TAIL"))
	private void ctt$attachCraftingGrid(int windowId, Inventory playerInv, InteractionHand hand, int selected, CallbackInfo ci) {
		Player player = playerInv.player;
		if (!player.getItemInHand(hand).is(IxtaZa.CRAFTING_TABLET.get())) {
			return;
		}

		this.ctt$active = true;
		this.ctt$tabletStack = player.getItemInHand(hand);
		AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
		this.ctt$craftingGrid = new TabletCraftingGrid(menu);
		this.ctt$craftingResult = new ResultContainer();

		this.ctt$resultSlotIndex = menu.slots.size();
		this.ctt$inputStartSlotIndex = this.ctt$resultSlotIndex + 1;
		this.addSlot(new ResultSlot(player, this.ctt$craftingGrid, this.ctt$craftingResult, 0, CTT_RESULT_X, CTT_RESULT_Y));
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				int craftingIndex = column + row * 3;
				this.addSlot(new Slot(this.ctt$craftingGrid, craftingIndex, CTT_INPUT_X + column * 18, CTT_INPUT_Y + row * 18));
			}
		}

		this.ctt$furnaceInventory = new SimpleContainer(3);
		TabletFurnaceState storedFurnace = TabletFurnaceState.load(this.ctt$tabletStack, player.level().registryAccess());
		// Items are copied out of the loaded state, so the furnace container holds its own stacks.
		this.ctt$furnaceInventory.setItem(0, storedFurnace.input.copy());
		this.ctt$furnaceInventory.setItem(1, storedFurnace.fuel.copy());
		this.ctt$furnaceInventory.setItem(2, storedFurnace.output.copy());
		this.ctt$furnaceBurnTime = storedFurnace.burnTime;
		this.ctt$furnaceBurnDuration = storedFurnace.burnDuration;
		this.ctt$furnaceCookTime = storedFurnace.cookTime;
		this.ctt$furnaceCookDuration = storedFurnace.cookDuration;
		this.ctt$furnaceData = new SimpleContainerData(4);
		// Fills the data slots before they are registered, so the registered data already holds
		// the loaded values.
		this.ctt$syncFurnaceProgress();
		((AbstractContainerMenuInvoker) menu).ctt$addDataSlots(this.ctt$furnaceData);
		this.ctt$furnaceStartSlotIndex = menu.slots.size();
		this.addSlot(new Slot(this.ctt$furnaceInventory, 0, CTT_FURNACE_INPUT_X, CTT_FURNACE_INPUT_Y));
		this.addSlot(new TabletFurnaceFuelSlot(this.ctt$furnaceInventory, 1, CTT_FURNACE_FUEL_X, CTT_FURNACE_FUEL_Y));
		this.addSlot(new TabletFurnaceOutputSlot(this.ctt$furnaceInventory, 2, CTT_FURNACE_OUTPUT_X, CTT_FURNACE_OUTPUT_Y));

		// Each grid change recomputes the result slot from the grid contents, using the player and
		// menu captured at construction.
		this.ctt$craftingGrid.ctt$setChangeListener(() -> CraftingMenuInvoker.ctt$updateCraftingResult(
				menu,
				player.level(),
				player,
				this.ctt$craftingGrid,
				this.ctt$craftingResult,
				null)
		);
	}

	/**
	 * Handles shift-clicks on the added slots and leaves lower indices to the original method. A
	 * grid cell clears the blueprint and returns its whole stack to the player, and a furnace slot
	 * goes through ctt$returnFurnaceSlot; both then return EMPTY.
	 */
	@Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
	private void ctt$protectCraftingSlots(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
		if (!this.ctt$active || this.ctt$resultSlotIndex < 0 || slotIndex < this.ctt$resultSlotIndex) {
			return;
		}

		// The inputs occupy the nine indices after the result slot, for example 51 to 59 when the
		// result is 50.
		if (slotIndex >= this.ctt$inputStartSlotIndex && slotIndex < this.ctt$inputStartSlotIndex + 9) {
			this.ctt$clearBlueprintOnly();
			int craftingIndex = slotIndex - this.ctt$inputStartSlotIndex;
			this.ctt$returnCraftingSlot(player, craftingIndex);
			cir.setReturnValue(ItemStack.EMPTY);
			return;
		}
		// The furnace slots are the three indices starting at ctt$furnaceStartSlotIndex, for
		// example 60 to 62.
		if (this.ctt$furnaceStartSlotIndex >= 0 && slotIndex >= this.ctt$furnaceStartSlotIndex) {
			if (slotIndex < this.ctt$furnaceStartSlotIndex + 3) {
				this.ctt$returnFurnaceSlot(player, slotIndex - this.ctt$furnaceStartSlotIndex);
				cir.setReturnValue(ItemStack.EMPTY);
				return;
			}
		}
		if (slotIndex == this.ctt$resultSlotIndex) {
			AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
			Slot resultSlot = menu.getSlot(slotIndex);
			if (resultSlot == null || !resultSlot.hasItem()) {
				cir.setReturnValue(ItemStack.EMPTY);
				return;
			}
			ItemStack liveResult = resultSlot.getItem();
			ItemStack craftedCopy = liveResult.copy();
			// Targets the 36 menu slots just before the result slot, with the start clamped at 0;
			// with the result at 50 that range is 14 to 49.
			int playerStart = Math.max(0, this.ctt$resultSlotIndex - 36);
			boolean moved = ((AbstractContainerMenuInvoker) menu).ctt$moveItemStackTo(liveResult, playerStart, this.ctt$resultSlotIndex, true);
			if (!moved) {
				cir.setReturnValue(ItemStack.EMPTY);
				return;
			}
			// Given both the leftover and the copy taken before the move, the slot can work out
			// how many items were moved.
			resultSlot.onQuickCraft(liveResult, craftedCopy);
			if (liveResult.isEmpty()) {
				resultSlot.setByPlayer(ItemStack.EMPTY);
			} else {
				resultSlot.setChanged();
			}
			// Raised before onTake, so the next read of ctt$consumeSuppressNextResultHook reports
			// this quick-move. ctt$onCrafted then learns the item and refills the blueprint here.
			this.ctt$suppressNextResultHook = true;
			resultSlot.onTake(player, liveResult);
			this.ctt$onCrafted(player, craftedCopy);
			cir.setReturnValue(craftedCopy);
			return;
		}
		// Any other index at or above the result slot is refused.
		cir.setReturnValue(ItemStack.EMPTY);
	}

	/**
	 * On menu close, and on the server only, empties the grid. Stacks are converted to EMC or
	 * returned while the player is alive and connected, and dropped otherwise. The result is then
	 * cleared, the furnace saved onto the tablet and the blueprint dropped.
	 */
	@Inject(method = "removed", at = @At("TAIL"))
	private void ctt$returnCraftingContents(Player player, CallbackInfo ci) {
		if (!this.ctt$active || this.ctt$craftingGrid == null || player.level().isClientSide) {
			return;
		}
		// A player that is not a ServerPlayer counts as connected.
		boolean returnToInventory = player.isAlive() && (!(player instanceof ServerPlayer serverPlayer) || !serverPlayer.hasDisconnected());
		for (int i = 0; i < this.ctt$craftingGrid.getContainerSize(); i++) {
			ItemStack stack = this.ctt$craftingGrid.removeItemNoUpdate(i);
			if (!stack.isEmpty()) {
				if (returnToInventory) {
					this.ctt$returnOrTransmuteStack(player, stack);
				} else {
					player.drop(stack, false);
				}
			}
		}
		this.ctt$craftingResult.clearContent();
		this.ctt$persistFurnaceState(player);
		this.ctt$clearBlueprintOnly();
	}

	/**
	 * Turns nine transferred stacks into a blueprint. Each entry is reduced to a single item, and
	 * if any entry held more than one, the fill runs 64 passes instead of 1. A null list, or a
	 * list of any other size, is ignored.
	 */
	@Unique
	private void ctt$setBlueprint(Player player, List<ItemStack> transferred) {
		if (!this.ctt$active || transferred == null || transferred.size() != 9 || this.ctt$craftingGrid == null) {
			return;
		}
		boolean maxTransfer = false;
		List<ItemStack> normalized = new ArrayList<>(9);
		for (int i = 0; i < 9; i++) {
			ItemStack stack = transferred.get(i);
			if (stack != null && !stack.isEmpty() && stack.getCount() > 1) {
				maxTransfer = true;
			}
			normalized.add(stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
		}
		// The old blueprint is cleared before the display is written, so candidates from a
		// previous recipe never remain.
		this.ctt$clearBlueprintOnly();
		for (int i = 0; i < 9; i++) {
			this.ctt$blueprintDisplay[i] = normalized.get(i).isEmpty() ? ItemStack.EMPTY : normalized.get(i).copyWithCount(1);
		}
		// The client only shows the ghost items; recipe lookup, emptying the grid and filling it
		// happen on the server.
		if (player.level().isClientSide) {
			this.ctt$blueprintActive = true;
			return;
		}

		CraftingInput input = CraftingInput.of(3, 3, normalized);
		this.ctt$blueprintRecipe = player.level().getRecipeManager()
				.getRecipeFor(RecipeType.CRAFTING, input, player.level())
				.orElse(null);
		// When no recipe fits the pattern, the blueprint is discarded entirely and the grid items
		// stay where they are.
		if (this.ctt$blueprintRecipe == null) {
			this.ctt$clearBlueprintOnly();
			this.ctt$updateCraftingResult(player);
			return;
		}
		this.ctt$buildCandidateGrid(this.ctt$blueprintRecipe, normalized);
		this.ctt$blueprintActive = true;
		// Whatever sat in the grid goes back to the player's inventory, not to EMC, before the
		// blueprint fill starts.
		for (int i = 0; i < 9; i++) {
			ItemStack old = this.ctt$craftingGrid.removeItemNoUpdate(i);
			if (!old.isEmpty()) {
				ctt$returnStack(player, old);
			}
		}
		this.ctt$craftingResult.clearContent();
		this.ctt$fillBlueprint(player, maxTransfer ? 64 : 1);
		this.ctt$updateCraftingResult(player);
	}

	/**
	 * Each pass adds at most one item to every blueprint cell that can take more, first from the
	 * player's main inventory and then, for cells still unfilled in that pass, by buying one with
	 * EMC. The loop ends early on a pass that moves nothing, so 64 passes stop once the stacks are
	 * full or the sources run out. For example, a cell holding 62 of an item that stacks to 64
	 * gains two items and is then skipped.
	 */
	@Unique
	private void ctt$fillBlueprint(Player player, int passes) {
		if (!this.ctt$blueprintActive || this.ctt$blueprintRecipe == null
				|| this.ctt$craftingGrid == null || player.level().isClientSide) {
			return;
		}
		for (int pass = 0; pass < passes; pass++) {
			boolean movedAnything = false;
			// Marks the cells served from the inventory, so the EMC loop does not add a second
			// item to them in the same pass.
			boolean[] filledThisPass = new boolean[9];
			for (int i = 0; i < 9; i++) {
				if (this.ctt$blueprintDisplay[i].isEmpty() || !this.ctt$slotCanAcceptAnother(i)) {
					continue;
				}
				List<ItemStack> eligible = this.ctt$eligibleCandidatesForSlot(i);
				ItemStack moved = this.ctt$takeOneFromInventory(player, eligible);
				if (!moved.isEmpty()) {
					this.ctt$putOneInCraftingSlot(i, moved);
					filledThisPass[i] = true;
					movedAnything = true;
				}
			}
			for (int i = 0; i < 9; i++) {
				if (filledThisPass[i] || this.ctt$blueprintDisplay[i].isEmpty() || !this.ctt$slotCanAcceptAnother(i)) {
					continue;
				}
				List<ItemStack> eligible = this.ctt$eligibleCandidatesForSlot(i);
				ItemStack moved = this.ctt$takeOneFromEmc(player, eligible);
				if (!moved.isEmpty()) {
					this.ctt$putOneInCraftingSlot(i, moved);
					filledThisPass[i] = true;
					movedAnything = true;
				}
			}
			if (!movedAnything) {
				break;
			}
		}
		this.ctt$craftingGrid.setChanged();
	}

	/**
	 * A cell with no candidates (an empty blueprint cell, or a cleared blueprint) never accepts
	 * another item, while an empty cell always does. A partly filled cell accepts only below its
	 * max stack size, and only if its item is still one of the candidates.
	 */
	@Unique
	private boolean ctt$slotCanAcceptAnother(int index) {
		List<ItemStack> candidates = this.ctt$blueprintCandidates[index];
		if (candidates == null || candidates.isEmpty()) {
			return false;
		}
		ItemStack current = this.ctt$craftingGrid.getItem(index);
		if (current.isEmpty()) {
			return true;
		}
		if (current.getCount() >= current.getMaxStackSize()) {
			return false;
		}
		return ctt$matchesAny(current, candidates);
	}

	/**
	 * Once a cell holds an item, only that exact item with the same components can be added, so a
	 * cell never mixes variants of one ingredient.
	 */
	@Unique
	private List<ItemStack> ctt$eligibleCandidatesForSlot(int index) {
		ItemStack current = this.ctt$craftingGrid.getItem(index);
		if (!current.isEmpty()) {
			return List.of(current.copyWithCount(1));
		}
		return this.ctt$blueprintCandidates[index];
	}

	/**
	 * Scans the main inventory list in order and takes one item from the first stack that matches
	 * any candidate, shrinking that stack in place.
	 */
	@Unique
	private ItemStack ctt$takeOneFromInventory(Player player, List<ItemStack> candidates) {
		if (candidates == null || candidates.isEmpty()) {
			return ItemStack.EMPTY;
		}
		List<ItemStack> inventory = player.getInventory().items;
		for (int slot = 0; slot < inventory.size(); slot++) {
			ItemStack available = inventory.get(slot);
			if (!available.isEmpty() && ctt$matchesAny(available, candidates)) {
				ItemStack one = available.copyWithCount(1);
				available.shrink(1);
				return one;
			}
		}
		return ItemStack.EMPTY;
	}

	/**
	 * Buys one item of the first candidate, in list order, that has a positive EMC value, is in
	 * the player's knowledge and is affordable. Its full value is removed from the available EMC.
	 */
	@Unique
	private ItemStack ctt$takeOneFromEmc(Player player, List<ItemStack> candidates) {
		if (candidates == null || candidates.isEmpty() || player.level().isClientSide) {
			return ItemStack.EMPTY;
		}
		TransmutationContainer self = (TransmutationContainer) (Object) this;
		for (ItemStack candidate : candidates) {
			if (candidate == null || candidate.isEmpty()) {
				continue;
			}
			ItemStack one = candidate.copyWithCount(1);
			long value = IEMCProxy.INSTANCE.getValue(one);
			if (value <= 0 || !self.transmutationInventory.provider.hasKnowledge(one)) {
				continue;
			}
			BigInteger cost = BigInteger.valueOf(value);
			if (self.transmutationInventory.getAvailableEmc().compareTo(cost) >= 0) {
				self.transmutationInventory.removeEmc(cost);
				return one;
			}
		}
		return ItemStack.EMPTY;
	}

	/**
	 * An empty cell is set through its menu slot, found by offsetting from the input start index;
	 * an occupied cell simply grows by one.
	 */
	@Unique
	private void ctt$putOneInCraftingSlot(int index, ItemStack one) {
		ItemStack current = this.ctt$craftingGrid.getItem(index);
		if (current.isEmpty()) {
			AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
			Slot slot = menu.getSlot(this.ctt$inputStartSlotIndex + index);
			slot.setByPlayer(one.copyWithCount(1));
			slot.setChanged();
		} else {
			current.grow(1);
		}
	}

	/**
	 * Fills each cell's candidates with the selected item. For shaped and shapeless recipes, these
	 * are then widened to the options of the ingredient that covers the cell; other recipe types
	 * keep only the selected items.
	 */
	@Unique
	private void ctt$buildCandidateGrid(RecipeHolder<CraftingRecipe> holder, List<ItemStack> selected) {
		for (int i = 0; i < 9; i++) {
			this.ctt$blueprintCandidates[i].clear();
			if (!selected.get(i).isEmpty()) {
				this.ctt$blueprintCandidates[i].add(selected.get(i).copyWithCount(1));
			}
		}
		CraftingRecipe recipe = holder.value();
		if (recipe instanceof ShapedRecipe shaped) {
			List<Ingredient> ingredients = shaped.getIngredients();
			int width = shaped.getWidth();
			int height = shaped.getHeight();
			// The pattern may sit anywhere in the grid, and mirrored.
			int top = 2;
			// top and left become the smallest row and column that hold an item, which is where
			// the pattern starts in the grid; with nothing selected, both stay 2.
			int left = 2;
			for (int i = 0; i < 9; i++) {
				if (!selected.get(i).isEmpty()) {
					top = Math.min(top, i / 3);
					left = Math.min(left, i % 3);
				}
			}
			// Any ingredient that rejects the item at its unmirrored position marks the pattern as
			// mirrored. For a 2x2 pattern at top 1 and left 1, ingredient i is checked at cell (1
			// + i / 2) * 3 + 1 + i % 2, which gives cells 4, 5, 7 and 8.
			boolean mirrored = false;
			for (int i = 0; i < width * height && i < ingredients.size(); i++) {
				mirrored |= !ingredients.get(i).test(selected.get((top + i / width) * 3 + left + i % width));
			}
			for (int row = 0; row < height && row < 3; row++) {
				for (int col = 0; col < width && col < 3; col++) {
					int ingredientIndex = row * width + col;
					if (ingredientIndex < ingredients.size()) {
						// When the pattern is mirrored, column col maps to width - 1 - col, so in
						// a width-3 pattern column 0 fills the third column of the placement.
						this.ctt$replaceCandidates((top + row) * 3 + left + (mirrored ? width - 1 - col : col), ingredients.get(ingredientIndex));
					}
				}
			}
		} else if (recipe instanceof ShapelessRecipe shapeless) {
			// Each non-empty ingredient claims the first unclaimed cell whose selected item it
			// accepts, so two identical ingredients land on two different cells.
			boolean[] assigned = new boolean[9];
			for (Ingredient ingredient : shapeless.getIngredients()) {
				if (ingredient == null || ingredient.isEmpty()) {
					continue;
				}
				for (int gridIndex = 0; gridIndex < 9; gridIndex++) {
					if (!assigned[gridIndex] && ingredient.test(selected.get(gridIndex))) {
						assigned[gridIndex] = true;
						this.ctt$replaceCandidates(gridIndex, ingredient);
						break;
					}
				}
			}
		}
	}

	/**
	 * Out-of-range cells, empty ingredients and ingredients with no listed items leave the cell's
	 * existing candidates in place.
	 */
	@Unique
	private void ctt$replaceCandidates(int gridIndex, Ingredient ingredient) {
		if (gridIndex < 0 || gridIndex >= 9 || ingredient == null || ingredient.isEmpty()) {
			return;
		}
		ItemStack[] options = ingredient.getItems();
		if (options.length == 0) {
			return;
		}
		this.ctt$blueprintCandidates[gridIndex].clear();
		for (ItemStack option : options) {
			if (option != null && !option.isEmpty()) {
				this.ctt$blueprintCandidates[gridIndex].add(option.copyWithCount(1));
			}
		}
	}

	/**
	 * Matches by item and components; the count is ignored, and empty candidates never match.
	 */
	@Unique
	private static boolean ctt$matchesAny(ItemStack stack, List<ItemStack> candidates) {
		for (ItemStack candidate : candidates) {
			if (!candidate.isEmpty() && ItemStack.isSameItemSameComponents(stack, candidate)) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private static List<ItemStack>[] ctt$newCandidateArray() {
		// Builds nine separate mutable lists. The unchecked cast is needed because Java cannot
		// create a generic array directly.
		@SuppressWarnings("unchecked")
		List<ItemStack>[] array = (List<ItemStack>[]) new List[9];
		for (int i = 0; i < array.length; i++) {
			array[i] = new ArrayList<>();
		}
		return array;
	}

	/**
	 * Recomputes the result from the grid and pushes the slot changes out at once.
	 */
	@Unique
	private void ctt$updateCraftingResult(Player player) {
		if (this.ctt$craftingGrid == null || this.ctt$craftingResult == null) {
			return;
		}
		AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
		CraftingMenuInvoker.ctt$updateCraftingResult(menu, player.level(), player, this.ctt$craftingGrid, this.ctt$craftingResult, null);
		menu.broadcastChanges();
	}

	/**
	 * A stack with a positive sell value whose item is known becomes EMC worth the sell value
	 * times the count; for example, 8 per item times 5 items adds 40. Any other stack is returned
	 * to the player.
	 */
	@Unique
	private void ctt$returnOrTransmuteStack(Player player, ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return;
		}
		ItemStack one = stack.copyWithCount(1);
		TransmutationContainer self = (TransmutationContainer) (Object) this;
		long emc = IEMCProxy.INSTANCE.getSellValue(stack);
		if (emc > 0 && self.transmutationInventory.provider.hasKnowledge(one)) {
			BigInteger totalEmc = BigInteger.valueOf(emc).multiply(BigInteger.valueOf(stack.getCount()));
			self.transmutationInventory.addEmc(totalEmc);
		} else {
			ctt$returnStack(player, stack);
		}
	}

	/**
	 * Adds a copy to the inventory, and on the server drops whatever does not fit at the player;
	 * on the client the leftover is not dropped.
	 */
	@Unique
	private static void ctt$returnStack(Player player, ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		ItemStack remaining = stack.copy();
		player.getInventory().add(remaining);
		if (!remaining.isEmpty() && !player.level().isClientSide) {
			player.drop(remaining, false);
		}
	}

	/**
	 * Adds an item to the player's knowledge when it has a positive EMC value and is not yet
	 * known; it is used for crafted and smelted outputs.
	 */
	@Unique
	private void ctt$autoLearnCrafted(Player player, ItemStack stack) {
		if (player.level().isClientSide || stack == null || stack.isEmpty()) {
			return;
		}
		ItemStack one = stack.copyWithCount(1);
		if (IEMCProxy.INSTANCE.getValue(one) <= 0) {
			return;
		}
		TransmutationContainer self = (TransmutationContainer) (Object) this;
		if (!self.transmutationInventory.provider.hasKnowledge(one)) {
			self.transmutationInventory.handleKnowledge(one);
		}
	}

	/**
	 * Buys a single item from menu slots 11 to 26 onto the cursor with a left click. It returns
	 * false, leaving the click to normal handling, only when the slot is out of range, empty or
	 * has no EMC value. A cursor holding a different item or a full stack, or too little EMC,
	 * still returns true, so the click is consumed with nothing happening.
	 */
	@Unique
	private boolean ctt$takeOneTransmutationItem(Player player, int slotId) {
		if (slotId < 11 || slotId > 26) {
			return false;
		}
		AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
		Slot slot = menu.getSlot(slotId);
		if (slot == null || !slot.hasItem()) {
			return false;
		}
		ItemStack offered = slot.getItem();
		long emc = IEMCProxy.INSTANCE.getValue(offered);
		if (emc <= 0) {
			return false;
		}
		ItemStack one = offered.copyWithCount(1);
		ItemStack carried = menu.getCarried();
		if (!carried.isEmpty() && (!ItemStack.isSameItemSameComponents(carried, one) || carried.getCount() >= carried.getMaxStackSize())) {
			return true;
		}
		BigInteger cost = BigInteger.valueOf(emc);
		TransmutationContainer self = (TransmutationContainer) (Object) this;
		if (self.transmutationInventory.getAvailableEmc().compareTo(cost) < 0) {
			return true;
		}
		if (carried.isEmpty()) {
			menu.setCarried(one);
		} else {
			carried.grow(1);
			menu.setCarried(carried);
		}
		// The cursor changes on both sides, but the EMC is deducted on the server only.
		if (!player.level().isClientSide) {
			self.transmutationInventory.removeEmc(cost);
		}
		return true;
	}

	/**
	 * Looks up a smelting recipe for the input slot; it returns null when the furnace is absent or
	 * the input is empty.
	 */
	@Unique
	private RecipeHolder<SmeltingRecipe> ctt$getSmeltingRecipe(Player player) {
		if (this.ctt$furnaceInventory == null) {
			return null;
		}
		ItemStack input = this.ctt$furnaceInventory.getItem(0);
		if (input.isEmpty()) {
			return null;
		}
		SingleRecipeInput recipeInput = new SingleRecipeInput(input);
		return player.level().getRecipeManager().getRecipeFor(RecipeType.SMELTING, recipeInput, player.level()).orElse(null);
	}

	/**
	 * Smelting is possible only when the assembled result fits into the output slot. With 60 of
	 * the same item in a slot of max 64, a result of 1 fits (61) and a result of 5 does not (65).
	 */
	@Unique
	private boolean ctt$canSmelt(Player player, RecipeHolder<SmeltingRecipe> recipe) {
		if (recipe == null || this.ctt$furnaceInventory == null) {
			return false;
		}
		ItemStack input = this.ctt$furnaceInventory.getItem(0);
		if (input.isEmpty()) {
			return false;
		}
		ItemStack result = recipe.value().assemble(new SingleRecipeInput(input), player.level().registryAccess());
		if (result.isEmpty()) {
			return false;
		}
		ItemStack output = this.ctt$furnaceInventory.getItem(2);
		if (output.isEmpty()) {
			return result.getCount() <= result.getMaxStackSize();
		}
		if (!ItemStack.isSameItemSameComponents(output, result)) {
			return false;
		}
		return output.getCount() + result.getCount() <= output.getMaxStackSize();
	}

	/**
	 * Consumes one fuel item. The remainder is read before shrinking: if the fuel stack empties,
	 * the remainder takes its place in the fuel slot, and otherwise it is handed to the player.
	 */
	@Unique
	private void ctt$consumeFurnaceFuel(Player player) {
		if (this.ctt$furnaceInventory == null) {
			return;
		}
		ItemStack fuel = this.ctt$furnaceInventory.getItem(1);
		if (fuel.isEmpty()) {
			return;
		}
		ItemStack remainder = fuel.getCraftingRemainingItem();
		fuel.shrink(1);
		if (fuel.isEmpty()) {
			this.ctt$furnaceInventory.setItem(1, remainder.isEmpty() ? ItemStack.EMPTY : remainder);
		} else if (!remainder.isEmpty()) {
			ctt$returnStack(player, remainder);
		}
	}

	/**
	 * Checks ctt$canSmelt again, then takes one input item and either copies the result into an
	 * empty output or grows the existing stack by the result's count.
	 */
	@Unique
	private void ctt$finishSmelt(Player player, RecipeHolder<SmeltingRecipe> recipe) {
		if (recipe == null || this.ctt$furnaceInventory == null || !ctt$canSmelt(player, recipe)) {
			return;
		}
		ItemStack input = this.ctt$furnaceInventory.getItem(0);
		ItemStack result = recipe.value().assemble(new SingleRecipeInput(input), player.level().registryAccess());
		ItemStack output = this.ctt$furnaceInventory.getItem(2);
		input.shrink(1);
		if (input.isEmpty()) {
			this.ctt$furnaceInventory.setItem(0, ItemStack.EMPTY);
		}
		if (output.isEmpty()) {
			this.ctt$furnaceInventory.setItem(2, result.copy());
		} else {
			output.grow(result.getCount());
		}
		this.ctt$furnaceInventory.setChanged();
	}

	/**
	 * Drops the blueprint without touching the items in the grid.
	 */
	@Unique
	private void ctt$clearBlueprintOnly() {
		this.ctt$blueprintActive = false;
		this.ctt$blueprintRecipe = null;
		Arrays.fill(this.ctt$blueprintDisplay, ItemStack.EMPTY);
		for (List<ItemStack> candidates : this.ctt$blueprintCandidates) {
			candidates.clear();
		}
	}

	@Override
	public boolean ctt$isCraftingTablet() {
		return this.ctt$active;
	}

	@Override
	public int ctt$getCraftingResultSlot() {
		return this.ctt$resultSlotIndex;
	}

	@Override
	public int ctt$getCraftingInputStartSlot() {
		return this.ctt$inputStartSlotIndex;
	}

	@Override
	public int ctt$getFurnaceStartSlot() {
		return this.ctt$furnaceStartSlotIndex;
	}

	@Override
	public int ctt$getFurnaceBurnTime() {
		// These getters read the synced data, so they also work on the client. Negative values are
		// clamped to 0, and an absent data object reports 0.
		return this.ctt$furnaceData == null ? 0 : Math.max(0, this.ctt$furnaceData.get(0));
	}

	@Override
	public int ctt$getFurnaceBurnDuration() {
		return this.ctt$furnaceData == null ? 0 : Math.max(0, this.ctt$furnaceData.get(1));
	}

	@Override
	public int ctt$getFurnaceCookTime() {
		return this.ctt$furnaceData == null ? 0 : Math.max(0, this.ctt$furnaceData.get(2));
	}

	@Override
	public int ctt$getFurnaceCookDuration() {
		// Never reports a cook duration below 1, and reports 200 when there is no data.
		return this.ctt$furnaceData == null ? 200 : Math.max(1, this.ctt$furnaceData.get(3));
	}

	@Override
	public boolean ctt$hasGhostRecipe() {
		return this.ctt$blueprintActive;
	}

	@Override
	public List<ItemStack> ctt$getGhostIngredients() {
		List<ItemStack> copy = new ArrayList<>(9);
		for (ItemStack stack : this.ctt$blueprintDisplay) {
			copy.add(stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
		}
		return copy;
	}

	@Override
	public ItemStack ctt$getGhostResultDisplay() {
		return ItemStack.EMPTY;
	}

	@Override
	public void ctt$setGhostRecipe(Player player, List<ItemStack> ingredients) {
		ctt$setBlueprint(player, ingredients);
	}

	/**
	 * Returns true when this method fully handled the click. Left pickups on slots 11 to 26 buy
	 * one item. Any click on a grid cell drops an active blueprint, and a right pickup with an
	 * empty cursor also returns the whole cell to the inventory. A right pickup while holding
	 * something, and other clicks on a grid cell, return false so normal handling continues.
	 */
	@Override
	public boolean ctt$handleSpecialClick(Player player, int slotId, int button, ClickType clickType) {
		if (!this.ctt$active) {
			return false;
		}
		if (button == 0 && slotId >= 11 && slotId <= 26
				&& (clickType == ClickType.PICKUP || clickType == ClickType.PICKUP_ALL)) {
			return ctt$takeOneTransmutationItem(player, slotId);
		}
		if (slotId >= this.ctt$inputStartSlotIndex && slotId < this.ctt$inputStartSlotIndex + 9) {
			if (this.ctt$blueprintActive) {
				this.ctt$clearBlueprintOnly();
			}
			// Right-click with an empty cursor returns the whole slot to the player's inventory.
			if (clickType == ClickType.PICKUP && button == 1) {
				AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
				if (!menu.getCarried().isEmpty()) {
					return false;
				}
				Slot slot = menu.getSlot(slotId);
				if (slot != null && slot.hasItem()) {
					ItemStack stack = slot.getItem().copy();
					slot.setByPlayer(ItemStack.EMPTY);
					slot.setChanged();
					ctt$returnStack(player, stack);
					this.ctt$craftingGrid.setChanged();
					menu.broadcastChanges();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drops the blueprint and returns every grid stack to the player's inventory without
	 * converting anything to EMC, then clears the result and syncs.
	 */
	@Override
	public void ctt$clearCrafting(Player player) {
		if (!this.ctt$active || this.ctt$craftingGrid == null) {
			return;
		}
		this.ctt$clearBlueprintOnly();
		for (int i = 0; i < this.ctt$craftingGrid.getContainerSize(); i++) {
			ItemStack stack = this.ctt$craftingGrid.removeItemNoUpdate(i);
			if (!stack.isEmpty()) {
				ctt$returnStack(player, stack);
			}
		}
		this.ctt$craftingResult.clearContent();
		this.ctt$craftingGrid.setChanged();
		((AbstractContainerMenu) (Object) this).broadcastChanges();
	}

	/**
	 * Returns one grid cell's stack, for indices 0 to 8; an active blueprint is cleared even when
	 * the cell was empty.
	 */
	@Override
	public void ctt$returnCraftingSlot(Player player, int craftingIndex) {
		if (!this.ctt$active || this.ctt$craftingGrid == null || craftingIndex < 0 || craftingIndex >= 9) {
			return;
		}
		this.ctt$clearBlueprintOnly();
		ItemStack stack = this.ctt$craftingGrid.removeItemNoUpdate(craftingIndex);
		if (!stack.isEmpty()) {
			ctt$returnStack(player, stack);
			this.ctt$craftingGrid.setChanged();
			((AbstractContainerMenu) (Object) this).broadcastChanges();
		}
	}

	/**
	 * Returns one furnace slot, for indices 0 to 2. Removing the input resets cook progress, and
	 * taking the output first runs the smelted-output hook. The state is then synced, saved onto
	 * the tablet and broadcast.
	 */
	@Override
	public void ctt$returnFurnaceSlot(Player player, int furnaceIndex) {
		if (!this.ctt$active || this.ctt$furnaceInventory == null || furnaceIndex < 0 || furnaceIndex >= 3) {
			return;
		}
		ItemStack stack = this.ctt$furnaceInventory.removeItemNoUpdate(furnaceIndex);
		if (stack.isEmpty()) {
			return;
		}
		if (furnaceIndex == 0) {
			this.ctt$furnaceCookTime = 0;
		}
		if (furnaceIndex == 2) {
			ctt$onFurnaceOutputTaken(player, stack);
		}
		ctt$returnStack(player, stack);
		this.ctt$furnaceInventory.setChanged();
		ctt$syncFurnaceProgress();
		ctt$persistFurnaceState(player);
		((AbstractContainerMenu) (Object) this).broadcastChanges();
	}

	/**
	 * After a craft, on the server, learns the crafted item and refills an active blueprint by one
	 * pass; the result is recomputed on both sides.
	 */
	@Override
	public void ctt$onCrafted(Player player, ItemStack craftedStack) {
		if (!this.ctt$active || craftedStack == null || craftedStack.isEmpty()) {
			return;
		}
		if (!player.level().isClientSide) {
			ctt$autoLearnCrafted(player, craftedStack);
			if (this.ctt$blueprintActive) {
				this.ctt$fillBlueprint(player, 1);
			}
		}
		ctt$updateCraftingResult(player);
	}

	/**
	 * On the server, learns the smelted item and fires the platform's smelted event with a copy of
	 * the stack.
	 */
	@Override
	public void ctt$onFurnaceOutputTaken(Player player, ItemStack smeltedStack) {
		if (!this.ctt$active || smeltedStack == null || smeltedStack.isEmpty()) {
			return;
		}
		if (!player.level().isClientSide) {
			// Make smelted products addressable in the stone, just like crafting results.
			ctt$autoLearnCrafted(player, smeltedStack);
			EventHooks.firePlayerSmeltedEvent(player, smeltedStack.copy());
		}
	}

	/**
	 * Advances the furnace by one tick on the server. Every call syncs the full state, saves it
	 * onto the tablet stack and broadcasts it, even when nothing changed.
	 */
	@Override
	public void ctt$tickFurnace(Player player) {
		if (!this.ctt$active || this.ctt$furnaceInventory == null || player.level().isClientSide) {
			return;
		}
		// Captured before the decrement, so a furnace with 1 burn tick left still cooks on this
		// tick and needs new fuel on the next.
		boolean burningThisTick = this.ctt$furnaceBurnTime > 0;
		if (this.ctt$furnaceBurnTime > 0) {
			this.ctt$furnaceBurnTime--;
		}
		RecipeHolder<SmeltingRecipe> recipe = this.ctt$getSmeltingRecipe(player);
		boolean canSmelt = ctt$canSmelt(player, recipe);
		boolean inventoryChanged = false;
		// Fuel is lit only when something can be smelted and the previous burn has ended; a fuel
		// with no smelting burn time is left where it is.
		if (canSmelt && !burningThisTick) {
			ItemStack fuel = this.ctt$furnaceInventory.getItem(1);
			int burnTime = fuel.isEmpty() ? 0 : fuel.getBurnTime(RecipeType.SMELTING);
			if (burnTime > 0) {
				this.ctt$furnaceBurnTime = burnTime;
				this.ctt$furnaceBurnDuration = burnTime;
				ctt$consumeFurnaceFuel(player);
				burningThisTick = true;
				inventoryChanged = true;
			}
		}
		if (canSmelt && burningThisTick && recipe != null) {
			// Cook duration follows the current recipe's cooking time.
			this.ctt$furnaceCookDuration = Math.max(1, recipe.value().getCookingTime());
			// With a cook duration of 200, the 200th burning tick resets progress and finishes one
			// item.
			this.ctt$furnaceCookTime++;
			if (this.ctt$furnaceCookTime >= this.ctt$furnaceCookDuration) {
				this.ctt$furnaceCookTime = 0;
				ctt$finishSmelt(player, recipe);
				inventoryChanged = true;
			}
		} else if (!canSmelt) {
			// Progress resets only when smelting is impossible; while fuel is merely missing,
			// progress stays where it is.
			this.ctt$furnaceCookTime = 0;
		}
		if (inventoryChanged) {
			this.ctt$furnaceInventory.setChanged();
		}
		ctt$syncFurnaceProgress();
		ctt$persistFurnaceState(player);
		((AbstractContainerMenu) (Object) this).broadcastChanges();
	}

	/**
	 * Loads the tablet's current state, overwrites its items and timers, and saves it back. Burn
	 * values are clamped to at least 0 and cook duration to at least 1. Client calls and a missing
	 * tablet stack are ignored.
	 */
	@Unique
	private void ctt$persistFurnaceState(Player player) {
		if (player == null || player.level().isClientSide || this.ctt$furnaceInventory == null
				|| this.ctt$tabletStack == null || this.ctt$tabletStack.isEmpty()) {
			return;
		}
		TabletFurnaceState state = TabletFurnaceState.load(this.ctt$tabletStack, player.level().registryAccess());
		state.input = this.ctt$furnaceInventory.getItem(0).copy();
		state.fuel = this.ctt$furnaceInventory.getItem(1).copy();
		state.output = this.ctt$furnaceInventory.getItem(2).copy();
		state.burnTime = Math.max(0, this.ctt$furnaceBurnTime);
		state.burnDuration = Math.max(0, this.ctt$furnaceBurnDuration);
		state.cookTime = Math.max(0, this.ctt$furnaceCookTime);
		state.cookDuration = Math.max(1, this.ctt$furnaceCookDuration);
		state.save(this.ctt$tabletStack, player.level().registryAccess());
	}

	/**
	 * Copies the timers into the synced data with the same clamping as the saved state.
	 */
	@Unique
	private void ctt$syncFurnaceProgress() {
		if (this.ctt$furnaceData == null) {
			return;
		}
		this.ctt$furnaceData.set(0, Math.max(0, this.ctt$furnaceBurnTime));
		this.ctt$furnaceData.set(1, Math.max(0, this.ctt$furnaceBurnDuration));
		this.ctt$furnaceData.set(2, Math.max(0, this.ctt$furnaceCookTime));
		this.ctt$furnaceData.set(3, Math.max(1, this.ctt$furnaceCookDuration));
	}

	/**
	 * Returns the flag and clears it in the same call, so one quick-move craft affects only the
	 * next read.
	 */
	@Override
	public boolean ctt$consumeSuppressNextResultHook() {
		boolean suppress = this.ctt$suppressNextResultHook;
		this.ctt$suppressNextResultHook = false;
		return suppress;
	}

	@Override
	public void ctt$beforeManualCraft(Player player) {
	}

	@Override
	public void ctt$refreshManualResult(Player player) {
		if (!this.ctt$active) {
			return;
		}
		this.ctt$updateCraftingResult(player);
	}
}

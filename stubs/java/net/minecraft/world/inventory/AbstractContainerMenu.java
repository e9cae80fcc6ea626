// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, the carried stack, clicks and the sync to the client's menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    // Stand-in for the connection: the client's copy of this menu, kept up to date by broadcastChanges().
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /**
     * Empty here; Minecraft's menu sends its changes to the client at this point.
     */
    public void slotsChanged(Container container) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range ids just return; Minecraft treats -999 as a click outside the window and
        // drops the carried stack there.
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) {
                return;
            }
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            pickup(slot, button, player);
        }
    }

    // Vanilla's left (whole stack) and right (half, or one) click: take, put, swap, or take more of the same.
    private void pickup(Slot slot, int button, Player player) {
        // Minecraft first lets the carried or clicked item override the click (as bundles do);
        // this stub goes straight to the plain cases.
        ItemStack slotStack = slot.getItem();
        if (carried.isEmpty() && slot.mayPickup(player)) {
            slot.tryRemove(button == 0 ? slotStack.getCount() : (slotStack.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(taken -> {
                setCarried(taken);
                slot.onTake(player, taken);
            });
        } else if (slot.mayPlace(carried) && (slotStack.isEmpty() || ItemStack.isSameItemSameComponents(slotStack, carried))) {
            setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack placed = carried;
            setCarried(slotStack);
            slot.setByPlayer(placed);
        } else if (slot.mayPickup(player) && ItemStack.isSameItemSameComponents(slotStack, carried)) {
            slot.tryRemove(slotStack.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                carried.grow(taken.getCount());
                slot.onTake(player, taken);
            });
        }
        slot.setChanged();
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            ItemStack target = slot.getItem();
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                int max = slot.getMaxStackSize(target);
                int added = Math.min(stack.getCount(), max - target.getCount());
                if (added > 0) {
                    stack.shrink(added);
                    target.grow(added);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }

    public void removed(Player player) {
        if (player instanceof ServerPlayer serverPlayer && !carried.isEmpty()) {
            if (player.isAlive() && !serverPlayer.hasDisconnected()) {
                player.getInventory().add(carried);
            }
            if (!carried.isEmpty()) {
                player.drop(carried, false);
            }
            setCarried(ItemStack.EMPTY);
        }
    }

    public void broadcastChanges() {
        if (remote == null) {
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(stack, remote.slots.get(i).getItem())) {
                remote.slots.get(i).set(stack.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            for (int j = 0; j < dataSlots.get(i).getCount(); j++) {
                remote.dataSlots.get(i).set(j, dataSlots.get(i).get(j));
            }
        }
        remote.setCarried(carried.copy());
    }
}

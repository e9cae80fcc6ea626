// Stand-in for Minecraft's ItemStack (with NeoForge's burn time and remainder extensions).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    // Each stack as its count, then its item id when not empty (components are not sent by this stand-in).
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = StreamCodec.of((buf, list) -> {
        ByteBufCodecs.VAR_INT.encode(buf, list.size());
        for (ItemStack stack : list) {
            ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
            if (!stack.isEmpty()) {
                ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(stack.item).toString());
            }
        }
    }, buf -> {
        List<ItemStack> list = new ArrayList<>();
        for (int i = ByteBufCodecs.VAR_INT.decode(buf); i > 0; i--) {
            int count = ByteBufCodecs.VAR_INT.decode(buf);
            list.add(count == 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf))), count));
        }
        return list;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item item) {
        return !isEmpty() && this.item == item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
        components.values().remove(null);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.isEmpty() ? b.isEmpty() : a.is(b.item);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    /**
     * The recipe type is ignored in this stub, and the time comes only from Bootstrap.FUELS;
     * NeoForge also asks the item, its data map and a burn-time event.
     */
    public int getBurnTime(RecipeType<?> recipeType) {
        return isEmpty() ? 0 : Bootstrap.FUELS.getOrDefault(item, 0);
    }

    public ItemStack getCraftingRemainingItem() {
        return isEmpty() || item.getCraftingRemainingItem() == null ? EMPTY : new ItemStack(item.getCraftingRemainingItem());
    }

    /**
     * Minecraft shows a custom name component first when the stack has one; this stub always gives
     * the item's translated name.
     */
    public Component getHoverName() {
        return Component.translatable(item.getDescriptionId());
    }

    /**
     * Only the custom data component is written here; Minecraft saves every component the stack
     * changes from its item's defaults.
     */
    public Tag saveOptional(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
            tag.putInt("count", count);
            CustomData data = get(DataComponents.CUSTOM_DATA);
            if (data != null) {
                CompoundTag components = new CompoundTag();
                components.put(DataComponents.CUSTOM_DATA.name(), data.copyTag());
                tag.put("components", components);
            }
        }
        return tag;
    }

    /**
     * Only custom data is read back here, where Minecraft restores every saved component.
     */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag.contains("id", Tag.TAG_STRING) ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag components = tag.getCompound("components");
        if (components.contains(DataComponents.CUSTOM_DATA.name(), Tag.TAG_COMPOUND)) {
            stack.set(DataComponents.CUSTOM_DATA, new CustomData(components.getCompound(DataComponents.CUSTOM_DATA.name())));
        }
        return stack;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : getCount() + " " + BuiltInRegistries.ITEM.getKey(item);
    }
}

// Stand-in for ProjectE's IEMCProxy: each item's EMC value, from the "emc" lines of game_data.txt.
package moze_intel.projecte.api.proxy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class IEMCProxy {
    public static final IEMCProxy INSTANCE = new IEMCProxy();
    private Map<Item, Long> values;

    public long getValue(ItemStack stack) {
        if (values == null) {
            values = new HashMap<>();
            for (String[] line : Bootstrap.data("emc")) {
                values.put(BuiltInRegistries.ITEM.get(ResourceLocation.parse(line[1])), Long.parseLong(line[2]));
            }
        }
        return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0L);
    }

    // ProjectE's default covalence loss is none: an item sells for its value.
    public long getSellValue(ItemStack stack) {
        return getValue(stack);
    }
}

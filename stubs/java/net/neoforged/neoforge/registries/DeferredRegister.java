// Stand-in for NeoForge's DeferredRegister.Items: items registered when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister {
    private DeferredRegister() {
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static final class Items {
        private final String namespace;
        private final Map<ResourceLocation, Supplier<? extends Item>> entries = new LinkedHashMap<>();

        private Items(String namespace) {
            this.namespace = namespace;
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
            // A repeated name replaces the earlier entry in this stub, while NeoForge throws on a
            // duplicate registration.
            entries.put(id, () -> factory.apply(properties));
            return new DeferredItem<>(id);
        }

        public void register(IEventBus bus) {
            bus.addListener(RegisterEvent.class, event -> entries.forEach((id, factory) -> BuiltInRegistries.ITEM.register(id, factory.get())));
        }
    }
}

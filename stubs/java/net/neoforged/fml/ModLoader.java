// Stand-in for NeoForge's FML mod loading: finds the @Mod classes on the class path, builds each with its mod bus and posts the mod-bus events.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.Bootstrap;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        try {
            for (Class<?> modClass : findAnnotated(Mod.class)) {
                // Each @Mod class here needs a public constructor that takes only the bus, and all
                // mods share one bus; NeoForge gives each mod its own bus and also accepts
                // arguments such as its ModContainer and Dist.
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    // The classes in the class path's folders that carry the annotation, read with ASM before any is loaded.
    public static List<Class<?>> findAnnotated(Class<? extends Annotation> annotation) {
        String descriptor = Type.getDescriptor(annotation);
        List<Class<?>> found = new ArrayList<>();
        for (String root : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!Files.isDirectory(Path.of(root))) {
                continue;
            }
            try (Stream<Path> files = Files.walk(Path.of(root))) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(descriptor))) {
                        found.add(Class.forName(node.name.replace('/', '.'), true, ModLoader.class.getClassLoader()));
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }
}

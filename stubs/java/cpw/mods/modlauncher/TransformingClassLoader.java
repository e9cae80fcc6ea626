// Stand-in for NeoForge's mod loader (FML/ModLauncher): the system class loader that applies the mods' mixins.
package cpw.mods.modlauncher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends URLClassLoader {
    private static final String[] TRANSFORMED = {"net.minecraft.", "net.neoforged.neoforge.", "net.neoforged.fml.",
            "moze_intel.", "mezz.jei.", "dev.ixtaza."};
    /**
     * Only a config key that directly follows a [[mixins]] header, with nothing but whitespace
     * between, is found. NeoForge reads the file as full TOML, so other key orders it accepts are
     * missed here.
     */
    private static final Pattern CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");

    static TransformingClassLoader instance;

    private IMixinTransformer transformer;
    private boolean booted;

    public TransformingClassLoader(ClassLoader parent) throws MalformedURLException {
        super(new URL[0], parent);
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            addURL(new File(entry).toURI().toURL());
        }
        instance = this;
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean transformed = false;
        for (String prefix : TRANSFORMED) {
            transformed |= name.startsWith(prefix);
        }
        if (!transformed) {
            return super.loadClass(name, resolve);
        }
        Class<?> c = findLoadedClass(name);
        if (c == null) {
            URL url = findResource(name.replace('.', '/') + ".class");
            if (url == null) {
                throw new ClassNotFoundException(name);
            }
            byte[] bytes;
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            bytes = transformer().transformClassBytes(name, name, bytes);
            c = defineClass(name, bytes, 0, bytes.length);
        }
        if (resolve) {
            resolveClass(c);
        }
        return c;
    }

    // The parent already sees the same class path: list each resource once.
    @Override
    public Enumeration<URL> findResources(String name) {
        return Collections.emptyEnumeration();
    }

    private IMixinTransformer transformer() {
        if (!booted) {
            booted = true;
            MixinBootstrap.init();
            // The mixin side is fixed to client whatever is running; under NeoForge it follows the
            // running distribution, so a dedicated server gets the server side.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            mixinConfigs().forEach(Mixins::addConfiguration);
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, Phase.INIT);
                gotoPhase.invoke(null, Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            transformer = MixinService.factory.createTransformer();
        }
        return transformer;
    }

    // The mixin configs named by the mods' neoforge.mods.toml: config="..." under [[mixins]].
    private Set<String> mixinConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        try {
            for (URL toml : Collections.list(getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = toml.openStream()) {
                    Matcher config = CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (config.find()) {
                        configs.add(config.group(1));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }
}

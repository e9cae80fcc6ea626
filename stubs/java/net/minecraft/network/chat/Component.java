// Stand-in for Minecraft's Component: literal and translated text (from the mods' en_us lang files) with a format.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"");
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String text;
    private Integer color;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    // The key's second part names the lang file: tooltip.ixtaza.x is in assets/ixtaza/lang/en_us.json; %s takes the next argument.
    public static synchronized Component translatable(String key, Object... args) {
        String[] parts = key.split("\\.");
        String format = parts.length < 2 ? null : LANGUAGES.computeIfAbsent(parts[1], Component::load).get(key);
        return new Component(format == null ? key : String.format(format, args));
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            Matcher entry = ENTRY.matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (entry.find()) {
                entries.put(entry.group(1), entry.group(2));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }

    public Component withStyle(ChatFormatting style) {
        this.color = style.color;
        return this;
    }

    // The format's colour, or null for the drawer's own (the stand-in for getStyle().getColor()).
    public Integer getColor() {
        return color;
    }

    public String getString() {
        return text;
    }
}

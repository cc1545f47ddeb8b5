// Stand-in for the Bukkit API: a YAML file's values under dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Stream;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values, defaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    // none if there is no such file
    public static Map<String, Object> read(File file) {
        try {
            Map<String, Object> values = new Yaml().load(file.exists() ? Files.readString(file.toPath()) : "");
            return values == null ? new LinkedHashMap<>() : values;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Bukkit gives an options object here
    public FileConfiguration options() { return this; }

    // true: keys with no value take the default's
    public void copyDefaults(boolean value) {
        if (value) defaults.forEach(values::putIfAbsent);
    }

    public boolean getBoolean(String path) { return get(path, Boolean.class, false); }

    public int getInt(String path) { return get(path, Number.class, 0).intValue(); }

    // the value if it is a T, else the default's, else otherwise
    private <T> T get(String path, Class<T> type, T otherwise) {
        return Stream.of(find(values, path), find(defaults, path), otherwise).filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private static Object find(Object value, String path) {
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    // a dotted path's parent is there, as in this plug-in's config.yml
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        ((Map<String, Object>) (dot < 0 ? values : find(values, path.substring(0, dot)))).put(path.substring(dot + 1), value);
    }

    public void save(File file) {
        try (Writer out = new FileWriter(file)) {
            new Yaml().dump(values, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

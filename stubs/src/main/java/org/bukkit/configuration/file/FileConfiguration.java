// Stand-in for Bukkit's FileConfiguration: nested sections reached by dotted paths ("ABC.balance"),
// with a defaults configuration that reads and contains() fall back to. The empty path is the root itself.
// SnakeYAML writes the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;
    private FileConfiguration defaults;

    protected FileConfiguration(Map<String, Object> root) {
        this.root = root;
    }

    private Object find(String path, boolean withDefaults) {
        Object node = root;
        for (String key : path.isEmpty() ? new String[0] : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node == null && withDefaults && defaults != null ? defaults.find(path, true) : node;
    }

    private Number number(String path) {
        Object value = find(path, true);
        return value instanceof Number ? (Number) value : 0;
    }

    public String getString(String path) {
        Object value = find(path, true);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        return number(path).doubleValue();
    }

    public int getInt(String path) {
        return number(path).intValue();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(find(path, true));
    }

    public boolean contains(String path) {
        return find(path, true) != null;
    }

    // Unlike contains(), a value found only in the defaults does not count.
    public boolean isSet(String path) {
        return find(path, false) != null;
    }

    // A null value removes the path.
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    // Writes this configuration's own values; the defaults stay out of the file.
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}

/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A YAML file as nested maps, on SnakeYAML. A dotted path such as "LoginData.id" goes through the
 * nested maps; a getter falls back to the default for a path the file lacks.
 */
public class YamlConfiguration {

    private Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public static class Options {
        private boolean copyDefaults;
        private boolean copyHeader = true;
        private String header;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public Options copyHeader(boolean value) {
            copyHeader = value;
            return this;
        }

        public Options header(String value) {
            header = value;
            return this;
        }
    }

    /** A missing or unreadable file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration cfg = new YamlConfiguration();
        if (file.exists()) {
            try {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                StringBuilder header = new StringBuilder();
                for (int i = 0; i < lines.size() && lines.get(i).startsWith("#"); i++) {
                    header.append(header.length() > 0 ? "\n" : "").append(lines.get(i).replaceFirst("^# ?", ""));
                }
                cfg.options.header = header.length() > 0 ? header.toString() : null;
                Object loaded = new Yaml().load(String.join("\n", lines));
                if (loaded instanceof Map) {
                    // Keys stay as SnakeYAML read them, so a numeric key such as 1 is not found by
                    // the path "1"; Bukkit turns every key into a string.
                    cfg.values = (Map<String, Object>) loaded;
                }
            } catch (IOException | YAMLException e) {
                e.printStackTrace();
            }
        }
        return cfg;
    }

    public Options options() { return options; }

    public void addDefault(String path, Object value) { put(defaults, path, value); }

    /**
     * Setting null stores null under the key in this stub, unlike Bukkit, which removes the key.
     */
    public void set(String path, Object value) { put(values, path, value); }

    public Object get(String path) {
        // An empty path looks up the key "" here, unlike Bukkit, where an empty path gives the
        // section itself.
        Object value = get(values, path);
        return value != null ? value : get(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /**
     * Writes the values, with copyDefaults also every default the file lacks, under the header as
     * # lines. Missing parent folders are created.
     */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            merge(defaults, values);
        }
        StringBuilder text = new StringBuilder();
        if (options.copyHeader && options.header != null) {
            for (String line : options.header.split("\n", -1)) {
                text.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
            text.append('\n');
        }
        if (!values.isEmpty()) {
            DumperOptions dump = new DumperOptions();
            dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            text.append(new Yaml(dump).dump(values));
        }
        File folder = file.getAbsoluteFile().getParentFile();
        folder.mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object get(Map<String, Object> root, String path) {
        Object node = root;
        // The separator is always '.' in this stub, unlike Bukkit, whose options().pathSeparator
        // can change it.
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (have == null) {
                into.put(entry.getKey(), entry.getValue());
            } else if (have instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
            }
        }
    }
}

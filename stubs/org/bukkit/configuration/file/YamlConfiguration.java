// Stand-in for the Bukkit API, which no reachable registry serves. snakeyaml reads and writes the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A dotted path such as world.enable-plugin is a key inside a section.
 */
public class YamlConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}

	// Throws when the file is not valid YAML or its top level is not a section.
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		Map<String, Object> loaded = (Map<String, Object>) new Yaml().load(Files.readString(file.toPath()));
		root = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
	}
}

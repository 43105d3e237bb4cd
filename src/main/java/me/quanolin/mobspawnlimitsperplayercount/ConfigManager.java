package me.quanolin.mobspawnlimitsperplayercount;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Owns config.yml in the plugin data folder and the YamlConfiguration that other classes read
 * through getYamlConfig.
 */
public class ConfigManager {
	private File configFile;
	private YamlConfiguration yamlConfig;
	private JavaPlugin pluginInstance;
	boolean loadFailed; // while true, nothing is saved over the unreadable config.yml
	
	// for other classes to fetch config values
	public YamlConfiguration getYamlConfig() {
		return yamlConfig;
	}
	
	public ConfigManager(JavaPlugin instance) {
		// on init, create the file & load it into yamlConfig
		// populate the yaml configuration with defaults if config doesn't exist
		
		pluginInstance = instance;
		
		// Errors from creating the folder or file end up here and disable the plugin. load catches
		// its own errors, so a bad file does not.
		try {
			createDefaultFileIfAbsent();
			load();
		} catch (Exception ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Configuration error, the plugin will shut down");
			ex.printStackTrace();
			Bukkit.getServer().getPluginManager().disablePlugin(pluginInstance);
		}
	}

	public void createDefaultFileIfAbsent() throws IOException {
		if (!pluginInstance.getDataFolder().exists()) pluginInstance.getDataFolder().mkdirs();
		
		configFile = new File(pluginInstance.getDataFolder(), "config.yml");
		
		// Defaults are written only when the file is new. Worlds that appear later get entries
		// from ConfigValues.createWorldEntryIfInexistent.
		if (!configFile.exists()) {
			configFile.createNewFile();
			populateDefaultConfig();
		}
	}
	
	/**
	 * Writes one section for each world loaded at this moment, with the plugin disabled and a cap
	 * of 700.
	 */
	public void populateDefaultConfig() {
		yamlConfig = new YamlConfiguration();
		
		for (World w : Bukkit.getWorlds()) {
			String name = w.getName();
			
			// is pl enabled in world
			yamlConfig.set(name + ".enable-plugin", false);
			// maximum total naturally-spawned mobs in world; with 0 players the
				// spawn limits are left unchanged
			// the more players are in the world, the lower the limits:
				// (this value / max number of mobs players could cause to spawn)
				// multiplied by the spawn limits and rounded up.
			// use /dmsl debug for more info after enabling plugin in world
			yamlConfig.set(name + ".max-naturally-spawned-mobs", 700);
		}
		
		saveChanges();
	}
	
	public void saveChanges() {
		if (loadFailed) return;
		try {
			yamlConfig.save(configFile);
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Error saving to config.yml");
			e.printStackTrace();
		}
	}
	
	/**
	 * A new object replaces yamlConfig before reading, so a failed load leaves an empty
	 * configuration rather than the previous values, and the file is not saved until a load succeeds.
	 */
	public void load() {
		yamlConfig = new YamlConfiguration();
		loadFailed = false;
		try {
			yamlConfig.load(configFile);
		} catch (Exception e) {
			loadFailed = true;
			Bukkit.getLogger().log(Level.SEVERE, "Error loading config.yml");
			e.printStackTrace();
		}
	}
}

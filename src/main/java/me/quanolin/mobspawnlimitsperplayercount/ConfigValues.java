package me.quanolin.mobspawnlimitsperplayercount;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Reads per-world settings from config.yml and caches them by path. Each instance keeps its own
 * cache.
 */
public class ConfigValues {
	
	private ConfigManager cfgManager;
	public HashMap<String, Object> configNameValueCache = new HashMap<String, Object>();
	
	public ConfigValues(ConfigManager manager) {
		cfgManager = manager;
	}

	// spawn limit categories, each mapped to its Bukkit getter/setter below
	enum SpawnLimitType {
		   Monster, Animal, Ambient, WaterAmbient, WaterAnimal
	}
	
	/**
	 * Server-wide limits from bukkit.yml. They are the baseline and the upper bound, and this
	 * plugin only ever sets per-world limits.
	 */
	public static int getMaxSpawnLimit(SpawnLimitType type) {
		switch (type) {
			case Monster:
				return Bukkit.getMonsterSpawnLimit();
			case Animal:
				return Bukkit.getAnimalSpawnLimit();
			case Ambient:
				return Bukkit.getAmbientSpawnLimit();
				
			case WaterAmbient:
				return Bukkit.getWaterAmbientSpawnLimit();
			case WaterAnimal:
				return Bukkit.getWaterAnimalSpawnLimit();
			default:
				throw new IllegalArgumentException("spawn limit type");
		}
	}
	
	public static int getSpawnLimit(World world, SpawnLimitType type) {
		switch (type) {
			case Monster:
				return world.getMonsterSpawnLimit();
			case Animal:
				return world.getAnimalSpawnLimit();
			case Ambient:
				return world.getAmbientSpawnLimit();
				
			case WaterAmbient:
				return world.getWaterAmbientSpawnLimit();
			case WaterAnimal:
				return world.getWaterAnimalSpawnLimit();
			default:
				throw new IllegalArgumentException("spawn limit type");
		}
	}

	public static void setSpawnLimit(World world, SpawnLimitType type, int limit) {
		switch (type) {
			case Monster:
				world.setMonsterSpawnLimit(limit); 
				break;
			case Animal:
				world.setAnimalSpawnLimit(limit);
				break;
			case Ambient:
				world.setAmbientSpawnLimit(limit);
				break;
				
			case WaterAmbient:
				world.setWaterAmbientSpawnLimit(limit);
				break;
			case WaterAnimal:
				world.setWaterAnimalSpawnLimit(limit);
				break;
			default:
				throw new IllegalArgumentException("spawn limit type");
		}
	}
	
	/**
	 * Call after ConfigManager.load. Until then the getters keep returning values cached from
	 * before the reload.
	 */
	public void clearConfigCache()
	{ 
		configNameValueCache = new HashMap<String, Object>();
	}
	
	public int getNaturalMobLimit(World w) {
		// Ensures both keys exist, so the cast below does not unbox null.
		createWorldEntryIfInexistent(w); // if config's empty just so we avoid npe
			
		String name = w.getName();// path format: <worldname>.max-naturally-spawned-mobs
		String cfgName = name + ".max-naturally-spawned-mobs";
		
		// if we haven't read from config, get latest value from there & add to cache
		if (!configNameValueCache.containsKey(cfgName)) {
			// Expects a whole number. Any other value type in config.yml throws
			// ClassCastException.
			int cfgValue = (Integer) cfgManager.getYamlConfig().get(cfgName);
			configNameValueCache.put(cfgName, cfgValue);
			return cfgValue;
		}
		
		return (int)configNameValueCache.get(cfgName);
	}
	
	public boolean getIsEnabledIn(World w) {
		
		// true: enable plugin in w, false: disable it & don't modify spawn limits there
		createWorldEntryIfInexistent(w);
		
		String name = w.getName();
		
		// pl enabled? get cfg value or cache val
		String cfgName = name + ".enable-plugin";
		
		if (!configNameValueCache.containsKey(cfgName)) {
			// Expects true or false. Any other value type throws ClassCastException.
			boolean cfgValue = (Boolean) cfgManager.getYamlConfig().get(cfgName);
			configNameValueCache.put(cfgName, cfgValue);
			return cfgValue;
		} else {
			return (boolean)configNameValueCache.get(cfgName);
		}
	}
	
	/**
	 * Presence is judged by enable-plugin. A world that has that key keeps it and gets only a
	 * missing max-naturally-spawned-mobs.
	 */
	public void createWorldEntryIfInexistent(World w) {
		String name = w.getName();
		String cfgName = name + ".enable-plugin"; // used to check whether the world has an entry
		
		// New worlds get the same defaults as populateDefaultConfig, disabled with a cap of 700,
		// and the file is saved at once.
		if (cfgManager.getYamlConfig().get(cfgName) == null) {
			cfgManager.getYamlConfig().set(name + ".enable-plugin", false);
			cfgManager.getYamlConfig().set(name + ".max-naturally-spawned-mobs", 700);
			cfgManager.saveChanges();
		} else if (cfgManager.getYamlConfig().get(name + ".max-naturally-spawned-mobs") == null) {
			cfgManager.getYamlConfig().set(name + ".max-naturally-spawned-mobs", 700);
			cfgManager.saveChanges();
		}
	}	
}

package me.quanolin.mobspawnlimitsperplayercount;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Recalculates the limits of every loaded world once per timer period, on the main thread.
 */
public class SpawnLimitAdjuster extends BukkitRunnable{
	// 0 players -> limits left unchanged
	// N players -> each bukkit limit * allowed mobs / (N * sum of bukkit limits), rounded up
	ConfigManager configManager = Main.configManager;
	/**
	 * Builds its own ConfigValues from Main.configManager. This instance's cache is the one /dmsl
	 * reload clears.
	 */
	ConfigValues configValues;
	public SpawnLimitAdjuster(ConfigValues refConfigValues) {
		this.configValues = new ConfigValues(configManager);
	}
	
	public void run() {
		// calculate
		for (World w : Bukkit.getServer().getWorlds()) {
			adjustSpawnLimitsIn(w);
		}
	}
	private void adjustSpawnLimitsIn(World w) {
		// skip worlds where the plugin is disabled
		if (!configValues.getIsEnabledIn(w)) return;
		
				// if there are more players in world, reduce spawn limits in proportion
		int allowedMobs = configValues.getNaturalMobLimit(w);
		
		// if no players in world, get out of function (avoids division by 0)
		int nPlayers = w.getPlayers().size();
		
		int maxMobsBukkitYml = 0;
		
		for (ConfigValues.SpawnLimitType type : ConfigValues.SpawnLimitType.values()) {
			maxMobsBukkitYml += nPlayers * ConfigValues.getMaxSpawnLimit(type);
		}
		
		// Zero when the world has no players (or all bukkit.yml limits are 0). The world then
		// keeps whatever limits it has, including ones set by an earlier run.
		if (maxMobsBukkitYml == 0) return;
		
		// Example: limits 70, 10, 15, 5, 20 (sum 120), 10 players and 700 allowed give a total of
		// 1200 and a ratio of 0.583. Monster becomes ceil(40.8) = 41 and animal ceil(5.8) = 6.
		double allowedToMaxRatio = ((double)allowedMobs) / maxMobsBukkitYml;

		// round up the scaled limits
		int newMonsterLim = (int)Math.ceil(ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Monster) 
											* allowedToMaxRatio);
		int newAnimalLim = (int)Math.ceil(ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Animal)
											* allowedToMaxRatio);
		int newAmbientLim = (int)Math.ceil(ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Ambient)
				* allowedToMaxRatio);
		
		int newWaterAnimalLim = (int)Math.ceil(ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.WaterAnimal)
				* allowedToMaxRatio);
		int newWaterAmbientLim = (int)Math.ceil(ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.WaterAmbient)
				* allowedToMaxRatio);
	
		// also do not increase beyond default bukkit limits
		newMonsterLim = Math.min(newMonsterLim, ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Monster)); 
		newAnimalLim = Math.min(newAnimalLim, ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Animal)); 
		newAmbientLim = Math.min(newAmbientLim, ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.Ambient)); 
		
		newWaterAnimalLim = Math.min(newWaterAnimalLim, ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.WaterAnimal)); 
		newWaterAmbientLim = Math.min(newWaterAmbientLim, ConfigValues.getMaxSpawnLimit(ConfigValues.SpawnLimitType.WaterAmbient)); 
		
		w.setMonsterSpawnLimit(newMonsterLim); 
		w.setAnimalSpawnLimit(newAnimalLim);
		w.setAmbientSpawnLimit(newAmbientLim);
		w.setWaterAnimalSpawnLimit(newWaterAnimalLim);
		w.setWaterAmbientSpawnLimit(newWaterAmbientLim);
	}
	
	
	public ConfigValues getConfigValues() {
		return configValues;
	}
}

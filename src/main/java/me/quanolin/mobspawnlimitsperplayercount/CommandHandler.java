/*
 * Handles the plugin's command for players: reload rereads config.yml and empties the adjuster's
 * cache, help prints usage, and debug reports each world's spawn figures to the player and the
 * console. Each subcommand needs its dmsl permission, and a denied or unknown one falls through to
 * the about line.
 */
package me.quanolin.mobspawnlimitsperplayercount;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders that are not players get no reply.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			
			switch (cmd.getName().toLowerCase()) {
			case "dmsl":
			case "dynamicmobspawnlimits":
				if (args.length == 1 && args[0].equals("reload") && player.hasPermission("dmsl.reload")) {
					// Loading must come before clearing the cache so that the next cache miss
					// reads the new values; without the clear, the adjuster keeps using the old
					// ones.
					Main.configManager.load();
					Main.spawnLimitAdjuster.configValues.clearConfigCache();
					player.sendMessage(Main.pluginMessage(Main.configManager.loadFailed ? "could not load config.yml, see the console" : "reloaded config"));
				} else if (args.length == 1 && args[0].equals("help") && player.hasPermission("dmsl.help")) {
					player.sendMessage(Main.pluginMessage("\n- /dmsl reload: reloads the config \n- /dmsl: shows about section\n"
							+ "- /dmsl debug: shows debug info\nThe plugin is disabled on all worlds by default, you can change this in config.yml. \n"
							+ "When there are few players, the mob spawn limits are set to the values in bukkit.yml. They'll be reduced as more players join. "
							+ "The total number of spawned mobs by all players will be lower than or close to max-naturally-spawned-mobs (may be above that number due to rounding, especially at large player counts.) \n"));
				} else if (args.length == 1 && args[0].equals("debug") && player.hasPermission("dmsl.debug")) {
					String debugMsg = debug();
					player.sendMessage(debugMsg);
					Bukkit.getLogger().log(Level.INFO, debugMsg);
					player.sendMessage("Debug info has been printed to the console as well.");
				} else {
					if (player.hasPermission("dmsl.about")) player.sendMessage(Main.pluginMessage("DynamicMobSpawnLimits - by mobtinker42 - v1.1"));
				}
			}
		}

		// Returning true in every case means Bukkit never prints the command's usage text.
		return true;
	}
	public String debug() {
		// A fresh ConfigValues starts with an empty cache, so the report reads config.yml's
		// current values, not the adjuster's cached ones, and may add and save a missing world
		// entry.
		ConfigValues configValues = new ConfigValues(Main.configManager);
		String debugMsg = "Spawn limits (bukkit.yml): ";
		
		for (ConfigValues.SpawnLimitType type : ConfigValues.SpawnLimitType.values()) {
			debugMsg += "[" + type.toString() + ":" + ConfigValues.getMaxSpawnLimit(type) + "]";
		}
		
		
		for (World w : Bukkit.getServer().getWorlds()) {
			// <worldname> <pl enabled?> <x> players in world - at most <y> mobs can spawn naturally.
			// <z> mobs max allowed in world, will multiply spawn limits by <a> and round up.
			debugMsg += "\n" + w.getName() + (configValues.getIsEnabledIn(w) ? " (ENABLED) " : " (DISABLED) ");
			int allowedMobs = configValues.getNaturalMobLimit(w);
			int nPlayers = w.getPlayers().size();
			int maxMobsBukkitYml = 0;
			
			for (ConfigValues.SpawnLimitType type : ConfigValues.SpawnLimitType.values()) {
				// Example: server limits summing to 120 with 3 players give 360.
				maxMobsBukkitYml += nPlayers * ConfigValues.getMaxSpawnLimit(type);
			}

			debugMsg += nPlayers + " players in world - at most "
									+ maxMobsBukkitYml + " mobs can spawn naturally. ";
			
			// With no players this is a double division by zero, which yields Infinity or NaN
			// without throwing, and it is printed only when the total is nonzero. Example: 700 /
			// 360 is about 1.94, while the adjuster caps its results at the server limits.
			double allowedToMaxRatio = ((double)allowedMobs) / maxMobsBukkitYml;
			
			if (maxMobsBukkitYml != 0) {
				debugMsg += allowedMobs + " mobs max allowed in world, will multiply spawn limits by " + allowedToMaxRatio + " and round up.";
			} else {
				debugMsg += allowedMobs + " mobs max allowed in world, spawn limits unchanged (0 players here).";
			}
			
		}
			
		return debugMsg;
	}

}

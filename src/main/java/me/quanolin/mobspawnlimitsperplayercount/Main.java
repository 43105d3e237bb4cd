/*
 * Starts the plugin: the config manager is built first, since SpawnLimitAdjuster reads
 * Main.configManager in a field initializer, then the command is registered and the adjuster runs
 * every 100 ticks after a 100-tick delay.
 */
package me.quanolin.mobspawnlimitsperplayercount;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public static ConfigManager configManager;
	public static SpawnLimitAdjuster spawnLimitAdjuster;
	public static Main pluginInstance;
	
	@Override
	public void onEnable() {
		this.pluginInstance = this;
		
        configManager = new ConfigManager(this);
        getCommand("dynamicmobspawnlimits").setExecutor(new CommandHandler());
        spawnLimitAdjuster = new SpawnLimitAdjuster(new ConfigValues(configManager));
        spawnLimitAdjuster.runTaskTimer(this, 100, 100);
	}
		
	public static String pluginMessage(String message) {
		return ChatColor.translateAlternateColorCodes('&', "&5[&7D&rynamic&7M&rob&7S&rpawn&7L&rimits&5]&7 " + message);
	}
}

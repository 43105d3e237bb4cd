// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	// A disabled plugin's timers and commands no longer run.
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}
}

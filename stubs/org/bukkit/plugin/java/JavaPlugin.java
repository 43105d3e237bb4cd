// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

/**
 * The server gives it its data folder and registers its commands before it calls onEnable.
 */
public abstract class JavaPlugin {
	public File dataFolder;
	private boolean enabled;

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onEnable() {
	}
}

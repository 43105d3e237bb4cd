// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command from plugin.yml. It runs its executor only while its plugin is enabled.
 */
public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin plugin) {
		super(name);
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled()) return false;
		return executor.onCommand(sender, this, label, args);
	}
}

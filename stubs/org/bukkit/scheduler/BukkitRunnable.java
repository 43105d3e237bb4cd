// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server calls run() on its own thread at tick nextRun, then every period ticks.
 */
public abstract class BukkitRunnable implements Runnable {
	public JavaPlugin plugin;
	public long nextRun;
	public long period;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.plugin = plugin;
		this.nextRun = Bukkit.getServer().getTick() + delay;
		this.period = period;
		Bukkit.getServer().tasks.add(this);
	}
}

// Stand-in for the Minecraft server that loads and drives a Bukkit plugin, which no reachable registry serves.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * A server in a folder: its worlds, its commands by name and alias, its timers and its tick count.
 */
public class Server {
	final int monsters, animals, waterAnimals, waterAmbient, ambient;
	private final File folder;
	private final List<World> worlds = new ArrayList<World>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private long tick;

	// The server-wide spawn limits come from the folder's bukkit.yml when it exists.
	public Server(File folder, String... worldNames) throws IOException {
		this.folder = folder;
		YamlConfiguration bukkitYml = new YamlConfiguration();
		File file = new File(folder, "bukkit.yml");
		if (file.exists()) bukkitYml.load(file);
		monsters = spawnLimit(bukkitYml, "monsters", 70);
		animals = spawnLimit(bukkitYml, "animals", 10);
		waterAnimals = spawnLimit(bukkitYml, "water-animals", 5);
		waterAmbient = spawnLimit(bukkitYml, "water-ambient", 20);
		ambient = spawnLimit(bukkitYml, "ambient", 15);
		Bukkit.server = this;
		for (String name : worldNames) addWorld(name);
	}

	private static int spawnLimit(YamlConfiguration bukkitYml, String key, int byDefault) {
		Object value = bukkitYml.get("spawn-limits." + key);
		return value == null ? byDefault : (Integer) value;
	}

	/**
	 * As a server does: plugin.yml on the classpath names the main class, which is created, given
	 * plugins/<name>/ as its data folder, its commands registered under their names and aliases,
	 * then enabled.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
		for (String name : declared.keySet()) {
			PluginCommand command = new PluginCommand(name, plugin);
			commands.put(name, command);
			if (declared.get(name) != null && declared.get(name).get("aliases") != null) {
				for (String alias : declared.get(name).get("aliases")) commands.put(alias, command);
			}
		}
		plugin.setEnabled(true);
		plugin.onEnable();
		return plugin;
	}

	public World addWorld(String name) {
		World world = new World(name);
		worlds.add(world);
		return world;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) if (world.getName().equals(name)) return world;
		return null;
	}

	public Player getPlayer(String name) {
		for (World world : worlds) for (Player player : world.getPlayers()) if (player.getName().equals(name)) return player;
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public long getTick() {
		return tick;
	}

	// Each tick runs the enabled plugins' timers that fall due.
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick++;
			for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
				if (task.nextRun == tick && task.plugin.isEnabled()) {
					task.nextRun += task.period;
					task.run();
				}
			}
		}
	}

	/**
	 * Runs a line typed as /<label> args. False when no enabled command has that name or alias.
	 */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().substring(1).split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
	}
}

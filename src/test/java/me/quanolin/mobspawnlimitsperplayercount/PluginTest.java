/*
 * Checks a plugin that, in worlds enabled in config.yml, scales the five spawn limits down by
 * player count against a per-world mob cap, and that answers /dmsl subcommands. A test writes
 * config.yml if needed, calls start() to build a Server over the temporary folder and load the
 * plugin, adds players with join(), then advances ticks or dispatches command lines. Results are
 * read from world limits, the YAML on disk, each sender's messages and the lines caught from
 * Bukkit's logger. A second start() in one test replaces Bukkit's static server, which drops the
 * first server's worlds and timers while the files on disk stay.
 */
package me.quanolin.mobspawnlimitsperplayercount;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test loads the plugin into a stand-in server in a temporary folder, as the console does.
 */
class PluginTest {
	static final String PREFIX = "\u00a75[\u00a77D\u00a7rynamic\u00a77M\u00a7rob\u00a77S\u00a7rpawn\u00a77L\u00a7rimits\u00a75]\u00a77 ";
	/**
	 * What a player with dmsl.about gets for /dmsl, its alias, an unknown subcommand, or a
	 * subcommand whose permission it lacks.
	 */
	static final String ABOUT = PREFIX + "DynamicMobSpawnLimits - by mobtinker42 - v1.1";

	@TempDir
	File folder;
	File configFile;
	Server server;
	JavaPlugin plugin;
	final List<String> log = new ArrayList<String>();
	final Handler logHandler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@BeforeEach
	void catchLog() {
		// Must match the plugins/<name>/ folder that Server.loadPlugin takes from plugin.yml, or
		// the tests read a file the plugin never writes.
		configFile = new File(folder, "plugins/DynamicMobSpawnLimits/config.yml");
		// The logger is static and shared by all tests, so releaseLog must remove this handler or
		// it keeps collecting during later tests.
		Bukkit.getLogger().addHandler(logHandler);
	}

	@AfterEach
	void releaseLog() {
		Bukkit.getLogger().removeHandler(logHandler);
	}

	// A config.yml written before the server starts, as an admin edits it.
	void writeConfig(String yaml) throws Exception {
		configFile.getParentFile().mkdirs();
		Files.writeString(configFile.toPath(), yaml);
	}

	void start(String... worlds) throws Exception {
		server = new Server(folder, worlds);
		plugin = server.loadPlugin();
	}

	Player join(String world, String name, String... permissions) {
		Player player = new Player(name, permissions);
		server.getWorld(world).getPlayers().add(player);
		return player;
	}

	int[] limits(String world) {
		World w = server.getWorld(world);
		return new int[] { w.getMonsterSpawnLimit(), w.getAnimalSpawnLimit(), w.getAmbientSpawnLimit(),
				w.getWaterAmbientSpawnLimit(), w.getWaterAnimalSpawnLimit() };
	}

	YamlConfiguration configOnDisk() throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.load(configFile);
		return config;
	}

	@Test
	void startWritesDefaultsKeepsAnExistingFileAndFirstRunsAtTick100() throws Exception {
		start("world", "world_nether");
		for (String world : new String[] { "world", "world_nether" }) {
			assertEquals(false, configOnDisk().get(world + ".enable-plugin"));
			assertEquals(700, configOnDisk().get(world + ".max-naturally-spawned-mobs"));
		}

		String edited = "world:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 120\n";
		writeConfig(edited);
		start("world");
		// The admin's file is not rewritten at start when it already has an entry for each loaded
		// world.
		assertEquals(edited, Files.readString(configFile.toPath()));
		join("world", "a");
		join("world", "b");
		// By tick 99 the timer has not run, so the monster limit is still the server-wide 70.
		server.tick(99);
		assertEquals(70, limits("world")[0]);
		server.tick(1);
		// At tick 100, 2 players × 120 (70+10+15+20+5) allow 240 mobs, and the cap of 120 gives a
		// factor of 0.5. Rounding up turns 70, 10, 15, 20, 5 into 35, 5, 8, 10, 3.
		assertArrayEquals(new int[] { 35, 5, 8, 10, 3 }, limits("world"));
	}

	@Test
	void limitsScaleByPlayersOnlyInEnabledWorldsAndNeverRiseAboveBukkitYml() throws Exception {
		writeConfig("world:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 700\n"
				+ "lobby:\n  enable-plugin: false\n  max-naturally-spawned-mobs: 700\n"
				+ "farm:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 100000\n");
		start("world", "lobby", "farm");
		for (int i = 0; i < 10; i++) {
			join("world", "world" + i);
			join("lobby", "lobby" + i);
		}
		join("farm", "farm");
		server.tick(100);
		// 10 players allow 1200 mobs, so the factor is 700/1200 ≈ 0.583, and rounding up gives 41,
		// 6, 9, 12, 3.
		assertArrayEquals(new int[] { 41, 6, 9, 12, 3 }, limits("world"));
		// lobby has as many players but is disabled, so it keeps bukkit.yml's limits.
		assertArrayEquals(new int[] { 70, 10, 15, 20, 5 }, limits("lobby"));
		// farm's factor, 100000/120, is far above 1, yet its limits stop at bukkit.yml's values.
		assertArrayEquals(new int[] { 70, 10, 15, 20, 5 }, limits("farm"));

		// with no players left, the world keeps the limits of the last run
		server.getWorld("world").getPlayers().clear();
		server.tick(100);
		assertArrayEquals(new int[] { 41, 6, 9, 12, 3 }, limits("world"));
	}

	@Test
	void worldLoadedAfterStartGetsItsEntryOnDiskAtTheNextRun() throws Exception {
		start("world");
		server.addWorld("later");
		assertNull(configOnDisk().get("later.enable-plugin"));
		server.tick(100);
		// A world loaded after start gets its default entry at the next timer run, not when the
		// world appears.
		assertEquals(false, configOnDisk().get("later.enable-plugin"));
		assertEquals(700, configOnDisk().get("later.max-naturally-spawned-mobs"));
	}

	@Test
	void reloadMakesTheAdjusterUseTheValueOnDisk() throws Exception {
		writeConfig("world:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 120\n");
		start("world");
		Player admin = join("world", "admin", "dmsl.reload");
		join("world", "b");
		server.tick(100);
		assertEquals(35, limits("world")[0]);

		writeConfig("world:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 60\n");
		server.tick(100);
		// Editing the file alone changes nothing until a reload.
		assertEquals(35, limits("world")[0]);
		server.dispatch(admin, "/dmsl reload");
		assertEquals(List.of(PREFIX + "reloaded config"), admin.messages);
		server.tick(100);
		// With the reloaded cap of 60, the factor is 60/240 = 0.25, and 70 × 0.25 = 17.5 rounds up
		// to 18.
		assertEquals(18, limits("world")[0]);
	}

	@Test
	void helpListsTheSubcommands() throws Exception {
		start("world");
		Player player = join("world", "p", "dmsl.help");
		server.dispatch(player, "/dmsl help");
		assertEquals(1, player.messages.size());
		assertTrue(player.messages.get(0).startsWith(PREFIX + "\n- /dmsl reload: reloads the config \n- /dmsl: shows about section\n- /dmsl debug: shows debug info\n"));
	}

	@Test
	void debugReportGoesToThePlayerAndTheLog() throws Exception {
		writeConfig("world:\n  enable-plugin: true\n  max-naturally-spawned-mobs: 120\n");
		start("world", "nether");
		Player player = join("world", "p", "dmsl.debug");
		join("world", "b");
		server.dispatch(player, "/dmsl debug");
		// This is sent before any tick. nether has 0 players, so 0 × 120 mobs, and its cap of 700
		// comes from the default entry written at start.
		String report = "Spawn limits (bukkit.yml): [Monster:70][Animal:10][Ambient:15][WaterAmbient:20][WaterAnimal:5]\n"
				+ "world (ENABLED) 2 players in world - at most 240 mobs can spawn naturally. "
				+ "120 mobs max allowed in world, will multiply spawn limits by 0.5 and round up.\n"
				+ "nether (DISABLED) 0 players in world - at most 0 mobs can spawn naturally. "
				+ "700 mobs max allowed in world, spawn limits unchanged (0 players here).";
		assertEquals(List.of(report, "Debug info has been printed to the console as well."), player.messages);
		assertEquals(List.of(report), log);
	}

	@Test
	void aboutAnswersEverythingElseOnlyToPlayersWithItsPermission() throws Exception {
		start("world");
		Player player = join("world", "p", "dmsl.about");
		for (String line : new String[] { "/dmsl", "/dynamicmobspawnlimits", "/dmsl unknown", "/dmsl reload" }) {
			server.dispatch(player, line);
		}
		assertEquals(List.of(ABOUT, ABOUT, ABOUT, ABOUT), player.messages);

		Player other = join("world", "other");
		server.dispatch(other, "/dmsl");
		assertEquals(List.of(), other.messages);
		// A sender that is not a Player gets no reply, even with dmsl.about.
		CommandSender console = new CommandSender("dmsl.about");
		server.dispatch(console, "/dmsl");
		assertEquals(List.of(), console.messages);
	}

	@Test
	void badYamlIsLoggedAndKeptWhileAnUnusableDataFolderDisablesThePlugin() throws Exception {
		writeConfig("world: [not closed\n");
		start("world");
		// Invalid YAML is logged at start but leaves the plugin enabled.
		assertTrue(log.contains("Error loading config.yml"));
		assertTrue(plugin.isEnabled());
		server.tick(100);
		// A timer run does not overwrite a file it could not parse.
		assertEquals("world: [not closed\n", Files.readString(configFile.toPath()));
		Player admin = join("world", "admin", "dmsl.reload");
		server.dispatch(admin, "/dmsl reload");
		writeConfig("{}\n");
		server.dispatch(admin, "/dmsl reload");
		// The first reload fails on the bad file. The second, after an empty mapping is written,
		// succeeds.
		assertEquals(List.of(PREFIX + "could not load config.yml, see the console", PREFIX + "reloaded config"), admin.messages);
		server.tick(100);
		assertEquals(false, configOnDisk().get("world.enable-plugin"));

		configFile.delete();
		configFile.getParentFile().delete();
		// A plain file at the data folder's path leaves the plugin no folder to save config.yml
		// in.
		Files.writeString(configFile.getParentFile().toPath(), "a file, not a folder");
		start("world");
		assertTrue(log.contains("Configuration error, the plugin will shut down"));
		assertFalse(plugin.isEnabled());
		// Ticking after the plugin has disabled itself must not throw, because Server.tick skips
		// the timers of disabled plugins.
		server.tick(100);
	}
}

// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

public final class Bukkit {
	/**
	 * Each new Server replaces this, unlike Bukkit, which refuses to set a second server.
	 */
	static Server server;
	private static final Logger logger = Logger.getLogger("Minecraft");

	public static Server getServer() {
		return server;
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static Logger getLogger() {
		return logger;
	}

	// server-wide limits from bukkit.yml
	public static int getMonsterSpawnLimit() {
		return server.monsters;
	}

	public static int getAnimalSpawnLimit() {
		return server.animals;
	}

	public static int getAmbientSpawnLimit() {
		return server.ambient;
	}

	public static int getWaterAmbientSpawnLimit() {
		return server.waterAmbient;
	}

	public static int getWaterAnimalSpawnLimit() {
		return server.waterAnimals;
	}
}

// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A loaded world: its players and its own spawn limits, which start at the server-wide ones.
 */
public class World {
	private final String name;
	private final List<Player> players = new ArrayList<Player>();
	/**
	 * These limits are copied once when the world is made. In Bukkit, a world with no limit of its
	 * own follows the server-wide one.
	 */
	private int monsters = Bukkit.getMonsterSpawnLimit();
	private int animals = Bukkit.getAnimalSpawnLimit();
	private int ambient = Bukkit.getAmbientSpawnLimit();
	private int waterAmbient = Bukkit.getWaterAmbientSpawnLimit();
	private int waterAnimals = Bukkit.getWaterAnimalSpawnLimit();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public int getMonsterSpawnLimit() {
		return monsters;
	}

	public void setMonsterSpawnLimit(int limit) {
		monsters = limit;
	}

	public int getAnimalSpawnLimit() {
		return animals;
	}

	public void setAnimalSpawnLimit(int limit) {
		animals = limit;
	}

	public int getAmbientSpawnLimit() {
		return ambient;
	}

	public void setAmbientSpawnLimit(int limit) {
		ambient = limit;
	}

	public int getWaterAmbientSpawnLimit() {
		return waterAmbient;
	}

	public void setWaterAmbientSpawnLimit(int limit) {
		waterAmbient = limit;
	}

	public int getWaterAnimalSpawnLimit() {
		return waterAnimals;
	}

	public void setWaterAnimalSpawnLimit(int limit) {
		waterAnimals = limit;
	}
}

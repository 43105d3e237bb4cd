// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * A named sender with the permissions it was given. The world it is in holds it in getPlayers().
 */
public class Player extends CommandSender {
	private final String name;

	public Player(String name, String... permissions) {
		super(permissions);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

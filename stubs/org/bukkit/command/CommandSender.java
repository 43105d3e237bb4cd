// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the messages sent to it, so they can be printed or read. The console is a plain sender.
 */
public class CommandSender {
	public final List<String> messages = new ArrayList<String>();
	private final Set<String> permissions;

	public CommandSender(String... permissions) {
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
}

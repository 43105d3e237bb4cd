// Stand-in for a Minecraft server's console, which no reachable registry serves. The current folder
// is the server's folder; the arguments name its worlds.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Loads the plugin, then reads one line at a time: world <name>, join <player> <world>
 * [permission ...], quit <player>, tick <n>, limits, <player> /<label> [args], /<label> [args].
 */
public class Console {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File("."), args.length == 0 ? new String[] { "world" } : args);
		server.loadPlugin();
		// This console holds no permissions, unlike a server's console, which has every
		// permission.
		CommandSender console = new CommandSender();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("world") && words.length == 2) {
					server.addWorld(words[1]);
				} else if (words[0].equals("join") && words.length >= 3 && server.getWorld(words[2]) != null) {
					server.getWorld(words[2]).getPlayers().add(new Player(words[1], Arrays.copyOfRange(words, 3, words.length)));
				} else if (words[0].equals("quit") && words.length == 2 && server.getPlayer(words[1]) != null) {
					Player player = server.getPlayer(words[1]);
					for (World world : server.getWorlds()) world.getPlayers().remove(player);
				} else if (words[0].equals("tick") && words.length == 2) {
					server.tick(Integer.parseInt(words[1]));
				} else if (words[0].equals("limits")) {
					for (World w : server.getWorlds()) {
						System.out.println(w.getName() + ": monster " + w.getMonsterSpawnLimit() + ", animal " + w.getAnimalSpawnLimit()
								+ ", ambient " + w.getAmbientSpawnLimit() + ", water-ambient " + w.getWaterAmbientSpawnLimit()
								+ ", water-animal " + w.getWaterAnimalSpawnLimit());
					}
				} else if (words[0].startsWith("/")) {
					command(server, console, line);
				} else if (words.length > 1 && words[1].startsWith("/") && server.getPlayer(words[0]) != null) {
					command(server, server.getPlayer(words[0]), line.trim().substring(words[0].length()));
				} else if (!line.isBlank()) {
					System.out.println("Unknown line: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
			for (World world : server.getWorlds()) {
				for (Player player : world.getPlayers()) {
					for (String message : player.messages) System.out.println("[to " + player.getName() + "] " + message);
					player.messages.clear();
				}
			}
		}
	}

	private static void command(Server server, CommandSender sender, String line) {
		if (!server.dispatch(sender, line)) System.out.println("Unknown command: " + line.trim());
	}
}

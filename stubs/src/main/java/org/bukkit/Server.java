// Stand-in for a Minecraft server running the Bukkit API, and its host: main() loads the plugin jar
// it is given through the jar's plugin.yml and enables it, then runs one console action a line from
// standard input and prints what each one does.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** The server's own console commands, in the order they ran. */
	public final List<String> consoleCommands = new ArrayList<String>();
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final World world = new World();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Each new Server replaces the one that Bukkit's static methods reach, where Bukkit's
		// setServer refuses a second.
		Bukkit.server = this;
	}

	/** Usage: Server PLUGIN.jar [mod-NAME...], then console lines on standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.pluginManager.disablePlugins();
	}

	/** Enables each plugin jar or folder; an argument that is no file names a mod that is present. */
	public void start(String... args) throws Exception {
		for (String arg : args) {
			if (!new File(arg).exists()) {
				// A name that is no file becomes a plugin with nothing but that name, so getPlugin
				// finds the mod though none of its code runs.
				pluginManager.addPlugin(() -> arg);
			}
		}
		for (String arg : args) {
			if (new File(arg).exists()) {
				enable(new File(arg));
			}
		}
	}

	private void enable(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, name, new File(pluginsFolder, name));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), plugin);
		}
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
	}

	/** Runs console lines: join, quit, perm, helmet, boots, hand, block, sign, move, NAME /COMMAND. */
	public void run(String... lines) {
		for (String line : lines) {
			String[] word = line.trim().split(" +");
			Player player = players.get(word.length > 1 ? word[1] : "");
			switch (word[0]) {
			case "join":
				// A join always places a new player at 0 64 0 and replaces any earlier player of
				// that name.
				player = new Player(word[1], new Location(world, 0, 64, 0));
				players.put(word[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player));
				players.remove(word[1]);
				break;
			case "perm":
				for (String node : Arrays.copyOfRange(word, 2, word.length)) {
					player.addPermission(node);
				}
				break;
			case "helmet":
			case "boots":
			case "hand":
				player.getInventory().set(word[0], Integer.parseInt(word[2]));
				break;
			case "block":
				Block block = blockAt(word);
				block.setTypeId(Integer.parseInt(word[4]));
				block.setData(word.length > 5 ? Byte.parseByte(word[5]) : 0);
				break;
			case "sign":
				blockAt(word).setTypeId(63);
				Sign sign = (Sign) blockAt(word).getState();
				String[] text = line.trim().split(" +", 5)[4].split("\\|", -1);
				for (int i = 0; i < text.length; i++) {
					sign.setLine(i, text[i]);
				}
				sign.update();
				break;
			case "move":
				player.setLocation(new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]),
						Double.parseDouble(word[4])));
				pluginManager.callEvent(new PlayerMoveEvent(player));
				break;
			default:
				if (word.length < 2 || !word[1].startsWith("/")) {
					throw new IllegalArgumentException("unknown console line: " + line);
				}
				dispatchCommand(players.get(word[0]), line.substring(line.indexOf('/') + 1));
			}
		}
	}

	private Block blockAt(String[] word) {
		return world.getBlockAt(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Every player gets the message here, where Bukkit sends it only to holders of its user
	 * broadcast permission.
	 */
	public int broadcastMessage(String message) {
		System.out.println("broadcast: " + message);
		for (Player player : players.values()) {
			player.messages.add(message);
		}
		return players.size();
	}

	/** Runs a plugin.yml command through its plugin's onCommand; prints any other as the server's own. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] word = commandLine.split(" ");
		JavaPlugin plugin = commands.get(word[0].toLowerCase());
		if (plugin == null) {
			System.out.println("console: " + commandLine);
			consoleCommands.add(commandLine);
			return true;
		}
		return plugin.onCommand(sender, new Command(word[0]), word[0], Arrays.copyOfRange(word, 1, word.length));
	}
}

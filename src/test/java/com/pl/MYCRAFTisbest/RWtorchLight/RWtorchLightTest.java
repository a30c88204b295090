/*
 * Runs the plugin from target/classes inside the stub Server over a fresh temporary plugins
 * folder, drives it with console lines, and checks what each player's client is shown, what
 * players are told, the written config.yml and the console commands issued. Each test goes through
 * start, which writes any given config before a new Server enables the plugin. A second start in
 * one test reuses the same folder with a new Server. Views are read from Player.view, keyed "x y
 * z" with values "type:data".
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plugin's jobs, with the plugin loaded by the stand-in server through its plugin.yml. */
public class RWtorchLightTest {

	/**
	 * A new empty folder per test serves as the plugins folder, so no config written in one test
	 * is seen by another.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	private Server server;

	/** Starts a server with these mods, over config.yml with this text, or none where it is null. */
	private Server start(String config, String... mods) throws Exception {
		// The config goes in before the Server is made, so it is there when the plugin is enabled;
		// the RWtorchLight folder name has to match the name in plugin.yml, since the Server
		// builds the data folder from it.
		if (config != null) {
			configFile().getParentFile().mkdirs();
			Files.write(configFile().toPath(), config.getBytes());
		}
		server = new Server(plugins.getRoot());
		// Mods are started in their own call first, as names that are no files, so they are
		// registered before target/classes is enabled.
		server.start(mods);
		server.start("target/classes");
		return server;
	}

	private File configFile() {
		return new File(plugins.getRoot(), "RWtorchLight/config.yml");
	}

	private Player steve() {
		return server.getPlayer("Steve");
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartKeepsEditedConfig() throws Exception {
		start(null);
		String written = new String(Files.readAllBytes(configFile().toPath()));
		assertTrue(written.contains("\nLight_Block: 89\n"));
		assertTrue(written.contains("\nCommand_Off: true\n"));
		// This start finds the edited file, and the exact text has to survive enable, so no
		// default key may be written back into it.
		start("Light_Block: 50\n");
		assertEquals("Light_Block: 50\n", new String(Files.readAllBytes(configFile().toPath())));
	}

	@Test
	public void torchCommandIsDisabledByDefault() throws Exception {
		start(null).run("join Steve", "Steve /torch");
		assertTrue(steve().messages.get(0).endsWith("That command is disabled on this server."));
	}

	@Test(timeout = 10000)
	public void itemWithItsNodeLightsBlockWhereScanStopsUntilNextMove() throws Exception {
		// A fence (85) at 0 63 0 stands on type 1 at 0 62 0; from 0.5 65 0.5 the light is expected
		// on 0 62 0, below the fence.
		start(null).run("block 0 63 0 85", "block 0 62 0 1");
		for (String item : new String[] { "boots 317 RWtl.boot", "helmet 314 RWtl.helmet", "hand 50 RWtl.torch" }) {
			String[] part = item.split(" ");
			// Each round rejoins Steve, which gives a new Player with an empty view and only the
			// allow node plus that item's node.
			server.run("join Steve", "perm Steve RWtl.allow " + part[2], part[0] + " Steve " + part[1],
					"move Steve 0.5 65 0.5");
			assertEquals(item, "{0 62 0=89:0}", steve().view.toString());
			server.run("move Steve 3 64 0");
			// Moving to 3 64 0 sends 0 62 0 back as its real type 1, and the new light sits on 3 0
			// 0, the World stub's floor, since every block above it is air; the TreeMap sorts the
			// keys so the text is stable.
			assertEquals(item, "{0 62 0=1:0, 3 0 0=89:0}", new TreeMap<String, String>(steve().view).toString());
		}
		// RWtl.allow without RWtl.boot lights nothing, even in the same boots.
		server.run("join Steve", "perm Steve RWtl.allow", "boots Steve 317", "move Steve 0 64 0");
		assertTrue(steve().view.isEmpty());
		// Over a void: no block below the world's floor.
		server.run("join Steve", "perm Steve RWtl.allow RWtl.boot", "boots Steve 317", "block 5 0 0 0",
				"move Steve 5 64 0");
		// block 5 0 0 0 makes the floor air, and the World keeps nothing below y 0, so nothing is
		// lit.
		assertTrue(steve().view.isEmpty());
		// Quitting over a real light block leaves it in the world.
		World world = steve().getLocation().getWorld();
		// The world block at 0 63 0 is set to 89 before the player moves over it and quits, and it
		// has to still be 89 afterwards.
		server.run("move Steve 3 64 0", "boots Steve 0", "block 0 63 0 89", "move Steve 0 64 0", "quit Steve");
		assertEquals(89, world.getBlockAt(0, 63, 0).getTypeId());
	}

	@Test
	public void nextMoveSendsHiddenSignAndItsTextBack() throws Exception {
		start(null).run("sign 0 63 0 a|b|c|d", "join Steve", "perm Steve RWtl.allow RWtl.boot", "boots Steve 317",
				"move Steve 0 64 0");
		assertEquals("{0 63 0=89:0}", steve().view.toString());
		server.run("move Steve 3 64 0");
		// Moving away restores the sign post (63) with data 0 and sends its lines under the "0 63
		// 0 text" key.
		assertEquals("63:0", steve().view.get("0 63 0"));
		assertEquals("a|b|c|d", steve().view.get("0 63 0 text"));
		// A sign stepped on with no light is kept, but the last light is elsewhere: that one is sent back.
		server.run("boots Steve 0", "sign 6 63 0 e|f|g|h", "move Steve 6 64 0", "boots Steve 317",
				"move Steve 9 64 0", "move Steve 12 64 0");
		// 7 is the floor type at y 0, so the reset goes to the last light at 9 0 0 and not to the
		// unlit sign at 6 63 0.
		assertEquals("7:0", steve().view.get("9 0 0"));
		// The last light was on another sign: that sign keeps its own text.
		server.run("move Steve 0 64 0", "boots Steve 0", "move Steve 6 64 0", "move Steve 3 64 0");
		assertEquals("a|b|c|d", steve().view.get("0 63 0 text"));
	}

	@Test
	public void torchOffPutsRealBlockBackInClientViewOnly() throws Exception {
		start("Command_Off: false\nLight_Block: 89\nBoot_Item: 317\n").run("block 0 63 0 85", "block 0 62 0 1",
				"join Steve", "perm Steve RWtl.allow RWtl.boot", "boots Steve 317", "Steve /torch", "move Steve 0 64 0");
		assertEquals("{0 62 0=89:0}", steve().view.toString());
		// Alex toggles twice, so his second reply, at index 1, reports turning off. Steve's view
		// is back to type 1 at 0 62 0 while the world still holds 85 and 1, so only the client was
		// changed.
		server.run("Steve /torch", "join Alex", "Alex /torch", "Alex /torch");
		assertEquals("{0 62 0=1:0}", steve().view.toString());
		assertEquals(85, steve().getLocation().getWorld().getBlockAt(0, 63, 0).getTypeId());
		assertEquals(1, steve().getLocation().getWorld().getBlockAt(0, 62, 0).getTypeId());
		assertTrue(server.getPlayer("Alex").messages.get(1).endsWith("Torch devices turned off."));
	}

	@Test
	public void redstoneTorchInHandLightsRedstoneLightBlock() throws Exception {
		// The key Redstone Light_Block is written with a space; standing at 0 64 0 over air, the
		// light lands on the floor at 0 0 0.
		start("Redstone_Use: true\nRedstone_Item: 76\nRedstone Light_Block: 124\n").run("join Steve",
				"perm Steve RWtl.allow RWtl.redstone", "hand Steve 76", "move Steve 0 64 0");
		assertEquals("{0 0 0=124:0}", steve().view.toString());
	}

	private void pumpkinMove(int chance) throws Exception {
		start("Trick-or-Treat Mode: true\nChance of Cookie: " + chance + "\nNumber of Cookies: 4\n").run("join Steve",
				"perm Steve RWtl.allow RWtl.halloween", "helmet Steve 86", "move Steve 0 64 0");
	}

	@Test
	public void trickOrTreatLightsLampAndGivesCookies() throws Exception {
		pumpkinMove(1);
		assertEquals("{0 0 0=124:0}", steve().view.toString());
		assertEquals(1, server.consoleCommands.size());
		String give = server.consoleCommands.get(0);
		// give is no plugin.yml command, so the Server records it as a console command; with
		// Number of Cookies 4 the amount has to be 1 to 4.
		assertTrue(give, give.matches("give Steve 357 [1-4]"));
		// substring(15) drops "give Steve 357 ", leaving the amount, which the message has to show
		// between blue and red.
		assertTrue(steve().messages.get(0).contains("take " + ChatColor.BLUE + give.substring(15) + ChatColor.RED));
	}

	@Test
	public void chanceOfCookieZeroGivesNone() throws Exception {
		pumpkinMove(0);
		assertTrue(server.consoleCommands.isEmpty());
	}

	@Test
	public void exampleMakerJoiningIsAnnouncedToEveryone() throws Exception {
		start(null).run("join Steve", "join ExampleMaker");
		// Index 0 of Steve's messages is the broadcast made when ExampleMaker joins.
		assertTrue(steve().messages.get(0).endsWith("ExampleMaker made RWtorchLight"));
	}

	@Test
	public void movesSendNoBlockChangeWithIc2Present() throws Exception {
		// mod-IC2 is registered only by name; the same boots move that lights in the other tests
		// then has to send no block change.
		start(null, "mod-IC2").run("join Steve", "perm Steve RWtl.allow RWtl.boot", "boots Steve 317",
				"move Steve 0 64 0");
		assertTrue(steve().view.isEmpty());
	}
}

/*
 * Lights the ground under a player by showing a light block in that player's own client view while
 * they wear or hold a configured item. Each move event walks down from the player's feet past
 * listed blocks. It then sends the real block back at the spot lit on the last move. Then, for
 * each enabled device whose item matches, it records the block about to be covered and sends a
 * light block in its place. Three per-player maps hold the last lit spot, its block type and its
 * data, and a fourth keeps sign text so it can be written back. The /torch command and the
 * Command_Off setting decide which players the move handler serves, and quitting drops a player's
 * map entries.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RWtorchLight extends JavaPlugin implements Listener {

	private static final Logger log = Logger.getLogger("RWtorchLight");

	public double currentVer = 2.0;
	public double currentSubVer = 0.2;

	public static final ArrayList<Player> RWtorchLightUsers = new ArrayList<Player>();
	public static HashMap<Player, Boolean> pluginEnabled = new HashMap<Player, Boolean>();
	/**
	 * previousLoc, previousBlock and previousBlockData are always put together just before a light
	 * is sent, so a key in previousLoc means the other two hold the real type and data at that
	 * spot, which every restore relies on.
	 */
	public static HashMap<Player, Location> previousLoc = new HashMap<Player, Location>();
	public static HashMap<Player, Integer> previousBlock = new HashMap<Player, Integer>();
	public static HashMap<Player, Byte> previousBlockData = new HashMap<Player, Byte>();
	/**
	 * Sign state captured when the block about to be lit is a sign, so its text can be written
	 * back once the real block is restored.
	 */
	public static HashMap<Player, Sign> signData = new HashMap<Player, Sign>();

	public static RWtorchLight plugin;
	
	public boolean useTekkit;

	/**
	 * These ids are read from the config again on every move that reaches their device, so they
	 * hold the last values read rather than fixed settings.
	 */
	public int torchId;
	public int redId;
	public int redLightMeta;
	public int redLightId;
	public int lightId;
	public int lightMeta;
	public int bootId;
	/**
	 * Per-move scratch values for trick-or-treat mode, shared by all players and overwritten on
	 * each use.
	 */
	public int ranNum;
	public int cookieCount;
	public int chance;
	public int cNumber;

	public int helmetId;

	/**
	 * Names of players who switched devices on with /torch. It is keyed by name and not cleared on
	 * quit, so the choice lasts across rejoins while the plugin runs.
	 */
	ArrayList<String> on = new ArrayList<String>();

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent evt) {
		// Marks the player so the quit handler will consider restoring a lit block.
		pluginEnabled.put(evt.getPlayer(), true);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent evt) {

		Player p = evt.getPlayer();
		Location l = p.getLocation();

		// Looks at the block under the feet, the same spot where onPlayerMove starts its walk.
		l.setY(l.getY() - 1);

		// The test reads the real world block, and the saved block is sent back only when that
		// block is the configured light block or a lit redstone lamp.
		if (((l.getWorld().getBlockAt(l).getTypeId() == lightId)
				|| (l.getWorld().getBlockAt(l).getTypeId() == Material.REDSTONE_LAMP_ON
						.getId())) && pluginEnabled.get(p)) {
			// The light is only in this player's client view, so the real block goes back there, not
			// into the world.
			p.sendBlockChange(previousLoc.get(p), (previousBlock.get(p).intValue()), previousBlockData.get(p).byteValue());
		}

		// Drops every per-player entry so a rejoining player has no old spot to restore; the on
		// list is left as it is.
		pluginEnabled.remove(p);
		previousLoc.remove(p);
		previousBlock.remove(p);
		previousBlockData.remove(p);
		signData.remove(p);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		// The event handlers in this class run only after this registration.
		getServer().getPluginManager().registerEvents(this, this);
		try {
			File file = new File(getDataFolder(), File.separator + "config.yml");
			// Defaults are added and saved only when no config.yml exists yet, so an existing file
			// is not rewritten here.
			if (!file.exists()) {
				// Text-valued keys such as this one hold no setting; they are written so the saved
				// file explains the numeric entries.
				getConfig().addDefault("RWtorchLight",
						"Version 2.0.2B made by ExampleMaker");
				getConfig().addDefault("Vcheck", 200);
				getConfig().addDefault("indent1", "");
				getConfig().addDefault("NOTE",
						"The Meta data valuse is the number after the :");
				getConfig()
						.addDefault("For Example",
								"Black wool, put 35 in Light_Block and 15 in Meta Data");
				getConfig().addDefault("Light_Block", 89);
				getConfig().addDefault("Redstone Light_Block", 124);
				getConfig().addDefault("Redstone Meta_Deta_LB", 0);
				getConfig().addDefault("Meta_Deta_LB", 0);
				getConfig().addDefault("IMPORTANT",
						"The torch and boots are not compatable with Meta Data yet");
				getConfig().addDefault("Torch_Item", 50);
				getConfig().addDefault("Redstone_Item", 76);
				getConfig().addDefault("Helmet_Item", 314);
				getConfig().addDefault("Boot_Item", 317);
				getConfig().addDefault("indent2", "");
				getConfig().addDefault("Torch_Use", true);
				getConfig()
						.addDefault("VVV Should the use of /torch be off (true)",
								"or on (false)? VVV");
				getConfig().addDefault("Command_Off", true);
				getConfig().addDefault("Redstone_Use", false);
				getConfig().addDefault("Helmet_Use", true);
				getConfig().addDefault("Boot_Use", true);
				getConfig().addDefault("T-or-T Mode",
						"Will create dim light when wearing pumpkin and all below features");
				getConfig().addDefault("Trick-or-Treat Mode", false);
				getConfig().addDefault("C of C",
						"Chance of Cookie is the chance of how often trick-or-treaters get candy");
				getConfig().addDefault("Set to", "\"0\" for no chance");
				getConfig().addDefault("Chance of Cookie", 5000);
				getConfig().addDefault("N of C",
						"Will randomly chose a number between 1 and # when Cookies are received");
				getConfig().addDefault("Number of Cookies", 4);
				getConfig().addDefault("Check for updates", true);
				// copyDefaults turns the added defaults into real values, so saveConfig writes
				// them all to the new file.
				getConfig().options().copyDefaults(true);
				saveConfig();

			}

		} catch (NullPointerException ex) {
		}
		
		// If the Metrics constructor throws, metrics stays null and start is skipped, so enabling
		// still finishes.
		Metrics metrics = null;
		try {
			metrics = new Metrics(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (metrics != null) {
			metrics.start();
		}
		
		log.info("[RWtorchLight] Loaded");
		if (getConfig().getBoolean("Check for updates", true)) {
			log.info("[RWtorchLight] This function is no longer supported.");
		}
		// useTekkit is set by whether a plugin with this exact name is loaded.
		if (getServer().getPluginManager().getPlugin("mod-IC2") != null) {
			useTekkit = true;
		} else {
			useTekkit = false;
		}
	}

	public void onDisable() {

		log.info("[RWtorchLight] disabled.");

	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		// The command acts only when Command_Off is false. With it true, which is the default,
		// every player holding RWtl.allow is served by the move handler without any toggling.
		if (getConfig().getBoolean("Command_Off", true) == false) {
			

		if (commandLabel.equalsIgnoreCase("Torch")) {

			// Toggles the sender's name in the on list, which onPlayerMove checks while
			// Command_Off is false.
			boolean torchOn = on.contains(sender.getName());
			if (torchOn) {
				on.remove(sender.getName());

				sender.sendMessage(ChatColor.YELLOW
						+ "[RWtorchLight]" + ChatColor.RED
						+ "Torch devices turned off.");
				
				// A console sender gives p null. No null key is ever put into previousLoc, so the
				// restore is then skipped.
				Player p = sender instanceof Player ? (Player) sender : null;

				// Puts the real block back in this player's client view, as the restore in
				// onPlayerMove does.
				if (previousLoc.containsKey(p)) {
					p.sendBlockChange(previousLoc.get(p), (previousBlock.get(p).intValue()), previousBlockData.get(p).byteValue());
				}

			} else {
				on.add(sender.getName());
				sender.sendMessage(ChatColor.YELLOW
						+ "[RWtorchLight]" + ChatColor.GREEN
						+ "Torch devices turned on.");

			}

		}
		} else {
			sender.sendMessage(ChatColor.YELLOW
					+ "[RWtorchLight]" + ChatColor.RED
					+ "That command is disabled on this server.");
		}

		// Returning true in every case keeps the server from printing the command's usage text.
		return true;
	}

	public boolean enabled(Player player) {
		return RWtorchLightUsers.contains(player);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinUpdateCheck(PlayerJoinEvent event) {
		if (getConfig().getBoolean("Check for updates", true)) {

			Player p = event.getPlayer();

			p.hasPermission("RWtl.info");
		}

	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMakerJoin(PlayerJoinEvent event) {

		Player p = event.getPlayer();

		// Broadcasts to everyone when a player with this one name joins.
		if (p.getName().equals("ExampleMaker")) {
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[RWtorchLight]"
					+ ChatColor.GOLD + "ExampleMaker made RWtorchLight");
		}

	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerMove(PlayerMoveEvent evt) {

		// getLocation gives a copy, so lowering its Y below does not move the player.
		Location loc = evt.getPlayer().getLocation();

		World w = loc.getWorld();
		
		Player p = evt.getPlayer();

		// A player needs RWtl.allow, and then either the /torch toggle or Command_Off set to true.
		if (p.hasPermission("RWtl.allow") && (on.contains(p.getName()) || (getConfig().getBoolean("Command_Off", true)))) {

			// The walk starts at the block under the feet. Standing at y 64.0 gives y 63. Over
			// open air down to ground at y 60, the air loop then stops at 60.
			loc.setY(loc.getY() - 1);

			// Walks down from the block under the feet, skipping one block type per loop in this
			// fixed order. A type is only skipped where it sits below the types checked before it,
			// so a stack whose order differs from this list stops at the first block that is out
			// of order. Air is passed down to the world's floor, y = 0, and no further.
			while (w.getBlockAt(loc).getType() == Material.AIR && loc.getBlockY() > 0) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 8) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 9) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 10) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 11) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.FENCE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.NETHER_FENCE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.BED) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.LEVER) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_WIRE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.TORCH) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_ON) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_OFF) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.CHEST) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.SNOW) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 37) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 38) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.LADDER) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.VINE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 39) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 40) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 32) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 30) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 31) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 66) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 27) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 28) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 107) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 70) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 72) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 69) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 96) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 116) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 117) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 115) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 44) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 111) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 93) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 94) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 77) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 143) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 119) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 151) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 132) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 131) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 149) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 150) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 147) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 148) {
				loc.setY(loc.getY() - 1);
			}
			if (this.useTekkit) return;
			while (w.getBlockAt(loc).getTypeId() == 139) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 30184) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 136) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 241) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 206) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 138) {
				loc.setY(loc.getY() - 1);
			}

			/*
			 * *Used to restore block when player moves*
			 */
			
			try {	
			// The restore runs before any new light because each device overwrites the three maps.
			// Restoring later would send back the new spot and leave the old one lit.
			if (previousLoc.containsKey(p)) {
				// The kept sign's text is put back only where that sign is the block that was lit.
				if (signData.containsKey(p) && signData.get(p).getBlock().equals(w.getBlockAt(previousLoc.get(p)))) {
				     Sign oldSign = signData.get(p);
				     // If the block there is no longer a sign, this cast throws and the catch
				     // skips the rest of the restore for this move.
				     Sign newSign = ((Sign) (w.getBlockAt(previousLoc.get(p)).getState()));
				     p.sendBlockChange(previousLoc.get(p), (previousBlock.get(p).intValue()), previousBlockData.get(p).byteValue());
						// Copies all four lines into the block's current state, and update writes
						// that state back to the world, so the text shows again after the block
						// change above.
						for(int i = 0; i <= 3; i++){
							newSign.setLine(i, oldSign.getLine(i));
							newSign.update();
						}
					    // Removed once used, so the text is written back only once.
					    signData.remove(p);
			
				} else {
					p.sendBlockChange(previousLoc.get(p), (previousBlock.get(p).intValue()), previousBlockData.get(p).byteValue());
				}

			}
			} catch (ClassCastException e) {
				
			}

			/*
			 * Used to see if can set block *
			 */

			if ((w.getBlockAt(loc).getType() == Material.AIR)
					|| (w.getBlockAt(loc).getType() == Material.WATER)) {
			} else {
				// Nothing is lit on air or water, so after the restore above the ground stays dark
				// there. Otherwise a sign's state is kept before any device replaces it in the
				// client view.
				if ((w.getBlockAt(loc).getTypeId() == 323)
						|| (w.getBlockAt(loc).getTypeId() == 68)
						|| (w.getBlockAt(loc).getType() == Material.SIGN)
						|| (w.getBlockAt(loc).getType() == Material.SIGN_POST)) {


					signData.put(p, ((Sign) (w.getBlockAt(loc).getState())));

				}
				// Devices run in the order trick-or-treat, boots, redstone, helmet, torch. Each
				// match stores the same spot and real block but sends its own block, so when
				// several match, the client shows the last one's block. A missing key reads as
				// true here.
				if (getConfig().getBoolean("Trick-or-Treat Mode", true)) {

					if (p.hasPermission("RWtl.halloween")) {

						chance = getConfig().getInt("Chance of Cookie");
						cNumber = getConfig().getInt("Number of Cookies");
						try {
						// Any NullPointerException in this check, such as one from an empty slot,
						// is caught and skips this device for this move.
						if (p.getInventory().getHelmet().getTypeId() == 86) {

							// Gives a value from 1 to chance. With the default 5000, about one
							// move event in 5000 hands out cookies. cookieCount runs from 1 to
							// cNumber, so the default 4 gives 1 to 4 cookies. A chance of 0 gives none.
							ranNum = 1 + (int) (Math.random() * ((chance - 1) + 1));
							cookieCount = 1 + (int) (Math.random() * ((cNumber - 1) + 1));

							if (chance > 0 && ranNum == 1) {
								
								// Cookies are handed out through a console give command, so they
								// come from the server's own command handling.
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(),"give " + p.getName() + " 357 " + cookieCount);
								
								p.sendMessage(ChatColor.YELLOW + "[RWtorchLight]"
										+ ChatColor.RED + "Trick-or-Treat! Here, take " + ChatColor.BLUE + cookieCount + ChatColor.RED + " Cookies!");

							}
							
							// The lamp is sent whenever the helmet matches, whether or not cookies
							// were given on this move.
							previousBlock.put(p,
									w.getBlockAt(loc).getTypeId());
							previousBlockData
									.put(p, w.getBlockAt(loc).getData());
							// Keeps the lit spot so the next move, /torch off or quit can send the
							// real block back.
							previousLoc.put(p, loc);
							p.sendBlockChange(loc, Material.REDSTONE_LAMP_ON,
									(byte) 0);
						}
					} catch(NullPointerException e) {
						
					}
					}

				}

				if (getConfig().getBoolean("Boot_Use", true)) {

					if (p.hasPermission("RWtl.boot")) {

						bootId = getConfig().getInt("Boot_Item");
						lightId = getConfig().getInt("Light_Block");
						lightMeta = getConfig().getInt("Meta_Deta_LB");
						try {
						// Any NullPointerException in this check, such as one from having no
						// boots, is caught and skips the boot light for this move.
						if (p.getInventory().getBoots().getTypeId() == bootId) {
							previousBlock.put(p,
									w.getBlockAt(loc).getTypeId());
							previousBlockData
									.put(p, w.getBlockAt(loc).getData());
							previousLoc.put(p, loc);
							// The meta is cast to a byte, so values 0 to 127 pass unchanged and
							// larger ones wrap; for example, 200 becomes -56.
							p.sendBlockChange(loc, lightId, (byte) lightMeta);

						}} catch(NullPointerException e) {
														
						}

					}

				}

				if (getConfig().getBoolean("Redstone_Use", true)) {

					if (p.hasPermission("RWtl.redstone")) {

						redId = getConfig().getInt("Redstone_Item");
						redLightId = getConfig().getInt("Redstone Light_Block");
						redLightMeta = getConfig().getInt("Redstone Meta_Deta_LB");
						try {
						// Checks the item in hand, so this light follows whatever the player is
						// holding on each move.
						if (p.getInventory().getItemInHand().getTypeId() == redId) {
							previousBlock.put(p,
									w.getBlockAt(loc).getTypeId());
							previousBlockData
									.put(p, w.getBlockAt(loc).getData());
							previousLoc.put(p, loc);
							// Uses its own block id and meta keys, so the redstone light can
							// differ from the light shared by the boots, helmet and torch.
							p.sendBlockChange(loc, redLightId, (byte) redLightMeta);

						}} catch(NullPointerException e) {
							
						}
					}

				}

				if (getConfig().getBoolean("Helmet_Use", true)) {

					if (p.hasPermission("RWtl.helmet")) {

						helmetId = getConfig().getInt("Helmet_Item");
						lightId = getConfig().getInt("Light_Block");
						lightMeta = getConfig().getInt("Meta_Deta_LB");
						try {
						// Shares Light_Block and Meta_Deta_LB with the boots and torch, so those
						// three send the same block.
						if (p.getInventory().getHelmet().getTypeId() == helmetId) {
							previousBlock.put(p,
									w.getBlockAt(loc).getTypeId());
							previousBlockData
									.put(p, w.getBlockAt(loc).getData());
							previousLoc.put(p, loc);
							p.sendBlockChange(loc, lightId, (byte) lightMeta);

						}} catch(NullPointerException e) {
							
						}
					}

				}

				if (getConfig().getBoolean("Torch_Use", true)) {

					if (p.hasPermission("RWtl.torch")) {

						torchId = getConfig().getInt("Torch_Item");
						lightId = getConfig().getInt("Light_Block");
						lightMeta = getConfig().getInt("Meta_Deta_LB");
						try {
						// The torch runs last, so when it matches, its block is what the client
						// sees even if an earlier device also matched.
						if (p.getInventory().getItemInHand().getTypeId() == torchId) {
							previousBlock.put(p,
									w.getBlockAt(loc).getTypeId());
							previousBlockData
									.put(p, w.getBlockAt(loc).getData());
							previousLoc.put(p, loc);

							p.sendBlockChange(loc, lightId, (byte) lightMeta);
						}
						} catch(NullPointerException e) {
							
						}
					}

				}
			}
		}
	}
}

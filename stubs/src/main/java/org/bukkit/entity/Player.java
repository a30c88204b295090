// Stand-in for Bukkit's Player: keeps the client's view, what it was sent for each block position
// ("x y z", and "x y z text" for a sign's lines), and prints each change.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	public final Map<String, String> view = new HashMap<String, String>();
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/**
	 * Only added nodes count here; Bukkit also grants nodes by default and to operators.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Nothing reaches a client here: the change only replaces the view entry for that block
	 * position.
	 */
	public void sendBlockChange(Location location, int typeId, byte data) {
		see(location, "", typeId + ":" + data);
	}

	public void sendBlockChange(Location location, Material material, byte data) {
		sendBlockChange(location, material.getId(), data);
	}

	public void sendSignChange(Location location, String[] lines) {
		see(location, " text", String.join("|", lines));
	}

	private void see(Location at, String part, String value) {
		String key = at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + part;
		view.put(key, value);
		System.out.println(getName() + " sees " + key + " as " + value);
	}
}

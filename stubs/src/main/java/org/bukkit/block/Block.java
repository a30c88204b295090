// Stand-in for Bukkit's Block: one real block of a World, with its type id, data and sign lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private int typeId;
	private byte data;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		typeId = y == 0 ? 7 : 0;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public Material getType() {
		return Material.getMaterial(typeId);
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A Sign for a sign post (63) or wall sign (68), else a plain BlockState. */
	public BlockState getState() {
		return typeId == 63 || typeId == 68 ? new Sign(this) : new BlockState(this);
	}
}

// Stand-in for Bukkit's Material: the types the plugin names, with Minecraft's ids.
package org.bukkit;

public enum Material {
	AIR(0), WATER(8), FENCE(85), NETHER_FENCE(113), BED(355), LEVER(69), REDSTONE_WIRE(55), TORCH(50),
	REDSTONE_TORCH_ON(76), REDSTONE_TORCH_OFF(75), CHEST(54), SNOW(78), LADDER(65), VINE(106), SIGN(323),
	SIGN_POST(63), REDSTONE_LAMP_ON(124);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The Material with this id, or null where there is none. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}

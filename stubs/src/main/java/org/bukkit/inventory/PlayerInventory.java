// Stand-in for Bukkit's PlayerInventory: the helmet, boots and hand slots, each null when empty.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

public class PlayerInventory {

	private final Map<String, ItemStack> slots = new HashMap<String, ItemStack>();

	/** Puts an item of this type id in the slot (helmet, boots or hand); 0 empties it. */
	public void set(String slot, int typeId) {
		slots.put(slot, typeId == 0 ? null : new ItemStack(typeId));
	}

	public ItemStack getHelmet() {
		return slots.get("helmet");
	}

	public ItemStack getBoots() {
		return slots.get("boots");
	}

	public ItemStack getItemInHand() {
		return slots.get("hand");
	}
}

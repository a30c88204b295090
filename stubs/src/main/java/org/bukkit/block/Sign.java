// Stand-in for Bukkit's Sign: a copy of a sign block's four lines.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	/** Stores the lines in the block and sends them to the players again. */
	public boolean update() {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
		for (Player player : Bukkit.getOnlinePlayers()) {
			player.sendSignChange(block.getLocation(), lines);
		}
		return true;
	}
}

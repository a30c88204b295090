// Stand-in for Bukkit's ChatColor: the colours the plugin names, printed as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RED('c'), GREEN('a'), GOLD('6'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

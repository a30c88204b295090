// Stand-in for Bukkit's Plugin: a plugin or mod the server knows by name.
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}

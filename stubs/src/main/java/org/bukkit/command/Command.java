// Stand-in for Bukkit's Command: the command a plugin.yml names. The plugin reads only the label it
// is called with, so this keeps nothing.
package org.bukkit.command;

public class Command {

	public Command(String name) {
	}
}

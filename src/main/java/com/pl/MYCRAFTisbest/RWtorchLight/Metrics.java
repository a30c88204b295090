/*
 * Stand-in for the plugin-metrics client. Its statistics service can't be reached here, so it sends
 * nothing.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		Logger.getLogger(plugin.getName()).info("[" + plugin.getName() + "] Metrics: no statistics are sent");
	}
}

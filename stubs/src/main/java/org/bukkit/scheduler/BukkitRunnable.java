package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's BukkitRunnable: a task that schedules itself. */
public abstract class BukkitRunnable implements Runnable {

	/**
	 * Returns no task and never checks for a second scheduling, where Bukkit throws
	 * IllegalStateException.
	 */
	public void runTaskLater(JavaPlugin plugin, long atraso) {
		Bukkit.getScheduler().runTaskLater(plugin, this, atraso);
	}
}

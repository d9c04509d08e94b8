package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's WorldLoadEvent. */
public class WorldLoadEvent extends Event {

	private final World mundo;

	public WorldLoadEvent(World mundo) {
		this.mundo = mundo;
	}

	public World getWorld() {
		return mundo;
	}
}

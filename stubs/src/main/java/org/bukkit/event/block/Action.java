package org.bukkit.event.block;

/** Stand-in for Bukkit's Action: the one the console's use gives. */
public enum Action {
	RIGHT_CLICK_BLOCK
}

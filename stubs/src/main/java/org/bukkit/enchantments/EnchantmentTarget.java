package org.bukkit.enchantments;

/** Stand-in for Bukkit's EnchantmentTarget: the one target the plug-in names. */
public enum EnchantmentTarget {
	ALL
}

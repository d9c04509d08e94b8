package org.bukkit;

/** Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes. */
public final class ChatColor {

	public static String translateAlternateColorCodes(char alternativo, String texto) {
		char[] c = texto.toCharArray();
		for (int i = 0; i < c.length - 1; i++)
			if (c[i] == alternativo && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
				c[i] = '§';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		return new String(c);
	}
}

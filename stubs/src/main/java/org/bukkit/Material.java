package org.bukkit;

/** Stand-in for Bukkit's Material: only the materials that the plug-in, its config.yml and the console use. */
public enum Material {
	AIR(0), STONE(1), DIRT(3), GOLD_BLOCK(41), IRON_BLOCK(42), DIAMOND_BLOCK(57), FURNACE(61), BARRIER(166),
	ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_PICKAXE(278), BLAZE_ROD(369);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}

	/** By name (any case, spaces for underscores) or by id. */
	public static Material matchMaterial(String nome) {
		try {
			return getMaterial(Integer.parseInt(nome));
		} catch (NumberFormatException e) {
			try {
				return valueOf(nome.toUpperCase().replace(' ', '_'));
			} catch (IllegalArgumentException e2) {
				return null;
			}
		}
	}
}

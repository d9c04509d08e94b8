package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's Enchantment: the vanilla enchantments the plug-in names, looked up by name or id, equal by id.
 * Like Bukkit, it takes no new enchantment unless the private static acceptingNew is true.
 */
public abstract class Enchantment {

	private static final Map<Integer, Enchantment> porId = new HashMap<Integer, Enchantment>();
	private static final Map<String, Enchantment> porNome = new HashMap<String, Enchantment>();
	/**
	 * It starts false and no code here sets it, so a new enchantment is refused until reflection
	 * sets it true; in Bukkit it starts true and the server stops registrations later.
	 */
	private static boolean acceptingNew = false;

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Vanilla(0, "PROTECTION_ENVIRONMENTAL");
	public static final Enchantment PROTECTION_FIRE = new Vanilla(1, "PROTECTION_FIRE");
	public static final Enchantment PROTECTION_FALL = new Vanilla(2, "PROTECTION_FALL");
	public static final Enchantment PROTECTION_EXPLOSIONS = new Vanilla(3, "PROTECTION_EXPLOSIONS");
	public static final Enchantment PROTECTION_PROJECTILE = new Vanilla(4, "PROTECTION_PROJECTILE");
	public static final Enchantment OXYGEN = new Vanilla(5, "OXYGEN");
	public static final Enchantment WATER_WORKER = new Vanilla(6, "WATER_WORKER");
	public static final Enchantment THORNS = new Vanilla(7, "THORNS");
	public static final Enchantment DAMAGE_ALL = new Vanilla(16, "DAMAGE_ALL");
	public static final Enchantment DAMAGE_UNDEAD = new Vanilla(17, "DAMAGE_UNDEAD");
	public static final Enchantment DAMAGE_ARTHROPODS = new Vanilla(18, "DAMAGE_ARTHROPODS");
	public static final Enchantment KNOCKBACK = new Vanilla(19, "KNOCKBACK");
	public static final Enchantment FIRE_ASPECT = new Vanilla(20, "FIRE_ASPECT");
	public static final Enchantment LOOT_BONUS_MOBS = new Vanilla(21, "LOOT_BONUS_MOBS");
	public static final Enchantment DIG_SPEED = new Vanilla(32, "DIG_SPEED");
	public static final Enchantment SILK_TOUCH = new Vanilla(33, "SILK_TOUCH");
	public static final Enchantment DURABILITY = new Vanilla(34, "DURABILITY");
	public static final Enchantment LOOT_BONUS_BLOCKS = new Vanilla(35, "LOOT_BONUS_BLOCKS");
	public static final Enchantment ARROW_DAMAGE = new Vanilla(48, "ARROW_DAMAGE");
	public static final Enchantment ARROW_KNOCKBACK = new Vanilla(49, "ARROW_KNOCKBACK");
	public static final Enchantment ARROW_FIRE = new Vanilla(50, "ARROW_FIRE");
	public static final Enchantment ARROW_INFINITE = new Vanilla(51, "ARROW_INFINITE");

	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public abstract String getName();

	public boolean equals(Object o) {
		return o instanceof Enchantment && ((Enchantment) o).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		// Bukkit's toString gives Enchantment[id, name]; this one gives only the name, or the id
		// when the name is empty.
		return getName().isEmpty() ? String.valueOf(id) : getName();
	}

	public static Enchantment getById(int id) {
		return porId.get(id);
	}

	public static Enchantment getByName(String nome) {
		return porNome.get(nome);
	}

	public static void registerEnchantment(Enchantment e) {
		if (porId.containsKey(e.id) || porNome.containsKey(e.getName()))
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		if (!acceptingNew)
			throw new IllegalStateException("No longer accepting new enchantments");
		guardar(e);
	}

	private static void guardar(Enchantment e) {
		porId.put(e.id, e);
		porNome.put(e.getName(), e);
	}

	private static class Vanilla extends Enchantment {

		private final String nome;

		Vanilla(int id, String nome) {
			super(id);
			this.nome = nome;
			guardar(this);
		}

		public String getName() {
			return nome;
		}
	}
}

package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: material, amount, data and meta; similar when all but the amount match. */
public class ItemStack implements Cloneable {

	private final Material tipo;
	private int quantidade;
	private final short dado;
	private ItemMeta meta;

	public ItemStack(Material tipo) {
		this(tipo, 1, (short) 0);
	}

	public ItemStack(Material tipo, int quantidade) {
		this(tipo, quantidade, (short) 0);
	}

	public ItemStack(Material tipo, int quantidade, short dado) {
		if (tipo == null)
			throw new IllegalArgumentException("Material cannot be null");
		this.tipo = tipo;
		this.quantidade = quantidade;
		this.dado = dado;
	}

	public Material getType() {
		return tipo;
	}

	public int getTypeId() {
		return tipo.getId();
	}

	public short getDurability() {
		return dado;
	}

	public int getAmount() {
		return quantidade;
	}

	public void setAmount(int quantidade) {
		this.quantidade = quantidade;
	}

	/** A copy, as in Bukkit. */
	public ItemMeta getItemMeta() {
		// An air stack gets a fresh meta here too, whereas Bukkit's getItemMeta gives null for
		// air.
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null || meta.equals(new ItemMeta()) ? null : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? new HashMap<Enchantment, Integer>() : meta.getEnchants();
	}

	public boolean isSimilar(ItemStack outro) {
		return outro != null && tipo == outro.tipo && dado == outro.dado && getItemMeta().equals(outro.getItemMeta());
	}

	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && quantidade == ((ItemStack) o).quantidade;
	}

	public int hashCode() {
		return tipo.hashCode() * 31 + dado + getItemMeta().hashCode();
	}

	public ItemStack clone() {
		ItemStack c = new ItemStack(tipo, quantidade, dado);
		c.setItemMeta(meta);
		return c;
	}

	public String toString() {
		// Bukkit's toString wraps the stack as ItemStack{...}; this shorter form is what
		// World.dropItem records.
		return tipo + (dado != 0 ? ":" + dado : "") + " x" + quantidade + (meta == null ? "" : " " + meta);
	}
}

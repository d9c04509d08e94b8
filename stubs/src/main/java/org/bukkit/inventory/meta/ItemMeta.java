package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

/** Stand-in for Bukkit's ItemMeta: display name, lore and enchantments. */
public class ItemMeta implements Cloneable {

	private String nome;
	private List<String> lore;
	private Map<Enchantment, Integer> encantamentos = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return nome;
	}

	public void setDisplayName(String nome) {
		this.nome = nome;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	public boolean addEnchant(Enchantment encantamento, int nivel, boolean ignorarLimite) {
		// The limit flag is ignored and any level is stored; Bukkit refuses a level outside the
		// enchantment's range unless told to ignore it.
		return !Objects.equals(encantamentos.put(encantamento, nivel), nivel);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(encantamentos);
	}

	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta))
			return false;
		ItemMeta m = (ItemMeta) o;
		return Objects.equals(nome, m.nome) && Objects.equals(lore, m.lore) && encantamentos.equals(m.encantamentos);
	}

	public int hashCode() {
		return Objects.hash(nome, lore, encantamentos);
	}

	public ItemMeta clone() {
		ItemMeta c = new ItemMeta();
		c.nome = nome;
		c.lore = lore;
		c.encantamentos = getEnchants();
		return c;
	}

	public String toString() {
		return ((nome == null ? "" : "\"" + nome + "\"") + (lore == null ? "" : " " + lore)
				+ (encantamentos.isEmpty() ? "" : " " + encantamentos)).trim();
	}
}

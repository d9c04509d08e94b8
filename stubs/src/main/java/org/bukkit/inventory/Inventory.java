package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/** Stand-in for a Bukkit inventory: slots, a title and a type. */
public class Inventory {

	private final InventoryType tipo;
	private final String titulo;
	private final ItemStack[] slots;

	public Inventory(InventoryType tipo, int tamanho, String titulo) {
		this.tipo = tipo;
		this.titulo = titulo;
		this.slots = new ItemStack[tamanho];
	}

	public InventoryType getType() {
		return tipo;
	}

	public String getTitle() {
		return titulo;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/** Copies each stack in: first onto similar stacks up to 64, then into empty slots; gives back what does not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... itens) {
		HashMap<Integer, ItemStack> resto = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < itens.length; n++) {
			ItemStack item = itens[n];
			int falta = item.getAmount();
			for (int i = 0; i < slots.length && falta > 0; i++)
				if (slots[i] != null && slots[i].isSimilar(item) && slots[i].getAmount() < 64) {
					// Every item stacks to 64 here; Bukkit caps at each material's own maximum, 1
					// for tools.
					int mover = Math.min(falta, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + mover);
					falta -= mover;
				}
			for (int i = 0; i < slots.length && falta > 0; i++)
				if (slots[i] == null || slots[i].getTypeId() == 0) {
					slots[i] = item.clone();
					slots[i].setAmount(Math.min(falta, 64));
					falta -= slots[i].getAmount();
				}
			if (falta > 0) {
				resto.put(n, item.clone());
				resto.get(n).setAmount(falta);
			}
		}
		return resto;
	}
}

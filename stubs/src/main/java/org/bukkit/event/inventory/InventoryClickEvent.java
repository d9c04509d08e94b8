package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot while an inventory is open. */
public class InventoryClickEvent extends Event implements Cancellable {

	private final Player jogador;
	private final Inventory topo;
	private final Inventory clicado;
	private final ItemStack item;
	private boolean cancelado = false;

	public InventoryClickEvent(Player jogador, Inventory topo, Inventory clicado, ItemStack item) {
		this.jogador = jogador;
		this.topo = topo;
		this.clicado = clicado;
		this.item = item;
	}

	public Player getWhoClicked() {
		return jogador;
	}

	/** The inventory open on top. */
	public Inventory getInventory() {
		return topo;
	}

	public Inventory getClickedInventory() {
		return clicado;
	}

	/**
	 * Fixed when the event is built, unlike Bukkit, where the current item is read from the view's
	 * clicked slot.
	 */
	public ItemStack getCurrentItem() {
		return item;
	}

	public boolean isCancelled() {
		return cancelado;
	}

	public void setCancelled(boolean cancelado) {
		this.cancelado = cancelado;
	}
}

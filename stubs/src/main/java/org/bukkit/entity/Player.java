package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for a Bukkit player: name, op, permissions, inventory, the inventory open on screen, and where it stands (the first world's 0 64 0). */
public class Player implements CommandSender {

	private final String nome;
	private final boolean op;
	private final Set<String> permissoes = new HashSet<String>();
	private final PlayerInventory inventario = new PlayerInventory();
	private Inventory aberto;

	public Player(String nome, boolean op) {
		this.nome = nome;
		this.op = op;
	}

	public String getName() {
		return nome;
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(nome) == this;
	}

	public void sendMessage(String mensagem) {
		Bukkit.getServer().imprimir("[" + nome + "] " + mensagem);
	}

	/** An op has every permission; others only those given. */
	public boolean hasPermission(String permissao) {
		return op || permissoes.contains(permissao);
	}

	public void darPermissao(String permissao) {
		permissoes.add(permissao);
	}

	public World getWorld() {
		return Bukkit.getServer().getWorlds().get(0);
	}

	public Location getLocation() {
		return new Location(getWorld(), 0, 64, 0);
	}

	public PlayerInventory getInventory() {
		return inventario;
	}

	public ItemStack getItemInHand() {
		return inventario.getItemInHand();
	}

	/**
	 * Only records the inventory; Bukkit's openInventory returns an InventoryView, not nothing.
	 */
	public void openInventory(Inventory inventario) {
		aberto = inventario;
	}

	public void closeInventory() {
		aberto = null;
	}

	/** The inventory open on screen, or null. */
	public Inventory getAberto() {
		return aberto;
	}

	/** A text beginning with / runs that command, as the player. */
	public void chat(String texto) {
		if (texto.startsWith("/"))
			Bukkit.getServer().dispatchCommand(this, texto.substring(1));
		else
			Bukkit.getServer().imprimir("<" + nome + "> " + texto);
	}
}

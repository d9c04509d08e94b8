package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/** Stand-in for Bukkit's PlayerInteractEvent: a player clicks a block. */
public class PlayerInteractEvent extends Event implements Cancellable {

	private final Player jogador;
	private final Action acao;
	private final Block bloco;
	private boolean cancelado = false;

	public PlayerInteractEvent(Player jogador, Action acao, Block bloco) {
		this.jogador = jogador;
		this.acao = acao;
		this.bloco = bloco;
	}

	public Player getPlayer() {
		return jogador;
	}

	public Action getAction() {
		return acao;
	}

	public Block getClickedBlock() {
		return bloco;
	}

	/**
	 * A bare flag here; Bukkit maps cancelling onto the block-use and item-use results.
	 */
	public boolean isCancelled() {
		return cancelado;
	}

	public void setCancelled(boolean cancelado) {
		this.cancelado = cancelado;
	}
}

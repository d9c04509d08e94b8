package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's BlockEvent, with what its two subclasses here share: the block, the player, cancelling. */
public abstract class BlockEvent extends Event implements Cancellable {

	private final Block bloco;
	private final Player jogador;
	private boolean cancelado = false;

	protected BlockEvent(Block bloco, Player jogador) {
		this.bloco = bloco;
		this.jogador = jogador;
	}

	public Block getBlock() {
		return bloco;
	}

	public Player getPlayer() {
		return jogador;
	}

	public boolean isCancelled() {
		return cancelado;
	}

	public void setCancelled(boolean cancelado) {
		this.cancelado = cancelado;
	}
}

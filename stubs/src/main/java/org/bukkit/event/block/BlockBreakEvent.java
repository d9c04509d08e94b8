package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's BlockBreakEvent: a player breaks a block. */
public class BlockBreakEvent extends BlockEvent {

	public BlockBreakEvent(Block bloco, Player jogador) {
		super(bloco, jogador);
	}
}

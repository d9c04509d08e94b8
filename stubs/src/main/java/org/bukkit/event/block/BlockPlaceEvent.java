package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's BlockPlaceEvent: a player places a block (the block already holds what was placed). */
public class BlockPlaceEvent extends BlockEvent {

	public BlockPlaceEvent(Block bloco, Player jogador) {
		super(bloco, jogador);
	}
}

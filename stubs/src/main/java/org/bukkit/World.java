package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a Bukkit world: blocks made on demand (air) and the stacks dropped in it. */
public class World {

	private final String nome;
	private final Map<String, Block> blocos = new HashMap<String, Block>();
	private final List<String> derrubados = new ArrayList<String>();

	public World(String nome) {
		this.nome = nome;
	}

	public String getName() {
		return nome;
	}

	public Block getBlockAt(int x, int y, int z) {
		String chave = x + " " + y + " " + z;
		Block b = blocos.get(chave);
		if (b == null) {
			b = new Block(this, x, y, z);
			blocos.put(chave, b);
		}
		return b;
	}

	public void dropItem(Location onde, ItemStack item) {
		derrubados.add(onde + ": " + item);
	}

	/** What was dropped since the last call, one line a stack. */
	public List<String> tirarDerrubados() {
		List<String> l = new ArrayList<String>(derrubados);
		derrubados.clear();
		return l;
	}
}

package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for a Bukkit block: its place, material and data. */
public class Block {

	private final World world;
	private final int x, y, z;
	private Material tipo = Material.AIR;
	private byte dado = 0;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return tipo;
	}

	public byte getData() {
		return dado;
	}

	public void setData(byte dado) {
		this.dado = dado;
	}

	public void setTypeId(int id) {
		// An id missing from the stub's short Material list makes the type null.
		tipo = Material.getMaterial(id);
		if (id == 0)
			dado = 0;
	}
}

package org.bukkit;

/** Stand-in for Bukkit's Location: a world and a point; equal when both are. */
public class Location {

	private final World world;
	/**
	 * Unlike Bukkit's Location, this stub keeps no yaw or pitch, so equals ignores them.
	 */
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Location))
			return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z;
	}

	public int hashCode() {
		return (world == null ? 0 : world.getName().hashCode()) ^ Double.hashCode(x) ^ Double.hashCode(y) * 31
				^ Double.hashCode(z) * 961;
	}

	public String toString() {
		return (world == null ? "?" : world.getName()) + " " + x + " " + y + " " + z;
	}
}

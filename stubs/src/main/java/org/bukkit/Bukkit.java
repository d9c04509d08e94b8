package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point (no registry serves Bukkit): hands every call to the one stand-in Server. */
public final class Bukkit {

	private static Server server;

	public static void setServer(Server s) {
		server = s;
	}

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	public static World getWorld(String nome) {
		return server.getWorld(nome);
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static Player getPlayer(String nome) {
		return server.getPlayer(nome);
	}

	/** The holder (an InventoryHolder in Bukkit) is not kept: the plug-in passes null. */
	public static Inventory createInventory(Object dono, int tamanho, String titulo) {
		return new Inventory(InventoryType.CHEST, tamanho, titulo);
	}

	public static boolean dispatchCommand(CommandSender sender, String linha) {
		return server.dispatchCommand(sender, linha);
	}

	public static void shutdown() {
		server.shutdown();
	}
}

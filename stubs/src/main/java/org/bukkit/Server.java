package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins (no registry serves one): worlds, players,
 * plug-ins loaded from plugins/*.jar, commands, events, the scheduler and the services manager.
 * What is said to players and to the console is printed, without colour codes.
 */
public class Server {

	private final File pasta;
	private final PrintStream saida;
	private final Map<String, World> mundos = new LinkedHashMap<String, World>();
	private final Map<String, Player> jogadores = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Logger logger = Logger.getAnonymousLogger();
	private boolean parado = false;

	public Server(File pasta, PrintStream saida) {
		this.pasta = pasta;
		this.saida = saida;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				imprimir("[" + r.getLevel() + "] " + r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public void imprimir(String texto) {
		saida.println(texto.replaceAll("§[0-9a-fk-or]", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	public World getWorld(String nome) {
		return mundos.get(nome);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(mundos.values());
	}

	public Player getPlayer(String nome) {
		return jogadores.get(nome.toLowerCase());
	}

	/** Creates the world; once plug-ins are enabled it is a world loaded later, and WorldLoadEvent is fired. */
	public World carregarMundo(String nome) {
		World w = mundos.get(nome);
		if (w == null) {
			w = new World(nome);
			mundos.put(nome, w);
			pluginManager.callEvent(new WorldLoadEvent(w));
		}
		return w;
	}

	public Player entrar(String nome, boolean op) {
		Player p = new Player(nome, op);
		jogadores.put(nome.toLowerCase(), p);
		// The message is printed before the event fires, so handlers cannot change it, unlike
		// Bukkit, where the join message belongs to PlayerJoinEvent.
		imprimir(nome + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	/** Loads every jar of plugins/, as Bukkit does, and enables each after the plug-ins it names under depend. */
	public void carregarPlugins() throws Exception {
		File pastaPlugins = new File(pasta, "plugins");
		File[] jars = pastaPlugins.listFiles();
		if (jars == null)
			return;
		Arrays.sort(jars);
		List<JavaPlugin> carregados = new ArrayList<JavaPlugin>();
		for (File jar : jars)
			if (jar.getName().endsWith(".jar"))
				carregados.add(JavaPlugin.carregar(jar, pastaPlugins, carregados));
		List<String> ativados = new ArrayList<String>();
		for (int antes = -1; antes < plugins.size();) {
			antes = plugins.size();
			for (JavaPlugin p : carregados)
				if (!plugins.contains(p) && ativados.containsAll(p.getDescription().getDepend())) {
					plugins.add(p);
					ativados.add(p.getName());
					imprimir("[" + p.getName() + "] Enabling " + p.getName() + " v" + p.getDescription().getVersion());
					try {
						p.onEnable();
					} catch (Exception e) {
						imprimir("Error occurred while enabling " + p.getName() + ": " + e);
					}
				}
		}
		for (JavaPlugin p : carregados)
			if (!plugins.contains(p))
				imprimir("Could not load " + p.getName() + ": unknown dependency in " + p.getDescription().getDepend());
	}

	public boolean dispatchCommand(CommandSender sender, String linha) {
		String[] partes = linha.trim().split("\\s+");
		for (JavaPlugin p : plugins)
			if (p.getDescription().getCommands().contains(partes[0].toLowerCase())) {
				// The result of onCommand is ignored and true is returned; Bukkit would send the
				// command's usage message when the executor returns false.
				p.onCommand(sender, new Command(partes[0].toLowerCase()), partes[0],
						Arrays.copyOfRange(partes, 1, partes.length));
				return true;
			}
		sender.sendMessage("Unknown command: /" + linha);
		return false;
	}

	public void shutdown() {
		// This only sets the flag, whereas Bukkit's shutdown stops the server; here the plug-ins
		// are disabled only when parar runs.
		parado = true;
	}

	public boolean isParado() {
		return parado;
	}

	/** Disables the plug-ins (so they save) and stops. */
	public void parar() {
		for (JavaPlugin p : plugins) {
			imprimir("[" + p.getName() + "] Disabling " + p.getName());
			p.onDisable();
		}
		plugins.clear();
		parado = true;
	}
}

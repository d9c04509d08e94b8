package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for Bukkit's JavaPlugin: a plug-in loaded from its jar, with its data folder and config.yml. */
public abstract class JavaPlugin {

	private PluginDescriptionFile descricao;
	private File pasta;
	private Carregador carregador;
	private FileConfiguration config;

	/** Loads a plug-in's classes from its jar or, as Bukkit does, from the jars of the other plug-ins. */
	private static class Carregador extends URLClassLoader {

		private final List<JavaPlugin> plugins;

		Carregador(File jar, List<JavaPlugin> plugins) throws Exception {
			super(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
			this.plugins = plugins;
		}

		private synchronized Class<?> doJar(String nome) throws ClassNotFoundException {
			Class<?> c = findLoadedClass(nome);
			return c != null ? c : super.findClass(nome);
		}

		protected Class<?> findClass(String nome) throws ClassNotFoundException {
			try {
				return super.findClass(nome);
			} catch (ClassNotFoundException e) {
				for (JavaPlugin p : plugins)
					try {
						return p.carregador.doJar(nome);
					} catch (ClassNotFoundException e2) {
					}
				throw e;
			}
		}
	}

	/**
	 * Reads plugin.yml from the jar, makes its main class and gives it plugins/<name>/ as data folder; its classes
	 * can use those of the plug-ins in the list.
	 */
	public static JavaPlugin carregar(File jar, File pastaPlugins, List<JavaPlugin> plugins) throws Exception {
		Carregador carregador = new Carregador(jar, plugins);
		PluginDescriptionFile descricao;
		try (InputStream in = carregador.findResource("plugin.yml").openStream()) {
			descricao = new PluginDescriptionFile(in);
		}
		JavaPlugin p = (JavaPlugin) carregador.loadClass(descricao.getMain()).newInstance();
		p.descricao = descricao;
		p.pasta = new File(pastaPlugins, descricao.getName());
		p.carregador = carregador;
		return p;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return descricao;
	}

	public String getName() {
		return descricao.getName();
	}

	public File getDataFolder() {
		return pasta;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(pasta, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(pasta, "config.yml"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Copies a file of the jar into the data folder, unless it is there already and replace is false. */
	public void saveResource(String nome, boolean substituir) {
		File destino = new File(pasta, nome);
		if (destino.exists() && !substituir)
			return;
		destino.getParentFile().mkdirs();
		try (InputStream in = carregador.findResource(nome).openStream()) {
			Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			throw new IllegalArgumentException("The embedded resource '" + nome + "' cannot be found", e);
		}
	}
}

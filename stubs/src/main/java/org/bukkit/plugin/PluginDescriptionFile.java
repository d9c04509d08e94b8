package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says. */
public class PluginDescriptionFile {

	private final String nome;
	private final String versao;
	private final String principal;
	private final Set<String> comandos = new HashSet<String>();
	private final List<String> dependencias = new ArrayList<String>();

	public PluginDescriptionFile(InputStream pluginYml) {
		Map<?, ?> m = (Map<?, ?>) new Yaml().load(pluginYml);
		// A missing key becomes the text "null" here; Bukkit rejects a plugin.yml that lacks name,
		// version or main.
		nome = String.valueOf(m.get("name"));
		versao = String.valueOf(m.get("version"));
		principal = String.valueOf(m.get("main"));
		if (m.get("commands") instanceof Map)
			for (Object c : ((Map<?, ?>) m.get("commands")).keySet())
				comandos.add(String.valueOf(c).toLowerCase());
		if (m.get("depend") instanceof List)
			for (Object d : (List<?>) m.get("depend"))
				dependencias.add(String.valueOf(d));
	}

	public String getName() {
		return nome;
	}

	public String getVersion() {
		return versao;
	}

	public String getMain() {
		return principal;
	}

	public Set<String> getCommands() {
		return comandos;
	}

	public List<String> getDepend() {
		return dependencias;
	}
}

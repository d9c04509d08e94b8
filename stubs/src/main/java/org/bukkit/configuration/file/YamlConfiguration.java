package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration, on SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration, as in Bukkit. */
	public static YamlConfiguration loadConfiguration(File arquivo) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			Object lido = new Yaml().load(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8));
			if (lido instanceof Map)
				c.carregar((Map<?, ?>) lido);
		} catch (Exception e) {
			// A missing file is reported here on standard error too; Bukkit stays silent for it.
			System.err.println("Cannot load " + arquivo + ": " + e);
		}
		return c;
	}

	public void save(File arquivo) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		arquivo.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer w = Files.newBufferedWriter(arquivo.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(o).dump(paraMapa(), w);
		}
	}
}

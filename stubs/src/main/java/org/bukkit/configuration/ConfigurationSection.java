package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's configuration sections: values under dotted paths, keys kept in file order.
 * As in Bukkit, the path "" is the section itself.
 */
public class ConfigurationSection {

	protected final Map<String, Object> valores = new LinkedHashMap<String, Object>();

	/** The keys of this section (the plug-in asks only for these, never for the deep ones). */
	public Set<String> getKeys(boolean fundo) {
		// The flag is ignored, so true gives no nested paths here, unlike Bukkit.
		return new LinkedHashSet<String>(valores.keySet());
	}

	/**
	 * There are no defaults here: a missing path gives null, where Bukkit would fall back to the
	 * configuration's defaults.
	 */
	public Object get(String caminho) {
		if (caminho.isEmpty())
			return this;
		int ponto = caminho.indexOf('.');
		if (ponto < 0)
			return valores.get(caminho);
		Object filho = valores.get(caminho.substring(0, ponto));
		return filho instanceof ConfigurationSection ? ((ConfigurationSection) filho).get(caminho.substring(ponto + 1))
				: null;
	}

	public void set(String caminho, Object valor) {
		int ponto = caminho.indexOf('.');
		if (ponto < 0) {
			if (valor == null)
				valores.remove(caminho);
			else
				valores.put(caminho, valor);
			return;
		}
		Object filho = valores.get(caminho.substring(0, ponto));
		if (!(filho instanceof ConfigurationSection)) {
			filho = new ConfigurationSection();
			valores.put(caminho.substring(0, ponto), filho);
		}
		((ConfigurationSection) filho).set(caminho.substring(ponto + 1), valor);
	}

	public boolean isSet(String caminho) {
		return get(caminho) != null;
	}

	public ConfigurationSection getConfigurationSection(String caminho) {
		Object v = get(caminho);
		return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
	}

	/** Any scalar, as text. */
	public String getString(String caminho) {
		Object v = get(caminho);
		return v == null || v instanceof ConfigurationSection ? null : v.toString();
	}

	public int getInt(String caminho) {
		Object v = get(caminho);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public double getDouble(String caminho) {
		Object v = get(caminho);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public boolean getBoolean(String caminho) {
		Object v = get(caminho);
		return v instanceof Boolean && (Boolean) v;
	}

	public List<String> getStringList(String caminho) {
		List<String> l = new ArrayList<String>();
		Object v = get(caminho);
		// Every non-null element is kept as text, whereas Bukkit's getStringList keeps only
		// strings and primitive wrappers and skips maps or lists.
		if (v instanceof List)
			for (Object o : (List<?>) v)
				if (o != null)
					l.add(o.toString());
		return l;
	}

	protected void carregar(Map<?, ?> mapa) {
		for (Map.Entry<?, ?> e : mapa.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Map) {
				ConfigurationSection s = new ConfigurationSection();
				s.carregar((Map<?, ?>) v);
				v = s;
			}
			valores.put(String.valueOf(e.getKey()), v);
		}
	}

	protected Map<String, Object> paraMapa() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : valores.entrySet())
			m.put(e.getKey(), e.getValue() instanceof ConfigurationSection
					? ((ConfigurationSection) e.getValue()).paraMapa() : e.getValue());
		return m;
	}
}

package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's ServicesManager: one provider a service, as Vault registers its economy. */
public class ServicesManager {

	private final Map<Class<?>, Object> servicos = new HashMap<Class<?>, Object>();

	public <T> void register(Class<T> servico, T provedor) {
		servicos.put(servico, provedor);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> servico) {
		return servicos.containsKey(servico) ? new RegisteredServiceProvider<T>(servico.cast(servicos.get(servico)))
				: null;
	}
}

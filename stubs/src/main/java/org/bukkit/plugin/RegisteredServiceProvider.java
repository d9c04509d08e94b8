package org.bukkit.plugin;

/** Stand-in for Bukkit's RegisteredServiceProvider. */
public class RegisteredServiceProvider<T> {

	private final T provedor;

	/**
	 * Keeps only the provider, while Bukkit's also holds the service, priority and plugin.
	 */
	public RegisteredServiceProvider(T provedor) {
		this.provedor = provedor;
	}

	public T getProvider() {
		return provedor;
	}
}

package org.bukkit.command;

/** Stand-in for a Bukkit command: its name, as plugin.yml declares it. */
public class Command {

	private final String nome;

	public Command(String nome) {
		this.nome = nome;
	}

	public String getName() {
		return nome;
	}
}

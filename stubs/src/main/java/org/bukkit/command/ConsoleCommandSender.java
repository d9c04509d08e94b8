package org.bukkit.command;

import org.bukkit.Bukkit;

/** Stand-in for the server console: it has every permission and its messages are printed. */
public class ConsoleCommandSender implements CommandSender {

	public void sendMessage(String mensagem) {
		Bukkit.getServer().imprimir(mensagem);
	}

	public boolean hasPermission(String permissao) {
		return true;
	}
}

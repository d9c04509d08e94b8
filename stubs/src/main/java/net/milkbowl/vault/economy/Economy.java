package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Economy (Vault is not served here): the two members NormeNia calls. */
public interface Economy {

	double getBalance(Player jogador);

	void withdrawPlayer(Player jogador, double valor);
}

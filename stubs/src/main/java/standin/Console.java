package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Minecraft server's console program (no registry serves a server): starts the stand-in Server in
 * the working folder, with the world "world", an in-memory Vault economy and every jar of plugins/, then turns
 * each line of standard input into what a server would do or fire.
 */
public class Console {

	static final String AJUDA = "/<command> | join <player> [op] | perm <player> <node> | money <player> <amount> | "
			+ "as <player> <text> | item <player> <MATERIAL>[:data] [amount] [ENCHANT:level...] | hold <player> <0-8> | "
			+ "place|use|break <player> <x> <y> <z> [world] | click <player> <slot> | look <player> | world <name> | "
			+ "tick <n> | drops | stop";

	/** Vault's part: balances kept in memory. */
	public static class Economia implements Economy {

		private final Map<String, Double> saldos = new HashMap<String, Double>();

		public double getBalance(Player jogador) {
			Double s = saldos.get(jogador.getName().toLowerCase());
			return s == null ? 0 : s;
		}

		/**
		 * This takes any amount, even past the balance, which can go below zero, and returns
		 * nothing; Vault's interface returns an EconomyResponse that says whether the withdrawal
		 * worked.
		 */
		public void withdrawPlayer(Player jogador, double valor) {
			saldos.put(jogador.getName().toLowerCase(), getBalance(jogador) - valor);
		}
	}

	private final Server server;
	private final Economia economia = new Economia();

	public Console(File pasta, PrintStream saida) {
		server = new Server(pasta, saida);
	}

	public Server getServer() {
		return server;
	}

	public void iniciar() throws Exception {
		server.carregarMundo("world");
		server.getServicesManager().register(Economy.class, economia);
		server.carregarPlugins();
	}

	/** Carries out one console line; false once the server stops. */
	public boolean executar(String linha) {
		String[] a = linha.trim().split("\\s+");
		try {
			if (a[0].isEmpty())
				return true;
			if (a[0].startsWith("/"))
				server.dispatchCommand(server.getConsoleSender(), linha.trim().substring(1));
			else if (a[0].equals("join"))
				server.entrar(a[1], a.length > 2 && a[2].equals("op"));
			else if (a[0].equals("perm"))
				jogador(a[1]).darPermissao(a[2]);
			else if (a[0].equals("money"))
				economia.saldos.put(a[1].toLowerCase(), Double.parseDouble(a[2]));
			else if (a[0].equals("as"))
				jogador(a[1]).chat(linha.trim().split("\\s+", 3)[2]);
			else if (a[0].equals("item"))
				jogador(a[1]).getInventory().addItem(item(a));
			else if (a[0].equals("hold"))
				jogador(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
			else if (a[0].equals("place"))
				colocar(jogador(a[1]), bloco(a));
			else if (a[0].equals("use"))
				server.getPluginManager().callEvent(
						new PlayerInteractEvent(jogador(a[1]), Action.RIGHT_CLICK_BLOCK, bloco(a)));
			else if (a[0].equals("break"))
				quebrar(jogador(a[1]), bloco(a));
			else if (a[0].equals("click"))
				clicar(jogador(a[1]), Integer.parseInt(a[2]));
			else if (a[0].equals("look"))
				olhar(jogador(a[1]));
			else if (a[0].equals("world"))
				server.carregarMundo(a[1]);
			else if (a[0].equals("tick"))
				server.getScheduler().avancar(Integer.parseInt(a[1]));
			else if (a[0].equals("drops")) {
				for (World w : server.getWorlds())
					for (String d : w.tirarDerrubados())
						server.imprimir("drop " + d);
			} else if (a[0].equals("stop"))
				return false;
			else
				server.imprimir("Unknown line. Use: " + AJUDA);
		} catch (Exception e) {
			server.imprimir("Cannot do '" + linha.trim() + "': " + e);
		}
		return !server.isParado();
	}

	public void parar() {
		server.parar();
	}

	private Player jogador(String nome) {
		Player p = server.getPlayer(nome);
		if (p == null)
			throw new IllegalArgumentException(nome + " is not online");
		return p;
	}

	private Block bloco(String[] a) {
		World w = server.getWorld(a.length > 5 ? a[5] : "world");
		return w.getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
	}

	private ItemStack item(String[] a) {
		String[] tipo = a[2].split(":");
		ItemStack item = new ItemStack(Material.matchMaterial(tipo[0]), a.length > 3 ? Integer.parseInt(a[3]) : 1,
				tipo.length > 1 ? Short.parseShort(tipo[1]) : 0);
		ItemMeta meta = item.getItemMeta();
		for (int i = 4; i < a.length; i++)
			meta.addEnchant(Enchantment.getByName(a[i].split(":")[0].toUpperCase()),
					Integer.parseInt(a[i].split(":")[1]), true);
		item.setItemMeta(meta);
		return item;
	}

	/** The block takes what is in hand; the event may undo it, else one item leaves the hand. */
	private void colocar(Player p, Block b) {
		ItemStack mao = p.getItemInHand();
		if (mao.getTypeId() == 0)
			throw new IllegalStateException(p.getName() + " holds nothing");
		Material antes = b.getType();
		byte dadoAntes = b.getData();
		b.setTypeId(mao.getTypeId());
		b.setData((byte) mao.getDurability());
		BlockPlaceEvent e = new BlockPlaceEvent(b, p);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) {
			b.setTypeId(antes.getId());
			b.setData(dadoAntes);
		} else if (mao.getAmount() <= 1)
			p.getInventory().setItemInHand(null);
		else
			mao.setAmount(mao.getAmount() - 1);
	}

	private void quebrar(Player p, Block b) {
		BlockBreakEvent e = new BlockBreakEvent(b, p);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled())
			b.setTypeId(0);
	}

	/** Slots below the open inventory's size are its own; the next ones are the player's. */
	private void clicar(Player p, int slot) {
		// With nothing open, the player's own inventory is the top one from slot 0. In a real
		// client's own view, the crafting and armour slots come before the main inventory.
		Inventory topo = p.getAberto() == null ? p.getInventory() : p.getAberto();
		Inventory clicado = slot < topo.getSize() ? topo : p.getInventory();
		int i = clicado == topo ? slot : slot - topo.getSize();
		server.getPluginManager().callEvent(new InventoryClickEvent(p, topo, clicado, clicado.getItem(i)));
	}

	private void olhar(Player p) {
		Inventory topo = p.getAberto();
		server.imprimir(topo == null ? "open: nothing" : "open: " + topo.getTitle());
		if (topo != null)
			listar(topo);
		server.imprimir("inventory of " + p.getName() + ":");
		listar(p.getInventory());
		server.imprimir("hand (slot " + p.getInventory().getHeldItemSlot() + "): " + p.getItemInHand());
		server.imprimir("balance: " + economia.getBalance(p));
	}

	private void listar(Inventory inv) {
		for (int i = 0; i < inv.getSize(); i++)
			if (inv.getItem(i) != null && inv.getItem(i).getTypeId() != 0)
				server.imprimir("  " + i + ": " + inv.getItem(i));
	}

	public static void main(String[] args) throws Exception {
		Console c = new Console(new File("."), System.out);
		c.iniciar();
		c.getServer().imprimir("Ready. One action a line: " + AJUDA);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String linha;
		while ((linha = in.readLine()) != null && c.executar(linha))
			;
		c.parar();
		System.exit(0);
	}
}

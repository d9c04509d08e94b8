/*
 * Runs a Bukkit plugin where players buy "machine" blocks and fuel items from chest menus, place
 * the machines, and right-click them with fuel so that they drop a configured item on a timer
 * until the fuel runs out. loadConfig builds machine and fuel template items from config.yml.
 * Placed machines live in db as location-to-key pairs, are written to maquinas.yml as
 * "world;x;y;z;key" lines by saveMaquinas and are read back per world by loadMaquinas. Each
 * placement, fuelling and break fires a custom event that other plugins can cancel before the
 * plugin changes any state. onEnable must run first: it checks config.yml, fills the slot tables,
 * builds the templates and loads machines for worlds that already exist, while worlds loaded later
 * are handled by worldload.
 */
package NormeNia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("deprecation")
public class Main extends JavaPlugin implements Listener {

	/**
	 * Title of the machine shop pages, cut to 27 characters in loadConfig so that MostrarPagina
	 * can append " #" and a page number and still stay within the 32-character length the other
	 * titles are cut to; getPagina strips that suffix back off.
	 */
	private String TitleMaquinas = "";

	/**
	 * Title of the main menu opened by the command with no arguments; onInventoryClick picks the
	 * main-menu branch by comparing inventory titles with it, ignoring case.
	 */
	private String TitleMenu = "";
	/**
	 * Colour-translated "Prefixo" value put in front of player messages; it is set in onEnable and
	 * again on reload, and stays empty until then.
	 */
	private String prefix = "";

	/**
	 * Names of worlds whose entries have already been read from maquinas.yml; it stops a world
	 * from being loaded twice, and saveMaquinas copies file entries for worlds outside this list
	 * back unchanged.
	 */
	protected List<String> loadedWorlds = new ArrayList<String>();

	/**
	 * Global on/off switch set by the ativar and desativar sub-commands; fuelling, placing and
	 * shop clicks check it and reply with the Desativado message when it is false.
	 */
	protected boolean ativa = true;

	/**
	 * Lowercase-name lookup table for enchantments, filled in onEnable and used by getByName only
	 * after the Bukkit id or name lookup has failed.
	 */
	private Map<String, Enchantment> ENCHANTMENTS = new HashMap<String, Enchantment>();

	/**
	 * Second lowercase-name table, consulted by getByName after ENCHANTMENTS when that table has
	 * no match.
	 */
	private Map<String, Enchantment> ALIASENCHANTMENTS = new HashMap<String, Enchantment>();

	/**
	 * The maquinas.yml file in the plugin data folder; onEnable creates it when it is absent.
	 */
	private File mfile;

	/**
	 * Locations of machines currently running on fuel: a location is added just before its drop
	 * task starts and removed by the stop task, and while present the machine can be neither
	 * fuelled again nor broken.
	 */
	protected ArrayList<Location> maquinasAtivas = new ArrayList<Location>();

	/**
	 * Chest slots used for fuel shop items: columns two to eight of rows two to five in a
	 * nine-wide grid (10–16, 19–25, 28–34, 37–43), 28 slots, filled in onEnable.
	 */
	private ArrayList<Integer> numbers = new ArrayList<Integer>();

	/**
	 * The five middle-row slots 11–15 of a 27-slot machine shop page, one slot for each of the
	 * five machines that MostrarPagina shows per page.
	 */
	private ArrayList<Integer> nInvM = new ArrayList<Integer>();

	/**
	 * Time in milliseconds of each player's last accepted shop click, keyed by player name; a
	 * click within 300 ms of it is ignored.
	 */
	private HashMap<String, Long> inventoryDelay = new HashMap<String, Long>();

	/**
	 * Players still under the placement cooldown; porMaquina adds a player and a delayed task
	 * removes them after DelayColocar ticks.
	 */
	private ArrayList<Player> placeDalay = new ArrayList<Player>();

	/**
	 * Formats prices for the %preco% placeholder in shop lore.
	 */
	NumberFormat f = new DecimalFormat(API.text(""));

	/**
	 * Vault economy provider set by setupEconomy; it stays null when no provider is registered,
	 * and the shop reads balances and withdraws money through it.
	 */
	public static Economy economy = null;

	/**
	 * Placed machines, block location to machine key in the Maquinas config section; porMaquina
	 * adds entries, tirarMaquina removes them, and saveMaquinas writes them out.
	 */
	protected HashMap<Location, String> db = new HashMap<Location, String>();

	/**
	 * Machine template item to machine key; porMaquina finds the held machine by calling isSimilar
	 * against each key.
	 */
	private HashMap<ItemStack, String> maquina = new HashMap<ItemStack, String>();

	/**
	 * Machine key to template item, used to hand out machines and to check that keys read from or
	 * written to maquinas.yml still exist in the config.
	 */
	private HashMap<String, ItemStack> maquinaRevers = new HashMap<String, ItemStack>();

	/**
	 * Materials of the machine templates, appended in loadConfig; porMaquina uses it to leave
	 * placements of any other material alone straight away.
	 */
	private ArrayList<Material> types = new ArrayList<Material>();
	
	/**
	 * Materials of the fuel templates, appended in loadConfig.
	 */
	private ArrayList<Material> combustivelTypes = new ArrayList<Material>();

	/**
	 * A Glow built with the number 100, added at level 0 to every item built with glow turned on;
	 * registerGlow registers a separate Glow(100) instance with Bukkit.
	 */
	private Enchantment glowEnchantment = new Glow(100);

	/**
	 * YAML contents of maquinas.yml, loaded once in onEnable; its "Maquinas" list holds one
	 * "world;x;y;z;key" line per placed machine.
	 */
	private FileConfiguration flatfile;

	/**
	 * Rebuilds titles and the machine and fuel templates from config; it runs from onEnable and
	 * from the reload sub-command. Both the Maquinas and Combustiveis sections must exist, since
	 * getKeys is called on each section directly.
	 */
	public void loadConfig() {

		TitleMaquinas = getStringColor(API.text("Menu.TituloMaquinas"));
		// For example a 30-character coloured title keeps its first 27 characters, including the §
		// colour codes.
		if (TitleMaquinas.length() > 27) {
			TitleMaquinas = TitleMaquinas.substring(0, 27);
		}

		TitleCombustiveis = getStringColor(API.text("Menu.TituloCombustiveis"));
		if (TitleCombustiveis.length() > 32) {
			TitleCombustiveis = TitleCombustiveis.substring(0, 32);
		}

		TitleMenu = getStringColor(API.text("Menu.Titulo"));
		if (TitleMenu.length() > 32) {
			TitleMenu = TitleMenu.substring(0, 32);
		}

		// Both maps are cleared first so that a reload replaces the templates instead of adding to
		// them.
		maquina.clear();
		maquinaRevers.clear();
		for (String maq : getConfig()
				.getConfigurationSection(API.text("Maquinas")).getKeys(false)) {

			// Missing Venda and Brilhar settings are written back with their defaults (for sale,
			// no glow) and saved, so later reads find them set.
			if (!getConfig().isSet(API.text("Maquinas.") + maq + API.text(".Venda")))
			{
				getConfig().set(API.text("Maquinas.") + maq + API.text(".Venda"),
						true);
				saveConfig();
			}

			if (!getConfig().isSet(API.text("Maquinas.") + maq + API.text(".Brilhar")))
			{
				getConfig().set(API.text("Maquinas.") + maq + API.text(".Brilhar"),
						false);
				saveConfig();
			}

			if (getItemById(getConfig().getString(API.text("Maquinas.") + maq
					+ API.text(".Item"))) == null) {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(
						API.text("") + maq + API.text(""));
				Bukkit.getConsoleSender().sendMessage("");
				continue;
			}
			// The Drop value has the form "item;name;lore", and only its first field, the item id,
			// is checked here.
			if (getItemById(getConfig()
					.getString(
							API.text("Maquinas.") + maq + API.text(".Drop"))
					.split(API.text(";"))[0]) == null) {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(
						API.text("") + maq + API.text(""));
				Bukkit.getConsoleSender().sendMessage("");
				continue;
			}

			// The template starts from the Item id; its lore lines and Nome are colour-translated.
			ItemStack i = getItemById(getConfig().getString(
					API.text("Maquinas.") + maq + API.text(".Item")));
			ItemMeta n = i.getItemMeta();
			List<String> lo = new ArrayList<String>();
			for (String loo : getConfig().getStringList(
					API.text("Maquinas.") + maq + API.text(".Lore"))) {
				lo.add(toColor(loo));
			}
			n.setLore(lo);
			// getStringColor takes a config key here and returns that key's colour-translated
			// value.
			n.setDisplayName(getStringColor(API.text("Maquinas.") + maq
					+ API.text(".Nome")));
			List<String> f = getConfig().getStringList(
					API.text("Maquinas.") + maq + API.text(".Encantamentos"));
			// Each entry has the form "enchantment:level", for example "16:2" (looked up by id) or
			// "DAMAGE_ALL:5" (looked up by name). Any exception from parsing or adding is
			// swallowed, so a bad entry is skipped and the rest still apply; the true argument
			// lets levels go above the usual maximum.
			if (f != null)
				for (String ff : f)
					if (ff.contains(API.text(":"))) {
						try {
							n.addEnchant(
									getByName(ff.split(API.text(":"))[0]),
									Integer.parseInt(ff
											.split(API.text(":"))[1]),
									true);
						} catch (Exception e) {
						}
					}
			if (getConfig().getBoolean(
					API.text("Maquinas.") + maq + API.text(".Brilhar")))
				n.addEnchant(glowEnchantment, 0, true);
			i.setItemMeta(n);

			// The same template object becomes a key in maquina and a value in maquinaRevers, so
			// lookups in both directions refer to one item.
			types.add(i.getType());
			maquina.put(i, maq);
			maquinaRevers.put(maq, i);

		}

		// Fuels are built the same way as machines. Missing Infinito (default false) and Loja
		// (default true) settings are written back and saved.
		combustivel.clear();
		for (String comb : getConfig()
				.getConfigurationSection(API.text("Combustiveis")).getKeys(false)) {

			if (!getConfig().isSet(API.text("Combustiveis.") + comb + API.text(".Infinito")))
			{
				getConfig().set(API.text("Combustiveis.") + comb + API.text(".Infinito"),
						false);
				saveConfig();
			}

			if (!getConfig().isSet(API.text("Combustiveis.") + comb + API.text(".Loja")))
			{
				getConfig().set(API.text("Combustiveis.") + comb + API.text(".Loja"),
						true);
				saveConfig();
			}

				if (getItemById(getConfig().getString(API.text("Combustiveis.") + comb
						+ API.text(".Item"))) == null) {
					Bukkit.getConsoleSender().sendMessage("");
					Bukkit.getConsoleSender().sendMessage(
							API.text("") + comb + API.text(""));
					Bukkit.getConsoleSender().sendMessage("");
					continue;
				}

			// A fuel needs only a valid Item; unlike machines it has no Drop to check.
			ItemStack i = getItemById(getConfig().getString(API.text("Combustiveis.") + comb
					+ API.text(".Item")));
			ItemMeta n = i.getItemMeta();

			List<String> lo = new ArrayList<String>();
			for (String loo : getConfig().getStringList(API.text("Combustiveis.") + comb
					+ API.text(".Lore"))) {
				lo.add(toColor(loo));
			}
			n.setLore(lo);

			n.setDisplayName(getStringColor(API.text("Combustiveis.") + comb + API.text(".Nome")));
			List<String> f = getConfig().getStringList(API.text("Combustiveis.") + comb
					+ API.text(".Encantamentos"));
			if (f != null)
				for (String ff : f)
					if (ff.contains(API.text(":"))) {
						try {

							n.addEnchant(
									getByName(ff.split(API.text(":"))[0]),
									Integer.parseInt(ff.split(API.text(":"))[1]),
									true);

						} catch (Exception e) {
						}
					}

			if (getConfig().getBoolean(API.text("Combustiveis.") + comb + API.text(".Brilhar")))
				n.addEnchant(glowEnchantment, 0, true);

			i.setItemMeta(n);
			
			combustivelTypes.add(i.getType());

			combustivel.put(comb, i);
			
			// Tempo is the fuel duration; getInt gives 0 when it is missing, and with 0
			// colocarCombustivel schedules no stop task, so the drops keep going unless the fuel
			// event changed the time.
			combustivelTemps.put(comb, getConfig().getInt(API.text("Combustiveis.") + comb + API.text(".Tempo")));

		}

	}

	/**
	 * Builds a single item from an id of the form "MATERIAL" or "MATERIAL:data", for example
	 * "WOOL:14" gives wool with damage value 14. The data part is parsed outside the try, so a
	 * non-numeric one throws NumberFormatException to the caller; any failure while constructing
	 * the item returns a plain stone item instead.
	 */
	@SuppressWarnings("unused")
	private ItemStack getItemById(String id) {
		int data = 0;
		if (id.contains(API.text(":"))) {
			String[] li = id.split(API.text(":"));
			id = li[0];
			data = Integer.parseInt(li[1]);
		}
		Material m = Material.matchMaterial(id);
		id = null;
		try {
			
			
			ItemStack i = new ItemStack(m, 1, (short) data);
			ItemMeta n = i.getItemMeta();
			i.setItemMeta(n);
			return i;
		} catch (Exception e) {
			ItemStack i = new ItemStack(Material.STONE);
			return i;
		}

	}

	/**
	 * Turns '&' colour codes into Bukkit's section-sign codes, for example "&aOi" becomes "§aOi".
	 */
	protected String toColor(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Returns the prefix followed by the colour-translated Mensagens.<key> text. If the lookup
	 * throws, for example when the key is absent and getString gives null, the error is logged to
	 * a file and the fallback text is returned instead.
	 */
	private String getMessage(String key) {
		try {
			return prefix
					+ ChatColor.translateAlternateColorCodes('&',
							getConfig().getString(
									API.text("Mensagens.") + key));
		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
		}
		return API.text("");
	}

	/**
	 * Uses reflection to set Enchantment's static acceptingNew field to true so that
	 * registerEnchantment will accept a new entry, then registers a Glow(100). An
	 * IllegalArgumentException from registering, which Bukkit throws when the enchantment can't be
	 * registered, is swallowed so that enabling carries on.
	 */
	public void registerGlow() {
		try {

			try {
				Field f = Enchantment.class
						.getDeclaredField(API.text("acceptingNew"));

				f.setAccessible(true);

				f.set(null, true);
			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				Glow glow = new Glow(100);

				Enchantment.registerEnchantment(glow);

			} catch (IllegalArgumentException e) {

			} catch (Exception e) {

			}
		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
		}
	}

	/**
	 * Appends the message as one line to the named file in the data folder, creating the file
	 * first if it does not exist. I/O errors are printed and not rethrown, so logging never
	 * interrupts the caller.
	 */
	public void log(String file, String message) {
		File f = new File(this.getDataFolder(), file);

		if (!f.exists()) {
			try {
				f.createNewFile();
				try {
					FileWriter fw = new FileWriter(f, true);
					PrintWriter out = new PrintWriter(fw);
					out.println(message);
					out.flush();
					out.close();
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			try {
				FileWriter fw = new FileWriter(f, true);
				PrintWriter out = new PrintWriter(fw);
				out.println(message);
				out.flush();
				out.close();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set to true in onEnable only when config.yml parses as YAML; loadMaquinas, saveMaquinas and
	 * onDisable do nothing while it is false, so a broken config cannot empty maquinas.yml.
	 */
	private boolean validConfig = false;

	public Main() {
	}

	/**
	 * Builds a single menu button from an id (same "MATERIAL:data" parsing as getItemById), an
	 * optional display name and an optional glow; if construction fails it returns stone with the
	 * fallback name.
	 */
	@SuppressWarnings("unused")
	private ItemStack makeItem(String id, String name, boolean gl) {
		int data = 0;
		if (id.contains(API.text(":"))) {
			String[] li = id.split(API.text(":"));
			id = li[0];
			data = Integer.parseInt(li[1]);
		}
		Material m = Material.matchMaterial(id);
		id = null;
		try {
			ItemStack i = new ItemStack(m, 1, (short) data);
			ItemMeta n = i.getItemMeta();
			if (name != null)
				n.setDisplayName(name);
			if (gl)
				n.addEnchant(glowEnchantment, 0, true);
			i.setItemMeta(n);
			return i;
		} catch (Exception e) {
			ItemStack i = new ItemStack(Material.STONE);
			ItemMeta n = i.getItemMeta();
			n.setDisplayName(API.text(""));
			i.setItemMeta(n);
			return i;
		}

	}

	/**
	 * Resolves an enchantment name: a numeric string goes through getById and anything else
	 * through getByName after upper-casing, for example "damage_all" becomes "DAMAGE_ALL". If that
	 * fails, the lower-cased name is tried in ENCHANTMENTS and then ALIASENCHANTMENTS; null means
	 * nothing matched.
	 */
	private Enchantment getByName(String name) {
		Enchantment ee = null;
		if (isInt(name)) {
			ee = Enchantment.getById(Integer.parseInt(name));
		} else {
			ee = Enchantment.getByName(name.toUpperCase(Locale.ENGLISH));
		}
		if (ee == null) {
			ee = this.ENCHANTMENTS.get(name.toLowerCase(Locale.ENGLISH));
		}
		if (ee == null) {
			ee = this.ALIASENCHANTMENTS.get(name.toLowerCase(Locale.ENGLISH));
		}
		return ee;
	}

	/**
	 * Whether the last check in checkUpdate found the published version equal to this plugin's
	 * version; the check's background thread writes it, and the info command, join handler and
	 * reload read it.
	 */
	private boolean lasted = false;

	public boolean isLasted() {
		return this.lasted;
	}

	/**
	 * Writes placed machines to maquinas.yml on shutdown, unless the config failed to parse at
	 * enable.
	 */
	public void onDisable() {
		if (!validConfig) {
			System.out.println(API.text(""));
			return;
		}

		saveMaquinas();

	}

	/**
	 * Builds a shop item with an amount, lore, "enchantment:level" entries and optional glow; each
	 * bad enchantment entry is skipped silently. Unlike the variant below, any non-null lore list
	 * is applied, including an empty one.
	 */
	private ItemStack makeItem(String id, String name, int amount,
			List<String> lore, List<String> enchs, boolean gl) {
		int data = 0;
		if (id.contains(API.text(":"))) {
			String[] li = id.split(API.text(":"));
			id = li[0];
			data = Integer.parseInt(li[1]);
		}
		Material m = Material.matchMaterial(id);
		id = null;
		try {
			ItemStack i = new ItemStack(m, amount, (short) data);
			ItemMeta n = i.getItemMeta();
			if (name != null) {
				n.setDisplayName(name);
			}
			if (enchs != null)
				for (String enc : enchs)
					if (enc.contains(API.text(":"))) {
						try {
							n.addEnchant(
									getByName(enc.split(API.text(":"))[0]),
									Integer.parseInt(enc.split(API.text(":"))[1]),
									true);
						} catch (Exception e) {
						}
					}
			if (gl)
				n.addEnchant(glowEnchantment, 0, true);
			if (lore != null)
				n.setLore(lore);
			i.setItemMeta(n);
			return i;
		} catch (Exception e) {

			ItemStack i = new ItemStack(Material.STONE);
			ItemMeta n = i.getItemMeta();
			n.setDisplayName(API.text(""));
			i.setItemMeta(n);
			return i;
		}

	}

	/**
	 * Builds the item a running machine drops; lore is applied only when it has at least one line,
	 * and a construction failure gives named stone as the other makeItem variants do.
	 */
	protected ItemStack makeItem(String id, String name, List<String> lore,
			boolean gl) {
		int data = 0;
		if (id.contains(API.text(":"))) {
			String[] li = id.split(API.text(":"));
			id = li[0];
			data = Integer.parseInt(li[1]);
		}
		Material m = Material.matchMaterial(id);
		id = null;
		try {
			ItemStack i = new ItemStack(m, 1, (short) data);
			ItemMeta n = i.getItemMeta();
			if (name != null) {
				n.setDisplayName(name);
			}
			if (lore != null && lore.size() > 0)
				n.setLore(lore);
			if (gl)
				n.addEnchant(glowEnchantment, 0, true);
			i.setItemMeta(n);
			return i;
		} catch (Exception e) {

			ItemStack i = new ItemStack(Material.STONE);
			ItemMeta n = i.getItemMeta();
			n.setDisplayName(API.text(""));
			i.setItemMeta(n);
			return i;
		}

	}

	/**
	 * Recovers the page number from a shop page title by removing TitleMaquinas + " #", for
	 * example a title ending in " #3" gives 3; any other leftover text throws
	 * NumberFormatException.
	 */
	private int getPagina(Inventory in) {
		String a = in.getTitle().replace(TitleMaquinas + API.text(" #"),
				"");
		return Integer.parseInt(a);
	}

	/**
	 * Title of the fuel shop and of the main-menu fuel button, cut to 32 characters in loadConfig.
	 */
	private String TitleCombustiveis = "";
	/**
	 * Fuel key to fuel template item, rebuilt by loadConfig.
	 */
	private HashMap<String, ItemStack> combustivel = new HashMap<String, ItemStack>();
	/**
	 * Fuel key to its Tempo value; it is written but never cleared in loadConfig, and the fuel
	 * shop sizes its inventory from its entry count.
	 */
	private HashMap<String, Integer> combustivelTemps = new HashMap<String, Integer>();
	
	/**
	 * Starts a machine when a player right-clicks it with a fuel. The flow checks the global
	 * switch, the active state, the fuel's fit for that machine and the permission, then fires a
	 * cancellable fuel event, takes one fuel, starts a repeating drop task and, for a positive
	 * fuel time, schedules a task that stops it again.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void colocarCombustivel(PlayerInteractEvent t) {
		if (t.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player p = t.getPlayer();
			if (t.getClickedBlock() == null)
				return;
			Block b = t.getClickedBlock();
			// Right-clicking a registered machine is always cancelled, whatever the outcome, so
			// the block's normal interaction does not happen.
			if (db.containsKey(b.getLocation())) {
				t.setCancelled(true);

				if (!ativa) {
					p.sendMessage(getMessage(API.text("Desativado")));
					return;
				}

				// A machine already running refuses more fuel; a try-fuel event is still fired so
				// listeners learn of the attempt, and no fuel is taken.
				if (maquinasAtivas.contains(b.getLocation())) {
					p.sendMessage(getMessage(API.text("JaAtiva")));
					NormeNia_PlayerTryPutFuelEvent ev = new NormeNia_PlayerTryPutFuelEvent(
							p, b.getLocation(), db.get(b.getLocation()));
					Bukkit.getPluginManager().callEvent(ev);
					return;
				}

				boolean f = false;

				String isC = null;
				
				int time = 0;

				// Finds the first fuel template similar to the held item; the machine's
				// Combustiveis list must contain "*" or that fuel's key, otherwise the player is
				// told the fuel is invalid. Which template is met first follows HashMap order.
				for (String key : combustivel.keySet())
					if (p.getItemInHand().isSimilar(combustivel.get(key))) {

						if (!getConfig().getStringList(
								API.text("Maquinas.")
										+ db.get(b.getLocation())
										+ API.text(".Combustiveis")).contains(
								API.text("*"))
								&& !getConfig()
										.getStringList(
												API.text("Maquinas.")
														+ db.get(b.getLocation())
														+ API.text(".Combustiveis")).contains(key)) {
							p.sendMessage(getMessage(API.text("CombustivelInvalido")));
							return;
						}
						f = true;

						isC = key;
						
						time = combustivelTemps.get(key);

						break;
					}

				// A held item that matches no fuel ends the handler silently, with the interaction
				// already cancelled.
				if (!f) {
					return;
				}

				// With UsarPermissoes on, fuelling needs the permission normenia.maquina.<machine
				// key>, and the machine's SemPermissao text is sent otherwise.
				if (getConfig().getBoolean(API.text("UsarPermissoes")))
					if (!p.hasPermission(API.text("normenia.maquina.")
									+ db.get(b.getLocation()))) {
						p.sendMessage(prefix
								+ ChatColor.translateAlternateColorCodes(
										'&',
										getConfig()
												.getString(
														API.text("Maquinas.")
																+ db.get(b.getLocation())
																+ API.text(".SemPermissao"))));
						if (getConfig().getBoolean(API.text("")))
							getServer()
									.getLogger()
									.warning(
											p.getName()
													+ API.text("")
													+ db.get(b.getLocation()));
						t.setCancelled(true);
						return;
					}

				// The event carries the machine's QuantidadeDrop, the fuel time and the fuel's
				// Infinito flag; the code below reads the drop amount, time and infinite flag back
				// from the event, so listeners can change them before they take effect.
				NormeNia_PlayerPutFuelEvent l = new NormeNia_PlayerPutFuelEvent(
						p, b.getLocation(), db.get(b.getLocation()), isC,
						getConfig().getInt(
								API.text("Maquinas.") + db.get(b.getLocation())
										+ API.text(".QuantidadeDrop")),
						time, getConfig().getBoolean(API.text("Combustiveis.")
								+ isC + API.text(".Infinito")));

				Bukkit.getPluginManager().callEvent(l);

				if (l.isCancelled()) {
					if (getConfig().getBoolean(API.text(""))) {
						System.out.println(API.text(""));
					}
					return;
				}
				
				// One fuel is used unless the event marks it infinite; a stack of exactly one is
				// cleared from the hand instead of being set to zero.
				if(!l.isFuelInfinito()) {
				if (p.getItemInHand().getAmount() == 1)
					p.getInventory().setItemInHand(null);
				else
					p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
				}

				// Drops appear above the centre of the block, for example a block at (10, 64, -3)
				// drops at (10.5, 65.5, -2.5).
				final Location l5 = new Location(b.getWorld(), b.getX() + 0.5,
						b.getY() + 1.5, b.getZ() + 0.5);

				String d = null;
				String n = null;
				List<String> lor = new ArrayList<String>();
				// Drop is split as "item;name;lore1|lore2". Missing fields make the index access
				// throw, and the swallowed exception leaves the later fields at their initial
				// values; for example "DIAMOND;&bGem" gives an id and a name and an empty lore
				// list.
				try {
					String[] ite = getConfig()
							.getString(
									API.text("Maquinas.") + db.get(b.getLocation())
											+ API.text(".Drop")).split(API.text(";"));
					if (!ite[0].equalsIgnoreCase(API.text("")))
						d = ite[0];
					if (!ite[1].equalsIgnoreCase(API.text("")))
						n = toColor(ite[1]);
					if (!ite[2].equalsIgnoreCase(API.text("")))
						for (String loor : ite[2].split(API.text("\\|"))) {
							lor.add(toColor(loor));
						}
				} catch (Exception e) {
				}
				final ItemStack it2 = makeItem(d, n, lor, false);
				// The drop amount comes from the event, which defaults to the machine's
				// QuantidadeDrop.
				it2.setAmount(l.getDropAmount());
				// The task drops this copy each time, so the stack built above is not handed to
				// the world.
				final ItemStack it = it2 == null ? null : it2.clone();
				// The machine is marked active before its task is scheduled, which blocks a second
				// fuelling or breaking from that point on.
				maquinasAtivas.add(b.getLocation());

				// Synchronous repeating task with no initial delay, so the first drop happens on
				// the next tick; its period is Intervalo seconds times 20 ticks, for example
				// Intervalo 5 gives a drop every 100 ticks.
				final int timer = Bukkit.getServer().getScheduler()
						.scheduleSyncRepeatingTask(this, new Runnable() {
							public void run() {
								b.getWorld().dropItem(l5, it);
							}
						}, 0L, getConfig().getInt(
								API.text("Maquinas.")
										+ db.get(b.getLocation())
										+ API.text(".Intervalo")) * 20);

				// The stop task runs after the fuel time: 20 ticks per unit with TempoEmSegundos
				// on, otherwise 1200 ticks (one minute) per unit, for example Tempo 3 gives 60 or
				// 3600 ticks. It cancels the drop task, frees the location and, with AvisarFim on,
				// tells the player if they are still online.
				if (l.getFuelTime() > 0) {
					new BukkitRunnable() {
						public void run() {
							Bukkit.getScheduler().cancelTask(timer);
							maquinasAtivas.remove(b.getLocation());
							if (p != null && p.isOnline())
								if (getConfig().getBoolean(API.text("AvisarFim"))) {

								
									p.sendMessage(getMessage(API.text("CombustivelAcabou")));
								}

						}
					}.runTaskLater(this, getConfig().getBoolean(API.text("TempoEmSegundos")) ? 20 * l.getFuelTime() : 1200 * l.getFuelTime());
				}

			} else {
				// Right-clicking any other block while holding a fuel is also cancelled, so the
				// fuel item's normal right-click behaviour does not happen there.
				if (p.getItemInHand() != null) {
					for (String key : combustivel.keySet())
						if (p.getItemInHand().isSimilar(combustivel.get(key))) {
							t.setCancelled(true);

							return;
						}

				}
			}
		}
	}

	/**
	 * Handles both /maquinas and /combustivel. Only the fuel give branch checks the command name;
	 * every other sub-command is answered by either command, and the method always returns true,
	 * so Bukkit never prints the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		command.getName().equalsIgnoreCase(API.text(""));

		// With no arguments a player gets the main menu if Menu.Ativado is on. It has Linhas×9
		// slots, the machine button at slot 11, the fuel button at slot 15 and a close barrier at
		// size−5, the middle of the last row (22 for 3 rows); the click handler recognises these
		// buttons by display names equal to the titles.
		if (args.length == 0) {
			if ((sender instanceof Player)) {
				if (getConfig().getBoolean(API.text("Menu.Ativado"))) {
					Player p = (Player) sender;
					Inventory s = Bukkit.createInventory(null, getConfig().getInt(API.text("Menu.Linhas")) * 9, TitleMenu);
					s.setItem(11, makeItem(getConfig().getString(API.text("Menu.ItemMaquinas")), TitleMaquinas, true));
					s.setItem(15, makeItem(getConfig().getString(API.text("Menu.ItemCombustiveis")), TitleCombustiveis, true));
					s.setItem(s.getSize()-5, makeItem(API.text("BARRIER"), API.text("§cFechar"), true));
					p.openInventory(s);
				}

			}

			return true;
		}

		// Sub-commands that need no permission come first (ajuda and info); status, ativar and
		// desativar need normenia.admin.
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase(API.text("ajuda"))) {
				sender.sendMessage(API.text("§8------ §6NormeNia Máquinas §8------"));
				sender.sendMessage(API.text("§e/maquinas §7- Abre o menu de compras."));
				if (sender.hasPermission(API.text("normenia.admin"))) {
					sender.sendMessage(API.text("§e/maquinas give <jogador> <máquina> <quantia> §7- Dá máquinas."));
					sender.sendMessage(API.text("§e/combustivel give <jogador> <combustível> <quantia> §7- Dá combustíveis."));
					sender.sendMessage(API.text("§e/maquinas status §7- Mostra as máquinas colocadas e ativas."));
					sender.sendMessage(API.text("§e/maquinas ativar|desativar §7- Liga ou desliga todas as máquinas."));
					sender.sendMessage(API.text("§e/maquinas salvar|reload §7- Salva as máquinas ou recarrega a configuração."));
				}
				sender.sendMessage(API.text("§e/maquinas info §7- Mostra a versão do plugin."));

				return true;
			}

			if ((args[0].equalsIgnoreCase(API.text("info")))
					|| (args[0].equalsIgnoreCase(API.text("")))
					|| (args[0].equalsIgnoreCase(API.text("")))) {

				sender.sendMessage(API.text(""));

				sender.sendMessage(API.text("§ePlugin: §f") + getInstace().getName());
				sender.sendMessage(API.text("§eVersão: §f")
						+ getInstace().getDescription().getVersion()
						+ API.text(" §7- Atualizado: §f")
						+ String.valueOf(isLasted()).replaceAll(
								API.text(""), API.text(""))
								.replaceAll(API.text(""), API.text("")));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));
				sender.sendMessage(API.text(""));

				return true;
			}

			if (sender.hasPermission(API.text("normenia.admin"))) {

				if ((args[0].equalsIgnoreCase(API.text("status")))
						|| (args[0].equalsIgnoreCase(API.text("")))) {

					sender.sendMessage(API.text(""));

					sender.sendMessage(API.text("§eMáquinas colocadas: §f") + this.db.size());
					sender.sendMessage(API.text("§eMáquinas ativas: §f") + this.maquinasAtivas.size() + API.text("§7 de §f") + this.db.size());
					sender.sendMessage(API.text(""));

					return true;
				}

				if (args[0].equalsIgnoreCase(API.text("ativar"))) {
					ativa = true;
					sender.sendMessage(prefix
							+ API.text("§aAs máquinas foram ativadas."));
					return true;
				}

				if (args[0].equalsIgnoreCase(API.text("desativar"))) {
					ativa = false;
					sender.sendMessage(prefix
							+ API.text("§cAs máquinas foram desativadas."));
					return true;
				}
			}

		}

		// From here on args has at least one element, because the no-argument case returned above.
		if (sender.hasPermission(API.text("normenia.admin"))) {

			// /combustivel give <player> <fuel> <amount>: at least four arguments are needed, the
			// amount must parse and be positive, and the fuel key matches ignoring case.
			if (command.getName().equalsIgnoreCase(API.text("combustivel"))
					&& ((args[0]
						.equalsIgnoreCase(API.text("give")))
						|| (args[0]
								.equalsIgnoreCase(API.text("")))
						|| (args[0]
								.equalsIgnoreCase(API.text(""))))) {
				if (args.length <= 3) {
					sender.sendMessage(prefix +
							API.text("§cUse: /combustivel give <jogador> <combustível> <quantia>"));
					return true;
				}

				try {
					Integer.parseInt(args[3]);
				} catch (Exception e) {
					sender.sendMessage(prefix +
							API.text("§cA quantia deve ser um número."));
					return true;
				}

				if (Integer.parseInt(args[3]) <= 0) {
					sender.sendMessage(prefix +
							API.text("§cA quantia deve ser maior que zero."));
					return true;
				}
				
				final Player p2 = Bukkit.getPlayer(args[1]);

				if (p2 != null && p2.isOnline()) {
					for (String key : combustivel.keySet()) {
						if (key.equalsIgnoreCase(args[2])) {
							int amount = Integer.parseInt(args[3]);

							// The amount is capped at 64 and each loop pass adds one template, so
							// 100 requested gives 64 single adds that stack in the inventory.
							if (amount > 64)
								amount = 64;
							for (int i2 = 0; i2 < amount; i2++) {
								p2.getInventory().addItem(
										new ItemStack[] { combustivel
												.get(key) });
							}

							return true;
						}
					}
				} else {
					sender.sendMessage(prefix +
							API.text("§cEsse jogador não está online."));
					return true;
				}

				sender.sendMessage(prefix +
						API.text("§cEsse combustível não existe."));
				return true;
			}

			// Same checks and 64 cap as the fuel branch, but looks the machine up in
			// maquinaRevers.
			if ((args[0].equalsIgnoreCase(API.text("give")))
					|| (args[0].equalsIgnoreCase(API.text("")))
					|| (args[0].equalsIgnoreCase(API.text("")))) {
				if (args.length <= 3) {
					sender.sendMessage(prefix +
							API.text("§cUse: /maquinas give <jogador> <máquina> <quantia>"));
					return true;
				}

				try {
					Integer.parseInt(args[3]);
				} catch (Exception e) {
					sender.sendMessage(prefix +
							API.text("§cA quantia deve ser um número."));
					return true;
				}

				if (Integer.parseInt(args[3]) <= 0) {
					sender.sendMessage(prefix +
							API.text("§cA quantia deve ser maior que zero."));
					return true;
				}

				final Player p2 = Bukkit.getPlayer(args[1]);

				if (p2 != null && p2.isOnline()) {
					for (String key : maquinaRevers.keySet()) {
						if (key.equalsIgnoreCase(args[2])) {
							int amount = Integer.parseInt(args[3]);

							if (amount > 64)
								amount = 64;
							for (int i2 = 0; i2 < amount; i2++) {
								p2.getInventory()
										.addItem(
												new ItemStack[] { maquinaRevers
														.get(key) });
							}

							return true;
						}
					}
				} else {
					sender.sendMessage(prefix +
							API.text("§cEsse jogador não está online."));
					return true;
				}

				sender.sendMessage(prefix +
						API.text("§cEssa máquina não existe."));
				return true;
			}

			// Writes machines to maquinas.yml at once and reports the number held in db.
			if (args[0].equalsIgnoreCase(API.text("salvar"))) {
				sender.sendMessage(prefix +
						API.text("§7Salvando as máquinas..."));
				saveMaquinas();

				sender.sendMessage(prefix +
						API.text("§aForam salvas §f") + this.db.size() + API.text("§a máquinas."));
				return true;
			}

			// Reload runs on a new thread: it re-reads config.yml, rebuilds the templates and
			// prefix, starts a new check and reports to the sender from that thread.
			if (args[0].equalsIgnoreCase(API.text("reload"))) {
				new Thread(() -> {
					reloadConfig();
					loadConfig();
					prefix = ChatColor.translateAlternateColorCodes('&',
							getConfig().getString(API.text("Prefixo")));
					checkUpdate();
					if (!isLasted()) {
						
						sender.sendMessage(API.text("§cHá uma nova versão do NormeNia disponível."));
					}
					sender.sendMessage(prefix + API.text("§aConfiguração recarregada."));
				}).start();
				return true;
			}

		}
		sender.sendMessage(prefix +
				API.text("§cComando desconhecido ou sem permissão. Use /maquinas ajuda."));
		return true;
	}

	/**
	 * Opens the URL with a User-Agent header and 5-second connect and read timeouts, and returns
	 * the whole body with line breaks removed; network errors reach the caller as IOException.
	 */
	public String getURLString(String url) throws IOException {
		URL urlA = new URL(url);

		URLConnection connection = urlA.openConnection();
		connection
				.setRequestProperty(
						API.text("User-Agent"),
						getName()
								+ API.text(""));
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.connect();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		StringBuilder a = new StringBuilder();
		String line = "";

		while ((line = reader.readLine()) != null) {
			a.append(line);
		}

		return a.toString();
	}

	/**
	 * Looks up Vault's Economy registration and stores its provider in the static field; returns
	 * whether one was found, which onEnable does not use.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = (Economy) economyProvider.getProvider();
		}

		return economy != null;
	}

	/**
	 * Registers a machine when a player places its template. Placements of other materials are
	 * ignored at once; a matching item is refused while machines are off, during the cooldown,
	 * without permission or when the place event is cancelled, and otherwise its location is
	 * stored in db.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void porMaquina(BlockPlaceEvent e) {
		if (e.isCancelled())
			return;
		Player p = e.getPlayer();
		Block b = e.getBlock();

		if (!types.contains(p.getItemInHand().getType()))
			return;

		// Any old entry at this location is dropped first when the held material belongs to a
		// machine, even if the held item turns out not to match a template.
		if (db.containsKey(b.getLocation()))
			db.remove(b.getLocation());
		for (ItemStack key : maquina.keySet()) {
			if (!ativa && key.isSimilar(p.getItemInHand())) {
				e.setCancelled(true);
				p.sendMessage(getMessage(API.text("Desativado")));
				return;
			}
			if (key.isSimilar(p.getItemInHand())) {
				if (this.placeDalay.contains(p)) {
					p.sendMessage(getMessage(API.text("Aguarde")));
					e.setCancelled(true);
					return;
				}

				// The cooldown starts before the permission and event checks, so a refused
				// placement still starts it; DelayColocar is read as a string and parsed as ticks.
				this.placeDalay.add(p);
				new BukkitRunnable() {
					public void run() {
						Main.this.placeDalay.remove(p);
					}
				}.runTaskLater(this, Integer.parseInt(getConfig().getString(
						API.text("DelayColocar"))));

				if (getConfig().getBoolean(API.text("UsarPermissoes")))
					if (!p.hasPermission(API.text("normenia.maquina.") + maquina.get(key))) {
						p.sendMessage(prefix
								+ ChatColor.translateAlternateColorCodes(
										'&',
										getConfig()
												.getString(
														API.text("Maquinas.") + maquina.get(key) + API.text(".SemPermissao"))));
						if (getConfig().getBoolean(API.text("")))
							getServer().getLogger().warning(
									p.getName() + API.text("") + maquina.get(key));
						e.setCancelled(true);
						return;
					}
				NormeNia_PlayerPlaceMachineEvent ee = new NormeNia_PlayerPlaceMachineEvent(
						p, b.getLocation(), maquina.get(key));
				Bukkit.getPluginManager().callEvent(ee);
				if (ee.isCancelled()) {
					if (getConfig().getBoolean(API.text("")))
						System.out.println(API.text(""));
					e.setCancelled(true);
					return;
				}

				p.sendMessage(getMessage(API.text("MaquinaColocada")).replace(API.text("%maquina%"),
						getStringColor(API.text("Maquinas.") + maquina.get(key) + API.text(".Nome"))));
				// The key is stored only after the event has passed, so a cancelled placement
				// leaves db unchanged apart from the removal above.
				db.put(b.getLocation(), maquina.get(key));
				return;
			}
		}
	}

	/**
	 * Reads the "world;x;y;z;key" lines of maquinas.yml that belong to the given world and puts
	 * them in db, for example "mundo;10.0;64.0;-3.0;gerador" maps that point in world "mundo" to
	 * key gerador. Lines whose key is no longer a configured machine are reported on the console
	 * and skipped, and any exception is logged and ends the loop.
	 */
	public void loadMaquinas(World a) {
		if (!validConfig) {
			return;
		}
		try {
			if (!flatfile.isSet(API.text(""))) {
				return;
			}

			if (flatfile.getStringList(API.text("Maquinas")).size() == 0) {
				return;
			}

			for (String entrada : flatfile.getStringList(API.text("Maquinas"))) {
				String[] e = entrada.split(API.text(";"));

				if (!a.getName().equalsIgnoreCase(e[0]))
					continue;

				if (this.maquinaRevers.containsKey(e[4])) {
					db.put(new Location(Bukkit.getServer().getWorld(e[0]), Double
							.parseDouble(e[1]), Double.parseDouble(e[2]),
							Double.parseDouble(e[3])), e[4]);
					continue;
				}

				Bukkit.getConsoleSender().sendMessage(
						prefix + API.text("") + e[4]
								+ API.text(""));

			}

		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Handles clicks in the fuel shop, the machine shop pages and the main menu, picking the menu
	 * by inventory title. Every click in these menus is cancelled so items cannot be taken out,
	 * and each branch accepts one click per player per 300 ms.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onInventoryClick(InventoryClickEvent e) {
		if (e.isCancelled())
			return;
		Player p = (Player) e.getWhoClicked();

		if (e.getInventory().getTitle().equalsIgnoreCase(API.text(""))) {
			e.setCancelled(true);
			return;
		}

		if (e.getInventory().getTitle().equalsIgnoreCase(TitleCombustiveis)) {
			e.setCancelled(true);

			if (!ativa) {
				p.sendMessage(getMessage(API.text("Desativado")));
				return;
			}

			// For example clicks at 1000 ms and 1250 ms: the second is within 300 ms and ignored,
			// and because the time is stored only for accepted clicks, a third at 1310 ms is
			// accepted.
			if (this.inventoryDelay.containsKey(p.getName()))
				if (System.currentTimeMillis()
						- this.inventoryDelay.get(p.getName()).longValue() <= 300L) {
					return;
				}
			this.inventoryDelay.put(p.getName(),
					Long.valueOf(System.currentTimeMillis()));

			if (e.getCurrentItem() == null)
				return;
			if (e.getCurrentItem().getTypeId() == 0)
				return;
			if (!e.getCurrentItem().hasItemMeta())
				return;
			if (e.getClickedInventory().getType() != InventoryType.CHEST) {
				return;
			}

			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(API.text("§eVoltar"))) {
				p.chat(API.text("/maquinas"));
				return;
			}

			// The clicked item is matched to a fuel by comparing its display name with each fuel's
			// coloured Nome, ignoring case.
			for (String key : getConfig().getConfigurationSection(API.text("Combustiveis"))
					.getKeys(false)) {
				if (e.getCurrentItem()
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(
								getStringColor(API.text("Combustiveis.") + key
										+ API.text(".Nome"))))

				{
					// The balance is always checked through Vault, even when payment goes through
					// a console command.
					if (money().getBalance(p) < Double.parseDouble(getConfig()
							.getString(
									API.text("Combustiveis.") + key
											+ API.text(".Preco")))) {
						p.sendMessage(getMessage(API.text("SemDinheiro")));
						return;
					}

					// With Economia.UsarComando on, the configured console command is run with
					// %valor% replaced by the price as a double (150 becomes "150.0") and
					// %jogador% by the player name; otherwise Vault withdraws the price.
					if (getConfig().getBoolean(
							API.text("Economia.UsarComando"))) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								getConfig()
										.getString(API.text("Economia.Comando"))
										.replaceAll(
												API.text("%valor%"),
												String.valueOf(getConfig().getDouble(
														API.text("Combustiveis.") + key
																+ API.text(".Preco"))))
										.replaceAll(API.text("%jogador%"), p.getName()));
					} else {
						money().withdrawPlayer(p,
								getConfig().getDouble(
										API.text("Combustiveis.") + key
												+ API.text(".Preco")));
					}
					// The buyer gets a copy of the template with Quantidade as its amount; dar
					// drops whatever does not fit.
					ItemStack i = combustivel.get(key).clone();
					int amount = getConfig().getInt(
							API.text("Combustiveis.") + key + API.text(".Quantidade"));
					i.setAmount(amount);
					dar(p, i);
					return;
				}
			}

			return;
		}

		// contains is used instead of equality because page titles carry a " #n" suffix after
		// TitleMaquinas.
		if (e.getInventory().getTitle().contains(TitleMaquinas)) {
			e.setCancelled(true);

			if (!ativa) {
				p.sendMessage(getMessage(API.text("Desativado")));
				return;
			}

			if (this.inventoryDelay.containsKey(p.getName()))
				if (System.currentTimeMillis()
						- this.inventoryDelay.get(p.getName()).longValue() <= 300L) {
					return;
				}
			this.inventoryDelay.put(p.getName(),
					Long.valueOf(System.currentTimeMillis()));

			if (e.getCurrentItem() == null)
				return;
			if (e.getCurrentItem().getTypeId() == 0)
				return;
			if (!e.getCurrentItem().hasItemMeta())
				return;
			if (e.getClickedInventory().getType() != InventoryType.CHEST) {
				return;
			}

			Inventory i = e.getInventory();

			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(API.text("§ePágina anterior"))) {
				// Previous page on page 1 does nothing; next page always calls MostrarPagina,
				// which reports SemPagina when no machines are left.
				if (getPagina(i) == 1)
					return;
				MostrarPagina(p, getPagina(i) - 1);
				return;
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(API.text("§ePróxima página"))) {
				MostrarPagina(p, getPagina(i) + 1);
				return;
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(API.text("§eVoltar"))) {
				p.chat(API.text("/maquinas"));
				return;
			}
			for (String key : getConfig().getConfigurationSection(API.text("Maquinas"))
					.getKeys(false))
				if (e.getCurrentItem()
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(
								getStringColor(API.text("Maquinas.") + key
										+ API.text(".Nome"))))

				{

					// A machine with Venda off cannot be bought even if its item is clicked.
					if (!getConfig().getBoolean(
							API.text("Maquinas.") + key + API.text(".Venda"))) {
						p.sendMessage(API.text("§cEssa máquina não está à venda."));
						return;
					}

					if (money().getBalance(p) < Double.parseDouble(getConfig()
							.getString(
									API.text("Maquinas.") + key
											+ API.text(".Preco")))) {
						p.sendMessage(getMessage(API.text("SemDinheiro")));
						return;
					}

					if (getConfig().getBoolean(
							API.text("Economia.UsarComando"))) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								getConfig()
										.getString(API.text("Economia.Comando"))
										.replaceAll(
												API.text("%valor%"),
												String.valueOf(getConfig().getDouble(
														API.text("Maquinas.") + key
																+ API.text(".Preco"))))
										.replaceAll(API.text("%jogador%"), p.getName()));
					} else {
						money().withdrawPlayer(
								p,
								getConfig().getDouble(
										API.text("Maquinas.") + key
												+ API.text(".Preco")));
					}
					// The machine template itself is passed to dar.
					dar(p, maquinaRevers.get(key));
					return;
				}

			return;
		}

		if (e.getInventory().getTitle().equalsIgnoreCase(TitleMenu)) {
			e.setCancelled(true);

			if (!ativa) {
				p.sendMessage(getMessage(API.text("Desativado")));
				return;
			}

			if (this.inventoryDelay.containsKey(p.getName()))
				if (System.currentTimeMillis()
						- this.inventoryDelay.get(p.getName()).longValue() <= 300L) {
					return;
				}
			this.inventoryDelay.put(p.getName(),
					Long.valueOf(System.currentTimeMillis()));

			if (e.getCurrentItem() == null)
				return;
			if (e.getCurrentItem().getTypeId() == 0)
				return;
			if (!e.getCurrentItem().hasItemMeta())
				return;
			if (e.getClickedInventory().getType() != InventoryType.CHEST) {
				return;
			}

			if (e.getCurrentItem()
					.getItemMeta()
					.getDisplayName()
					.equalsIgnoreCase(API.text("§cFechar"))) {
				p.closeInventory();
				return;
			}

			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(TitleCombustiveis)) {

				if (!getConfig().getBoolean(
						API.text("Menu.LojaCombustiveis"))) {
					p.sendMessage(getMessage(API.text("LojaFechada")));
					return;
				}

				// Rows grow with the number of fuels: 3 up to 7, 4 up to 14, 5 up to 21, otherwise
				// 6; for example 10 fuels give 4 rows of 36 slots, whose usable slots 10–16 and
				// 19–25 come first in numbers.
				int inv = 3;

				int total = combustivelTemps.size();

				if (total > 7)
					inv = 4;
				if (total > 14)
					inv = 5;
				if (total > 21)
					inv = 6;

				// A copy of the slot list is used up one slot per shown fuel, so the shared list
				// stays intact for the next opening.
				List<Integer> aqui = new ArrayList<Integer>();
				for (Integer i : numbers) {
					aqui.add(i);
				}

				Inventory i = Bukkit
						.createInventory(
								null,
								inv * 9,
								ChatColor
										.translateAlternateColorCodes(
												'&',
												TitleCombustiveis));
				
				i.setItem(i.getSize() - 5, makeItem(API.text("ARROW"), API.text("§eVoltar"), true));

				for (String cosito : getConfig()
						.getConfigurationSection(API.text("Combustiveis"))
						.getKeys(false)) {

					if (aqui.size() == 0)
						break;

					List<String> lore = new ArrayList<String>();
					for (String s1 : getConfig().getStringList(
							API.text("Menu.LoreCombustivel")
									)) {

						lore.add(toColor(s1)
								.replaceAll(
										API.text("%tempo%"),
										String.valueOf(getConfig().getInt(API.text("Combustiveis.") + cosito + API.text(".Tempo"))))
								.replaceAll(
										API.text("%preco%"),
										f.format(Double.parseDouble(getConfig()
														.getString(API.text("Combustiveis.") +
																cosito
																+ API.text(".Preco")))))
								.replace(API.text("%nome%"), getStringColor(API.text("Combustiveis.")+cosito+API.text(".Nome"))));
					}

					// Fuels with Loja off are skipped without using a slot; their lore has already
					// been built but is discarded.
					if (!getConfig().getBoolean(
							API.text("Combustiveis.")
									+ cosito + API.text(".Loja"))) {
						continue;
					}
					i.setItem(
							aqui.get(0),
							makeItem(getConfig().getString(
									API.text("Combustiveis.")
											+ cosito + API.text(".Item")),
									getStringColor(API.text("Combustiveis.")
											+ cosito + API.text(".Nome")), getConfig().getInt(
													API.text("Combustiveis.")
															+ cosito + API.text(".Quantidade")), lore, getConfig().getStringList(
																	API.text("Combustiveis.")
																			+ cosito + API.text(".Encantamentos")), getConfig().getBoolean(
																					API.text("Combustiveis.")
																							+ cosito + API.text(".Brilhar"))));
					aqui.remove(aqui.get(0));
				}

				p.openInventory(i);

				return;
			}

			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(TitleMaquinas)) {

				if (!getConfig().getBoolean(
						API.text("Menu.LojaMaquinas"))) {
					p.sendMessage(getMessage(API.text("LojaFechada")));
					return;
				}

				MostrarPagina(p, 1);

				return;
			}

		}

	}

	/**
	 * Handles breaking a registered machine: after a cancellable break event, a running machine
	 * cannot be broken. Otherwise the player gets the machine back, or only a plain block of the
	 * same type and data when SilkTouch mode is on and the tool lacks Silk Touch. The entry is
	 * removed, the event cancelled and the block set to air, so the normal block drop never
	 * happens.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void tirarMaquina(BlockBreakEvent e) {
		if (e.isCancelled())
			return;
		Player p = e.getPlayer();
		Block b = e.getBlock();

		if (db.containsKey(b.getLocation())) {
			NormeNia_PlayerBreakMachineEvent ee = new NormeNia_PlayerBreakMachineEvent(
					p, b.getLocation(), db.get(b.getLocation()));
			Bukkit.getPluginManager().callEvent(ee);

			if (ee.isCancelled()) {
				if (getConfig().getBoolean(API.text("")))
					System.out.println(API.text(""));
				e.setCancelled(true);
				return;
			}

			if (maquinasAtivas.contains(b.getLocation())) {
				p.sendMessage(getMessage(API.text("MaquinaAtiva")));
				e.setCancelled(true);
				return;
			}

			// With SilkTouch on, an empty hand or a tool without Silk Touch counts as losing the
			// machine: the message uses Mensagens.Perdida and the returned block carries no
			// machine data.
			if (getConfig().getBoolean(API.text("SilkTouch"))) {
				if (p.getItemInHand() == null) {
					p.sendMessage(getMessage(API.text("MaquinaQuebrada"))
							.replace(API.text("%estado%"),
									getStringColor(API.text("Mensagens.Perdida")))
							.replace(API.text("%maquina%"),
									getStringColor(API.text("Maquinas.") + db.get(b.getLocation())+API.text(".Nome"))));
					db.remove(b.getLocation());

					p.getInventory().addItem(
							new ItemStack[] { new ItemStack(e.getBlock()
									.getType(), 1, (short) e.getBlock()
									.getData()) });
					e.setCancelled(true);
					e.getBlock().setTypeId(0);
					return;
				}
				if (!p.getItemInHand().getEnchantments()
						.containsKey(Enchantment.SILK_TOUCH)) {
					p.sendMessage(getMessage(API.text("MaquinaQuebrada"))
							.replace(API.text("%estado%"),
									getStringColor(API.text("Mensagens.Perdida")))
							.replace(API.text("%maquina%"),
									getStringColor(API.text("Maquinas.")+db.get(b.getLocation())+API.text(".Nome"))));
					db.remove(b.getLocation());

					dar(p,
							new ItemStack[] { new ItemStack(e.getBlock()
									.getType(), 1, (short) e.getBlock()
									.getData()) });
					e.setCancelled(true);
					e.getBlock().setTypeId(0);
					return;
				}

			}

			// The normal case hands back the machine template and uses Mensagens.Recuperada in the
			// message.
			dar(p,
					new ItemStack[] { maquinaRevers.get(db.get(b.getLocation())) });
			p.sendMessage(getMessage(API.text("MaquinaQuebrada"))
					.replace(API.text("%estado%"), getStringColor(API.text("Mensagens.Recuperada")))
					.replace(API.text("%maquina%"),
							getStringColor(API.text("Maquinas.") + db.get(b.getLocation())+API.text(".Nome"))));
			db.remove(b.getLocation());

			e.setCancelled(true);
			e.getBlock().setTypeId(0);
			return;

		} else {
			return;
		}

	}

	/**
	 * Opens machine shop page pag as a 27-slot inventory with back, previous and next arrows at
	 * slots 22, 9 and 17, listing up to five for-sale machines in slots 11–15. Any exception is
	 * logged to a file and no inventory opens.
	 */
	public void MostrarPagina(Player p, int pag) {
		try {

			Inventory i = Bukkit.createInventory(null, 27,
					ChatColor.translateAlternateColorCodes('&', TitleMaquinas
							+ API.text(" #") + pag));

			i.setItem(i.getSize() - 5,
					makeItem(API.text("ARROW"), API.text("§eVoltar"), true));
			i.setItem(
					9,
					makeItem(API.text("ARROW"), API.text("§ePágina anterior"), true));
			i.setItem(
					17,
					makeItem(API.text("ARROW"), API.text("§ePróxima página"), true));

			List<String> lista = new ArrayList<String>();
			for (String key : getConfig().getConfigurationSection(API.text("Maquinas"))
					.getKeys(false)) {
				if (!getConfig().getBoolean(
						API.text("Maquinas.") + key + API.text(".Venda")))
					continue;

				if (getItemById(getConfig().getString(
						API.text("Maquinas.") + key + API.text(".Item"))) == null)
					continue;
				lista.add(key);
			}

			// Pages cover 1-based positions (pag−1)×5+1 to pag×5, for example page 3 covers
			// machines 11 to 15; page 1 uses the same 1 to 5 the formula would give.
			int inicio = 1;

			int fim = 5;

			if (pag > 1) {
				inicio = pag * 5 - 5 + 1;
				fim = pag * 5;
			}

			// For example 7 for-sale machines and page 3: the start 11 is past the end, so the
			// player gets SemPagina and no inventory opens.
			if (lista.size() < inicio) {
				p.sendMessage(getMessage(API.text("SemPagina")));

				return;
			}

			int numero_1 = 0;
			List<Integer> aqui = new ArrayList<Integer>();
			for (Integer ix : nInvM) {
				aqui.add(ix);
			}
			for (String s : lista) {
				numero_1++;

				if (numero_1 < inicio) {
					continue;
				}
				if (numero_1 > fim)
					break;
				if (aqui.size() == 0)
					break;

				List<String> lore = new ArrayList<String>();
				for (String s1 : getConfig().getStringList(
						API.text("Maquinas.") + s + API.text(".Lore"))) {

					lore.add(toColor(s1));
				}
				// Shop lore is the machine's own lore followed by Menu.LoreMaquina with %preco%
				// replaced by the formatted price.
				for (String s2 : getConfig().getStringList(
						API.text("Menu.LoreMaquina"))) {
					lore.add(toColor(s2).replaceAll(
							API.text("%preco%"),
							f.format(Double.parseDouble(getConfig().getString(
									API.text("Maquinas.")
											+ s + API.text(".Preco")))))
							);
				}
				i.setItem(
						aqui.get(0),
						makeItem(getConfig().getString(
								API.text("Maquinas.")
										+ s + API.text(".Item")),
								getStringColor(API.text("Maquinas.")
										+ s + API.text(".Nome")), 1, lore, getConfig().getStringList(
												API.text("Maquinas.")
														+ s + API.text(".Encantamentos")), getConfig().getBoolean(
																API.text("Maquinas.")
																		+ s + API.text(".Brilhar"))));
				aqui.remove(aqui.get(0));

				if (aqui.size() == 0) {
					break;
				}
			}

			p.openInventory(i);

		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
		}
	}

	/**
	 * Returns a new list with '&' colour codes translated in every line, leaving the input list
	 * unchanged.
	 */
	public List<String> ListToColor(List<String> list) {
		List<String> a = new ArrayList<String>();
		for (String e : list) {
			a.add(ChatColor.translateAlternateColorCodes('&', e));
		}
		return a;
	}

	/**
	 * Returns the Vault provider, which is null when setupEconomy found none.
	 */
	private Economy money() {
		return economy;
	}

	// Hands the items to the player and drops at his feet what does not fit in the inventory.
	private void dar(Player p, ItemStack... itens) {
		for (ItemStack resto : p.getInventory().addItem(itens).values())
			p.getWorld().dropItem(p.getLocation(), resto);
	}

	/**
	 * Sets the plugin up: it stops early if plugin.yml's name is not NormeNia, then registers the
	 * listeners and checks that config.yml parses as YAML before anything reads it. After that it
	 * fills the enchantment tables and slot lists, loads maquinas.yml and the templates, and loads
	 * machines for the worlds already present.
	 */
	public void onEnable() {
		if (!getDescription().getName().equalsIgnoreCase(
				API.text("NormeNia"))) {

			System.out.println(API.text(""));
			return;
		}

		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		File config = new File(getDataFolder(), API.text("config.yml"));
		// With false, the bundled config.yml is copied only when the file does not exist yet.
		saveResource(API.text("config.yml"), false);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(config));
			String everything = "";
			Yaml yaml = new Yaml();

			StringBuilder sb = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				sb.append(API.text("\n"));
				line = reader.readLine();
			}
			everything = sb.toString();

			reader.close();

			// SnakeYAML parses the raw text only to detect syntax errors; a failure leaves
			// validConfig false and shuts the server down.
			yaml.load(everything);

			validConfig = true;

			System.out
					.println(API.text("")
							+ getDescription().getName() + API.text(""));
		} catch (Exception e) {
			validConfig = false;

			System.out.println(API.text("")
					+ getDescription().getName() + API.text(""));
			e.printStackTrace();
			Bukkit.shutdown();
		}

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ALL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ALL);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ALL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ALL);
		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ALL);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ARTHROPODS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ARTHROPODS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ARTHROPODS);
		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ARTHROPODS);
		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_ARTHROPODS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_UNDEAD);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_UNDEAD);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DAMAGE_UNDEAD);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ENCHANTMENTS.put(API.text(""), Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""), Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DIG_SPEED);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DURABILITY);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DURABILITY);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DURABILITY);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.DURABILITY);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.DURABILITY);

		this.ENCHANTMENTS.put(API.text(""), Enchantment.THORNS);

		this.ENCHANTMENTS.put(API.text(""), Enchantment.THORNS);

		this.ALIASENCHANTMENTS.put(API.text(""), Enchantment.THORNS);

		this.ALIASENCHANTMENTS.put(API.text(""), Enchantment.THORNS);
		this.ALIASENCHANTMENTS.put(API.text(""), Enchantment.THORNS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.FIRE_ASPECT);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.FIRE_ASPECT);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.FIRE_ASPECT);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.FIRE_ASPECT);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.FIRE_ASPECT);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_BLOCKS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_BLOCKS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_BLOCKS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_BLOCKS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_BLOCKS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_MOBS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_MOBS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_MOBS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.LOOT_BONUS_MOBS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.OXYGEN);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.OXYGEN);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.OXYGEN);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.OXYGEN);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.OXYGEN);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_ENVIRONMENTAL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_ENVIRONMENTAL);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_ENVIRONMENTAL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_ENVIRONMENTAL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_EXPLOSIONS);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FALL);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FALL);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FALL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FALL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FALL);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_PROJECTILE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_PROJECTILE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.PROTECTION_PROJECTILE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.SILK_TOUCH);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.WATER_WORKER);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.WATER_WORKER);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.WATER_WORKER);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.WATER_WORKER);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_FIRE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_FIRE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_DAMAGE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_DAMAGE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_DAMAGE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_DAMAGE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_KNOCKBACK);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_KNOCKBACK);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		this.ENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		this.ALIASENCHANTMENTS.put(API.text(""), Enchantment.ARROW_INFINITE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		this.ALIASENCHANTMENTS.put(API.text(""),
				Enchantment.ARROW_INFINITE);

		// Slots 11 to 15 are the middle row of the 27-slot machine shop page, matching five
		// machines per page in MostrarPagina.
		nInvM.add(Integer.valueOf(11));
		nInvM.add(Integer.valueOf(12));
		nInvM.add(Integer.valueOf(13));
		nInvM.add(Integer.valueOf(14));
		nInvM.add(Integer.valueOf(15));

		// 28 fuel shop slots, rows two to five and columns two to eight, so the border columns and
		// the first and last rows stay empty.
		numbers.add(Integer.valueOf(10));
		numbers.add(Integer.valueOf(11));
		numbers.add(Integer.valueOf(12));
		numbers.add(Integer.valueOf(13));
		numbers.add(Integer.valueOf(14));
		numbers.add(Integer.valueOf(15));
		numbers.add(Integer.valueOf(16));
		numbers.add(Integer.valueOf(19));
		numbers.add(Integer.valueOf(20));
		numbers.add(Integer.valueOf(21));
		numbers.add(Integer.valueOf(22));
		numbers.add(Integer.valueOf(23));
		numbers.add(Integer.valueOf(24));
		numbers.add(Integer.valueOf(25));
		numbers.add(Integer.valueOf(28));
		numbers.add(Integer.valueOf(29));
		numbers.add(Integer.valueOf(30));
		numbers.add(Integer.valueOf(31));
		numbers.add(Integer.valueOf(32));
		numbers.add(Integer.valueOf(33));
		numbers.add(Integer.valueOf(34));
		numbers.add(Integer.valueOf(37));
		numbers.add(Integer.valueOf(38));
		numbers.add(Integer.valueOf(39));
		numbers.add(Integer.valueOf(40));
		numbers.add(Integer.valueOf(41));
		numbers.add(Integer.valueOf(42));
		numbers.add(Integer.valueOf(43));

		prefix = ChatColor.translateAlternateColorCodes('&', getConfig()
				.getString(API.text("Prefixo")));

		// Set here so that getInstace works in the threads started by checkUpdate and the reload
		// command.
		instance = this;

		mfile = new File(getDataFolder(), API.text("maquinas.yml"));

		if (!mfile.exists()) {
			try {
				mfile.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		// Loaded once; later saves write this object back to mfile instead of re-reading the file.
		flatfile = YamlConfiguration.loadConfiguration(mfile);

		// registerGlow runs before loadConfig, which adds the glow to templates.
		registerGlow();

		loadConfig();

		checkUpdate();

		setupEconomy();

		// Settings missing from config.yml are filled with defaults and saved here, both top-level
		// values and per-entry values in sections.
		if (!getConfig().isSet(API.text(""))) {
			getConfig().set(API.text(""), true);
			getConfig().set(API.text(""), API.text(""));
			System.out.println(API.text(""));
			System.out.println(API.text(""));
			saveConfig();
		}

		if (!getConfig().isSet(API.text("")))
		{
			getConfig().set(API.text(""), false);
			System.out
					.println(API.text(""));
			saveConfig();
		}
		for (String key : getConfig()
				.getConfigurationSection(API.text("")).getKeys(false)) {
			if (!getConfig().isSet(
					API.text("") + key + API.text(""))) {
				getConfig().set(
						API.text("") + key + API.text(""), false);
				saveConfig();
			}
		}
		for (String key : getConfig()
				.getConfigurationSection(API.text("")).getKeys(false))
			if (!getConfig().isSet(
					API.text("") + key + API.text(""))) {
				getConfig()
						.set(API.text("") + key + API.text(""),
								API.text("")
										+ key + API.text(""));
				getConfig()
						.set(API.text("") + key + API.text(""),
								API.text("")
										+ key + API.text(""));
				System.out.println(API.text("")
						+ key + API.text(""));
				System.out.println(API.text("")
						+ key + API.text(""));
				saveConfig();
			}

		if (!getConfig().isSet(API.text(""))) {
			getConfig().set(API.text(""), true);
			saveConfig();
		}

		if (!getConfig().isSet(API.text(""))) {
			getConfig().set(API.text(""), true);
			saveConfig();
		}

		// db is emptied, then each world present at enable is loaded once and marked in
		// loadedWorlds; worlds loaded later go through worldload.
		this.db.clear();

		for (World world : Bukkit.getWorlds()) {
			if (!loadedWorlds.contains(world.getName())) {
				loadedWorlds.add(world.getName());
				Bukkit.getConsoleSender().sendMessage(
						prefix + API.text("") + world.getName());
				loadMaquinas(world);
			}
		}

		// With AutoSalvar on, an asynchronous task saves machines every 3600 ticks (3 minutes at
		// 20 ticks per second), starting immediately.
		if (getConfig().getBoolean(API.text("AutoSalvar")))
			Bukkit.getServer().getScheduler()
					.scheduleAsyncRepeatingTask(this, new Runnable() {
						public void run() {
							Main.this.saveMaquinas();
							Bukkit.getConsoleSender().sendMessage(
									API.text("§7[NormeNia] Máquinas salvas: §f") + Main.this.db.size() + API.text(""));
						}
					}, 0L, 3600L);
	}

	/**
	 * Tells a player with normenia.admin who joins, 70 ticks (3.5 seconds) later, that a newer
	 * version exists when the last check found a mismatch.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onJoinUpdate(final PlayerJoinEvent join) {

		if (!join.getPlayer().hasPermission(API.text("normenia.admin"))) {
			return;
		}
		if (!isLasted()) {
			new BukkitRunnable() {
				public void run() {
					
					join.getPlayer().sendMessage(API.text("§cUma nova versão do ")+getInstace().getDescription().getName()+API.text("§c está disponível! Atualize o ")+getInstace().getDescription().getName()+API.text("§c."));
				}
			}.runTaskLater(this, 70L);
		}
	}
	
	/**
	 * Loads the machines of a world that appears after enable, once per world name.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void worldload(WorldLoadEvent e) {
		if (!loadedWorlds.contains(e.getWorld().getName())) {
			loadedWorlds.add(e.getWorld().getName());
			Bukkit.getConsoleSender().sendMessage(
					prefix + API.text("") + e.getWorld().getName());
			loadMaquinas(e.getWorld());
		}
	}

	/**
	 * On its own thread, fetches UrlAtualizacao + plugin name + ".txt", splits the text at ':' and
	 * sets lasted when the second field equals the plugin version ignoring case. A text without a
	 * second field sets lasted false, while a network error leaves lasted as it was; a mismatch is
	 * logged as severe.
	 */
	private void checkUpdate() {
		new Thread(() -> {
			try {
				String version = getURLString(getConfig().getString(API.text("UrlAtualizacao"))+getInstace().getDescription().getName()+API.text(".txt"));

				
				try {
					String[] vv = version.split(API.text(":"));
					
					if(vv[1].equalsIgnoreCase(getInstace().getDescription().getVersion())) {
						 lasted = true;
					}else lasted = false;
					
				}catch(Exception e) {
					lasted = false;
				}
				
				if (lasted) {
					
					return;
				}
				

				
				Bukkit.getLogger().severe(API.text("Uma nova versão do ")+getInstace().getDescription().getName()+API.text(" está disponível! Atualize o ")+getInstace().getDescription().getName()+API.text("."));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Set in onEnable; read through getInstace by the update check, the info command and the join
	 * message.
	 */
	private static Main instance;

	public static Main getInstace() {
		return instance;
	}

	/**
	 * Reads a config key and translates its '&' codes; if the key is missing or the lookup throws,
	 * the error is logged to a file and the fallback text is returned.
	 */
	private String getStringColor(String key) {
		try {
			return ChatColor.translateAlternateColorCodes('&',
					getConfig().getString(key));
		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
		}
		return API.text("");
	}

	/**
	 * True only when the whole string parses as an int, for example "16" gives true and "16a"
	 * false.
	 */
	private boolean isInt(String a) {
		try {
			Integer.parseInt(a);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Rewrites the Maquinas list of maquinas.yml: lines for worlds not yet loaded are copied
	 * unchanged so those machines are kept, then one "world;x;y;z;key" line is added for each db
	 * entry. Coordinates are written as doubles, for example a block at (10, 64, -3) gives
	 * "…;10.0;64.0;-3.0;key".
	 */
	public void saveMaquinas() {
		if (!validConfig) {
			return;
		}
		try {
			List<String> m = new ArrayList<String>();
			for (String entrada : flatfile.getStringList(API.text("Maquinas")))
				if (!loadedWorlds.contains(entrada.split(API.text(";"))[0]))
					m.add(entrada);

			HashMap<Location, String> marcs = new HashMap<Location, String>();
			// Entries are iterated from a copy of db taken at the start.
			marcs.putAll(db);

			for (Map.Entry<Location, String> map : marcs.entrySet()) {
				// Entries whose key is no longer a configured machine are reported on the console
				// and left out of the file.
				if (this.maquinaRevers.containsKey(map.getValue()))
					m.add(map.getKey().getWorld().getName() + API.text(";") + map.getKey().getX()
							+ API.text(";") + map.getKey().getY() + API.text(";")
							+ map.getKey().getZ() + API.text(";") + map.getValue());
				else
					Bukkit.getConsoleSender().sendMessage(
							prefix + API.text("") + (String) map.getValue()
									+ API.text(""));
			}
			this.flatfile.set(API.text("Maquinas"), m);
			this.flatfile.save(this.mfile);
		} catch (Exception e) {
			log(API.text(""),
					API.text("") + e.toString());
			e.printStackTrace();
		}
	}
}

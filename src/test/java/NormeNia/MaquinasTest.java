/*
 * Each test starts a server in a temporary folder with the packaged plug-in and a published
 * version of 1.0. It then joins Ana as an operator holding 5000 and drives the server with console
 * lines through fazer. Checks run against the printed text, the look inventory dumps, the drops
 * and the static API. fazer returns only what was printed since its previous call, so each
 * assertion sees only its own commands' lines. The API database is static and is filled again when
 * a server starts on a folder that has a maquinas.yml.
 */
package NormeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test a job of the plug-in, through the stand-in server as a player or another plug-in sees it. */
public class MaquinasTest {

	/**
	 * Gives each test an empty server folder, which JUnit deletes afterwards, so saved machines
	 * and config edits do not carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Some tests replace this with a new server; parar stops whichever one is current.
	 */
	private Servidor s;

	@Before
	public void iniciar() throws Exception {
		s = new Servidor(tmp.getRoot()).iniciar("1.0");
		// 5000 covers one machine at 1000 and one fuel pack at 100, whose balances 4000.0 and
		// 4900.0 are checked below.
		s.fazer("join Ana op", "money Ana 5000");
	}

	@After
	public void parar() {
		s.parar();
	}

	/**
	 * Reads the save file as text so tests can look for its one-line-per-machine entries.
	 */
	private String maquinas() throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), "plugins/NormeNia/maquinas.yml").toPath()), "UTF-8");
	}

	@Test
	public void iniciaComConfigMundoEBrilho() throws Exception {
		assertTrue(s.tudo().contains("[NormeNia] world"));
		assertTrue(new File(tmp.getRoot(), "plugins/NormeNia/maquinas.yml").exists());
		// Id 100 maps to Glow; given items show it as {100=0} in the dumps below.
		assertTrue(Enchantment.getById(100) instanceof Glow);
		assertFalse(s.parado());
	}

	@Test
	public void colocarMaquina() throws Exception {
		// The second place comes straight after the first and is refused by the placement wait;
		// after 20 ticks the same place succeeds.
		String out = s.fazer("/maquinas give Ana Ferro 2", "place Ana 1 64 1", "place Ana 2 64 2");
		assertTrue(out.contains("[Ana] [NormeNia] Você colocou uma Máquina de Ferro."));
		assertTrue(out.contains("Aguarde para colocar outra máquina."));
		assertEquals("Ferro", API.getDatabase().get(new Location(Bukkit.getWorld("world"), 1, 64, 1)));
		assertTrue(s.fazer("tick 20", "place Ana 2 64 2").contains("Você colocou"));
	}

	@Test
	public void combustivelFazDroparAteAcabar() throws Exception {
		s.fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "/combustivel give Ana Carvao 2", "use Ana 1 64 1");
		// Of the two coal items, using one on the machine leaves x1 in slot 0.
		assertTrue(s.fazer("look Ana").contains("0: COAL x1 \"Carvão de máquina\""));
		// The split count is the number of matches: exactly one drop of two ingots on the first
		// tick.
		assertEquals(1, s.fazer("tick 1", "drops").split("IRON_INGOT x2 \"Ferro de máquina\" \\[Feito por uma máquina\\]").length - 1);
		// Coal lasts 10 seconds, which is 200 ticks at 20 a second, so the next 199 ticks give
		// exactly one more drop. It lands one block above the machine's centre (1 64 1 gives 1.5
		// 65.5 1.5), and the owner is told the fuel ran out.
		String out = s.fazer("tick 199", "drops");
		assertEquals(1, out.split("drop world 1.5 65.5 1.5: IRON_INGOT").length - 1);
		assertTrue(out.contains("[Ana] [NormeNia] O combustível da sua máquina acabou."));
		assertFalse(s.fazer("tick 300", "drops").contains("drop"));
	}

	@Test
	public void quebrarComToqueSuaveDevolveAMaquina() throws Exception {
		s.fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "item Ana DIAMOND_PICKAXE 1 SILK_TOUCH:1");
		assertTrue(s.fazer("break Ana 1 64 1").contains("Você quebrou uma Máquina de Ferro: a máquina foi recuperada."));
		// The pickaxe took the empty slot 0, which is held, so the recovered machine goes to slot
		// 1.
		assertTrue(s.fazer("look Ana").contains("1: IRON_BLOCK x1 \"Máquina de Ferro\""));
		assertTrue(API.getDatabase().isEmpty());
	}

	@Test
	public void menuAbre() throws Exception {
		String out = s.fazer("as Ana /maquinas", "look Ana");
		// Menu slots: 11 opens the machine shop, 15 the fuel shop, 22 closes.
		assertTrue(out.contains("open: NormeNia"));
		assertTrue(out.contains("11: FURNACE x1 \"Comprar máquinas\""));
		assertTrue(out.contains("15: COAL x1 \"Comprar combustíveis\""));
		assertTrue(out.contains("22: BARRIER x1 \"Fechar\""));
	}

	@Test
	public void lojaDeMaquinasVende() throws Exception {
		String out = s.fazer("as Ana /maquinas", "click Ana 11", "look Ana");
		assertTrue(out.contains("open: Comprar máquinas #1"));
		// The shop lore holds the description, a blank line and the price with a thousands comma.
		assertTrue(out.contains("11: IRON_BLOCK x1 \"Máquina de Ferro\" [Dropa lingotes de ferro., , Preço: $1,000]"));
		out = s.fazer("click Ana 11", "look Ana");
		// The bought item's lore has no price lines, and 5000 - 1000 leaves 4000.
		assertTrue(out.contains("0: IRON_BLOCK x1 \"Máquina de Ferro\" [Dropa lingotes de ferro.]"));
		assertTrue(out.contains("balance: 4000.0"));
	}

	@Test
	public void lojaDeCombustiveisVende() throws Exception {
		String out = s.fazer("as Ana /maquinas", "click Ana 15", "look Ana");
		assertTrue(out.contains("open: Comprar combustíveis"));
		assertTrue(out.contains("10: COAL x8 \"Carvão de máquina\" [Carvão de máquina dura 10 segundos., Preço: $100]"));
		out = s.fazer("click Ana 10", "look Ana");
		assertTrue(out.contains("0: COAL x8 \"Carvão de máquina\" [Dura 10 segundos.]"));
		assertTrue(out.contains("balance: 4900.0"));
		assertTrue(out.contains("11: BLAZE_ROD x1 \"Vara infinita\" [Vara infinita dura 60 segundos., Preço: $10,000] {100=0}"));
		assertTrue(s.fazer("click Ana 22", "look Ana").contains("open: NormeNia"));
	}

	@Test
	public void ajudaEInfo() throws Exception {
		String out = s.fazer("/maquinas ajuda");
		assertTrue(out.contains("/maquinas give <jogador> <máquina> <quantia> - Dá máquinas."));
		assertTrue(out.contains("/maquinas info - Mostra a versão do plugin."));
		// The update result can come later from another thread, so info is polled up to 100 times,
		// 50 ms apart, for about 5 s.
		for (int i = 0; i < 100 && !out.contains("Atualizado: true"); i++, Thread.sleep(50))
			out = s.fazer("/maquinas info");
		assertTrue(out.contains("Plugin: NormeNia"));
		assertTrue(out.contains("Versão: 1.0 - Atualizado: true"));
	}

	@Test
	public void statusDesativarEAtivar() throws Exception {
		s.fazer("/maquinas give Ana Ferro 2", "place Ana 1 64 1");
		assertTrue(s.fazer("/maquinas status").contains("Máquinas colocadas: 1\nMáquinas ativas: 0 de 1"));
		assertTrue(s.fazer("/maquinas desativar").contains("As máquinas foram desativadas."));
		assertTrue(s.fazer("tick 20", "place Ana 2 64 2").contains("[Ana] [NormeNia] As máquinas estão desativadas."));
		// A plain iron block places without the disabled message, so the check covers only machine
		// items; hold 0 reselects the machine.
		assertFalse(s.fazer("item Ana IRON_BLOCK 1", "hold Ana 1", "place Ana 3 64 3", "hold Ana 0").contains("desativadas"));
		assertTrue(s.fazer("/maquinas ativar").contains("As máquinas foram ativadas."));
		assertTrue(s.fazer("place Ana 2 64 2").contains("Você colocou"));
	}

	@Test
	public void darMaquinasECombustiveis() throws Exception {
		s.fazer("/maquinas give Ana Ouro 2", "/combustivel give Ana Blaze 1");
		String out = s.fazer("look Ana");
		assertTrue(out.contains("0: GOLD_BLOCK x2 \"Máquina de Ouro\" [Dropa lingotes de ouro., Só aceita carvão.] {DURABILITY=1, 100=0}"));
		assertTrue(out.contains("1: BLAZE_ROD x1 \"Vara infinita\" [Nunca se gasta.] {100=0}"));
	}

	@Test
	public void salvarECarregarEmOutroServidor() throws Exception {
		s.fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1");
		assertTrue(s.fazer("/maquinas salvar").contains("Foram salvas 1 máquinas."));
		assertTrue(maquinas().contains("- world;1.0;64.0;1.0;Ferro"));
		s.fazer("tick 20", "/maquinas give Ana Ferro 1", "place Ana 2 64 2");
		// 3600 ticks, three minutes at 20 a second, bring an automatic save of both machines.
		assertTrue(s.fazer("tick 3600").contains("Máquinas salvas: 2"));
		s.fazer("tick 20", "/maquinas give Ana Ferro 1", "place Ana 3 64 3");
		s.parar();
		// Stopping alone saves the third machine.
		assertTrue(maquinas().contains("- world;3.0;64.0;3.0;Ferro"));
		s = new Servidor(tmp.getRoot()).iniciar("1.0");
		assertEquals(3, API.getDatabase().size());
	}

	@Test
	public void recarregar() throws Exception {
		s.config("'&8[&6NormeNia&8] '", "'[Novo] '");
		s.fazer("/maquinas reload");
		// The reload message may print later, hence esperar; the new prefix shows the file was
		// read again.
		assertTrue(s.esperar("Configuração recarregada.").contains("[Novo] Configuração recarregada."));
	}

	@Test
	public void avisaDeVersaoNova() throws Exception {
		s.parar();
		s = new Servidor(tmp.newFolder()).iniciar("2.0");
		assertTrue(s.esperar("[SEVERE]").contains("[SEVERE] Uma nova versão do NormeNia está disponível! Atualize o NormeNia."));
		s.fazer("join Ana op", "join Bia");
		String out = s.fazer("tick 70");
		// Published 2.0 is newer than the running 1.0: only the operator Ana is warned within 70
		// ticks, not Bia.
		assertTrue(out.contains("[Ana] Uma nova versão do NormeNia está disponível! Atualize o NormeNia."));
		assertFalse(out.contains("[Bia]"));
	}

	@Test
	public void apiParaOutrosPlugins() throws Exception {
		s.fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "world nether");
		Location l = new Location(Bukkit.getWorld("world"), 1, 64, 1);
		assertEquals(Collections.singletonMap(l, "Ferro"), API.getAllPlacedMachines());
		assertEquals(API.getAllPlacedMachines(), API.getDatabase());
		assertEquals(Arrays.asList(Bukkit.getWorld("world"), Bukkit.getWorld("nether")), API.getLoadedWorlds());
		assertTrue(API.MachineActive());
		// Activating with 10 gives the same pattern as one coal: a drop on tick 1, one more within
		// 199 ticks, then the location leaves the active list.
		API.ativarMaquina(l, 10L);
		assertEquals(Arrays.asList(l), API.getActiveMachinesLocations());
		assertTrue(s.fazer("tick 1", "drops").contains("drop world 1.5 65.5 1.5: IRON_INGOT x2 \"Ferro de máquina\" [Feito por uma máquina]"));
		assertEquals(1, s.fazer("tick 199", "drops").split("IRON_INGOT").length - 1);
		assertTrue(API.getActiveMachinesLocations().isEmpty());
		assertFalse(s.fazer("tick 200", "drops").contains("drop"));
	}
}

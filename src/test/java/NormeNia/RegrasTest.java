/*
 * Each test starts a server through iniciar and drives it with console lines, checking refusals,
 * error messages and config switches. The checks use the printed output, the API database through
 * naBase, and the world's blocks. iniciar stops any earlier server and uses a fresh folder. Its
 * config.yml is the shipped file with each given pair of texts replaced. Ana joins as an operator
 * with 5000, and Bia joins with no permissions. Ouvinte is registered only after setup, so it sees
 * only the commands after that point.
 */
package NormeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules, branches and error paths that the jobs rest on. */
public class RegrasTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Servidor s;

	private Servidor iniciar(String... trocas) throws Exception {
		// A second call in one test stops the first server before starting on a new folder.
		if (s != null)
			s.parar();
		s = new Servidor(tmp.newFolder()).config(trocas).iniciar("1.0");
		s.fazer("join Ana op", "money Ana 5000", "join Bia");
		return s;
	}

	@After
	public void parar() {
		s.parar();
	}

	private static boolean naBase(int x) {
		// Checks the overworld block at x 64 x, where every test places its machines.
		return API.getDatabase().containsKey(new Location(Bukkit.getWorld("world"), x, 64, x));
	}

	/** Another plug-in listening to NormeNia's events. */
	public static class Ouvinte implements Listener {
		/**
		 * When true, each place, break and fuel event from NormeNia is cancelled.
		 */
		boolean cancelar;
		/**
		 * Counts try-to-fuel events, to check how many times one is fired.
		 */
		int tentativas;

		@EventHandler
		public void colocar(NormeNia_PlayerPlaceMachineEvent e) {
			e.setCancelled(cancelar);
		}

		@EventHandler
		public void quebrar(NormeNia_PlayerBreakMachineEvent e) {
			e.setCancelled(cancelar);
		}

		@EventHandler
		public void abastecer(NormeNia_PlayerPutFuelEvent e) {
			e.setCancelled(cancelar);
			// Changes the ingots per drop, so a fuel event that goes ahead drops five instead of
			// the usual two.
			e.setDropAmount(5);
		}

		@EventHandler
		public void tentar(NormeNia_PlayerTryPutFuelEvent e) {
			tentativas++;
		}
	}

	@Test
	public void combustivelQueAMaquinaNaoAceita() throws Exception {
		iniciar().fazer("/maquinas give Ana Ouro 1", "place Ana 1 64 1", "/combustivel give Ana Blaze 1");
		// The gold machine accepts only coal, so the blaze rod is refused: it stays in slot 0 and
		// nothing drops.
		assertTrue(s.fazer("use Ana 1 64 1").contains("Essa máquina não aceita esse combustível."));
		assertTrue(s.fazer("look Ana").contains("0: BLAZE_ROD x1"));
		assertFalse(s.fazer("tick 1", "drops").contains("drop"));
	}

	@Test
	public void maquinaLigadaRecusaCombustivelENaoQuebra() throws Exception {
		Ouvinte o = new Ouvinte();
		iniciar().fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "/combustivel give Ana Carvao 2");
		Bukkit.getPluginManager().registerEvents(o, Main.getInstace());
		s.fazer("use Ana 1 64 1");
		assertTrue(s.fazer("use Ana 1 64 1").contains("Essa máquina já está ligada."));
		// Two uses follow registration, yet only one try event is counted, and only one coal is
		// spent.
		assertEquals(1, o.tentativas);
		assertTrue(s.fazer("look Ana").contains("0: COAL x1"));
		assertTrue(s.fazer("break Ana 1 64 1").contains("Desligue a máquina antes de quebrá-la."));
		// A running machine refuses to be broken and stays in the database.
		assertTrue(naBase(1));
	}

	@Test
	public void combustivelInfinitoNaoSeGasta() throws Exception {
		iniciar().fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "/combustivel give Ana Blaze 1", "use Ana 1 64 1");
		// The infinite fuel is still x1 after use, yet the machine drops.
		assertTrue(s.fazer("look Ana").contains("0: BLAZE_ROD x1"));
		assertTrue(s.fazer("tick 1", "drops").contains("IRON_INGOT x2"));
	}

	@Test
	public void quebrarSemToqueSuave() throws Exception {
		iniciar().fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1");
		assertTrue(s.fazer("break Ana 1 64 1").contains("Você quebrou uma Máquina de Ferro: a máquina foi perdida."));
		// Without silk touch the machine is lost and the inventory gets a plain iron block with no
		// name.
		assertTrue(s.fazer("look Ana").contains("0: IRON_BLOCK x1\n"));
		assertFalse(naBase(1));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(1, 64, 1).getType());
		// With SilkTouch off, the machine is recovered without silk touch, and a name containing $
		// appears as written.
		iniciar("SilkTouch: true", "SilkTouch: false", "Máquina de Ferro'", "Máquina de R$'").fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1");
		assertTrue(s.fazer("break Ana 1 64 1").contains("Você quebrou uma Máquina de R$: a máquina foi recuperada."));
		assertTrue(s.fazer("look Ana").contains("0: IRON_BLOCK x1 \"Máquina de R$\""));
	}

	@Test
	public void inventarioCheioDerrubaOQueNaoCabe() throws Exception {
		iniciar().fazer("/maquinas give Ana Ferro 2", "place Ana 1 64 1", "tick 20", "place Ana 2 64 2",
				"item Ana DIAMOND_PICKAXE 1 SILK_TOUCH:1", "item Ana STONE 2240", "break Ana 1 64 1", "hold Ana 1", "break Ana 2 64 2");
		s.fazer("as Ana /maquinas", "click Ana 11", "click Ana 11", "as Ana /maquinas", "click Ana 15", "click Ana 10");
		String out = s.fazer("drops");
		// Two named machines drop (one recovered, one bought), plus one plain block from the break
		// without silk touch and the 8 coal.
		assertEquals(2, out.split("IRON_BLOCK x1 \"Máquina de Ferro\"").length - 1);
		assertTrue(out.contains("IRON_BLOCK x1\n"));
		assertTrue(out.contains("COAL x8"));
	}

	@Test
	public void lojaSemDinheiroEPaginas() throws Exception {
		iniciar("Comprar máquinas'", "[Loja] Máquinas'").fazer("money Ana 50", "as Ana /maquinas", "click Ana 11");
		String out = s.fazer("click Ana 11", "as Ana /maquinas", "click Ana 15", "click Ana 10", "look Ana");
		// 50 is below both prices, 1000 and 100, so both buys fail, the balance stays 50.0 and
		// slot 0 stays empty.
		assertEquals(2, out.split("Você não tem dinheiro suficiente.").length - 1);
		assertTrue(out.contains("balance: 50.0"));
		assertFalse(out.contains("inventory of Ana:\n  0:"));
		s.fazer("as Ana /maquinas", "click Ana 11");
		// In the renamed shop, slot 9 keeps page #1 and slot 17 reports that no page follows.
		assertTrue(s.fazer("click Ana 9", "look Ana").contains("open: [Loja] Máquinas #1"));
		assertTrue(s.fazer("click Ana 17").contains("Não há mais páginas."));
		assertTrue(s.fazer("click Ana 22", "look Ana").contains("open: NormeNia"));
		// Slot 22 goes back to the menu, and slot 22 in the menu closes it.
		assertTrue(s.fazer("click Ana 22", "look Ana").contains("open: nothing"));
		iniciar("LojaMaquinas: true", "LojaMaquinas: false").fazer("as Ana /maquinas");
		assertTrue(s.fazer("click Ana 11").contains("A loja está fechada."));
		// Twenty-three extra fuels replace the fuel list, so the fuel shop grows and puts its back
		// arrow in slot 49.
		StringBuilder muitos = new StringBuilder("\nCombustiveis:\n");
		for (int i = 0; i < 23; i++)
			muitos.append("  C" + i + ":\n    Item: COAL\n    Nome: C" + i + "\n    Preco: 1\n");
		iniciar("\nCombustiveis:\n", muitos.toString()).fazer("as Ana /maquinas", "click Ana 15");
		assertTrue(s.fazer("look Ana").contains("49: ARROW x1 \"Voltar\""));
	}

	@Test
	public void comprarPeloComandoDoConsole() throws Exception {
		iniciar("UsarComando: false", "UsarComando: true").fazer("as Ana /maquinas", "click Ana 11");
		String out = s.fazer("click Ana 11", "as Ana /maquinas", "click Ana 15", "click Ana 10", "look Ana");
		// With UsarComando on, payment becomes an eco take console command, unknown here, so the
		// balance stays 5000 while the items are still given.
		assertTrue(out.contains("Unknown command: /eco take Ana 1000.0"));
		assertTrue(out.contains("Unknown command: /eco take Ana 100.0"));
		assertTrue(out.contains("balance: 5000.0"));
		assertTrue(out.contains("0: IRON_BLOCK x1 \"Máquina de Ferro\""));
		assertTrue(out.contains("1: COAL x8"));
	}

	@Test
	public void darComErros() throws Exception {
		iniciar();
		for (String c : new String[] { "/maquinas give Ana ", "/combustivel give Ana " }) {
			// substring drops the last 5 characters, " Ana ", so the usage text begins "Use:
			// /maquinas give" or "Use: /combustivel give".
			assertTrue(s.fazer(c + "Ferro").contains("Use: " + c.substring(0, c.length() - 5)));
			assertTrue(s.fazer(c + "Ferro x").contains("A quantia deve ser um número."));
			assertTrue(s.fazer(c + "Ferro 0").contains("A quantia deve ser maior que zero."));
			assertTrue(s.fazer(c.replace("Ana", "Caio") + "Ferro 1").contains("Esse jogador não está online."));
			assertTrue(s.fazer(c + "Pedra 1").contains(c.startsWith("/m") ? "Essa máquina não existe." : "Esse combustível não existe."));
		}
		// Without the admin permission, Bia's give counts as unknown and the help hides it;
		// normenia.admin then allows status.
		assertTrue(s.fazer("as Bia /maquinas give Bia Ferro 1").contains("[Bia] [NormeNia] Comando desconhecido ou sem permissão."));
		assertFalse(s.fazer("as Bia /maquinas ajuda").contains("/maquinas give"));
		s.fazer("perm Bia normenia.admin");
		assertTrue(s.fazer("as Bia /maquinas status").contains("[Bia] Máquinas colocadas: 0"));
	}

	@Test
	public void desativarParaCombustivelELoja() throws Exception {
		iniciar().fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "/combustivel give Ana Carvao 1", "/maquinas desativar");
		assertTrue(s.fazer("use Ana 1 64 1").contains("As máquinas estão desativadas."));
		assertTrue(s.fazer("as Ana /maquinas", "click Ana 11").contains("As máquinas estão desativadas."));
		s.fazer("/maquinas ativar", "click Ana 11", "/maquinas desativar");
		// Once the shop is open, a buy click is still refused after the machines are disabled.
		assertTrue(s.fazer("click Ana 11").contains("As máquinas estão desativadas."));
		s.fazer("/maquinas ativar", "use Ana 1 64 1");
		assertTrue(s.fazer("tick 1", "drops").contains("IRON_INGOT"));
	}

	@Test
	public void permissoesPorMaquina() throws Exception {
		iniciar("UsarPermissoes: false", "UsarPermissoes: true").fazer("/maquinas give Bia Ferro 2");
		assertTrue(s.fazer("place Bia 1 64 1").contains("[Bia] [NormeNia] Você não pode usar a Máquina de Ferro."));
		assertFalse(naBase(1));
		// Placing needs normenia.maquina.Ferro, and the 20 ticks let the placement wait pass;
		// fuelling the same machine needs the same permission.
		s.fazer("perm Bia normenia.maquina.Ferro", "tick 20");
		assertTrue(s.fazer("place Bia 1 64 1").contains("Você colocou"));
		s.fazer("join Caio", "/combustivel give Caio Carvao 1");
		assertTrue(s.fazer("use Caio 1 64 1").contains("[Caio] [NormeNia] Você não pode usar a Máquina de Ferro."));
		assertFalse(s.fazer("tick 1", "drops").contains("drop"));
	}

	@Test
	public void eventosCanceladosOuMudados() throws Exception {
		Ouvinte o = new Ouvinte();
		iniciar().fazer("/maquinas give Ana Ferro 1", "place Ana 1 64 1", "/combustivel give Ana Carvao 1", "tick 20",
				"/maquinas give Ana Ferro 1");
		Bukkit.getPluginManager().registerEvents(o, Main.getInstace());
		o.cancelar = true;
		// The second machine was given into slot 1; a cancelled place leaves air and no database
		// entry.
		assertFalse(s.fazer("hold Ana 1", "place Ana 2 64 2").contains("Você colocou"));
		assertFalse(naBase(2));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(2, 64, 2).getType());
		s.fazer("break Ana 1 64 1");
		assertTrue(naBase(1));
		// Slot 0 holds the coal; a cancelled fuel event spends nothing and drops nothing.
		s.fazer("hold Ana 0", "use Ana 1 64 1");
		assertTrue(s.fazer("look Ana").contains("0: COAL x1"));
		assertFalse(s.fazer("tick 1", "drops").contains("drop"));
		o.cancelar = false;
		s.fazer("use Ana 1 64 1");
		// Uncancelled, the listener's drop amount of 5 shows in the drop.
		assertTrue(s.fazer("tick 1", "drops").contains("IRON_INGOT x5"));
	}

	@Test
	public void mundoCarregadoDepois() throws Exception {
		iniciar().fazer("world nether", "/maquinas give Ana Ferro 1", "place Ana 1 64 1 nether");
		s.parar();
		// Same folder, so the saved nether machine is read again; it is added only once that world
		// is loaded.
		s = new Servidor(s.pasta).iniciar("1.0");
		s.fazer("tick 1");
		assertTrue(API.getDatabase().isEmpty());
		s.fazer("world nether");
		assertEquals("Ferro", API.getDatabase().get(new Location(Bukkit.getWorld("nether"), 1, 64, 1)));
	}

	@Test
	public void configInvalidaParaOServidor() throws Exception {
		// "Menu: [" makes the YAML unreadable, and the test expects the server to stop.
		iniciar("Menu:", "Menu: [");
		assertTrue(s.parado());
	}
}

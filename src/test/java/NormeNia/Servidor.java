package NormeNia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.Console;

/** A stand-in server in a folder, with the packaged plug-in in plugins/, driven by console lines as the start is. */
class Servidor {

	final File pasta;
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private Console console;
	private int lido = 0;

	Servidor(File pasta) {
		this.pasta = pasta;
	}

	/** Writes plugins/NormeNia/config.yml from the shipped one, each pair of texts replaced, as an admin edits it. */
	Servidor config(String... trocas) throws Exception {
		// The update address becomes this folder, so the check reads the NormeNia.txt written by
		// iniciar.
		String c = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()),
				StandardCharsets.UTF_8).replace("http://localhost:8123/", pasta.toURI().toString());
		// Texts go in pairs, an odd count throws; replacement is literal and a text not found
		// changes nothing.
		for (int i = 0; i < trocas.length; i += 2)
			c = c.replace(trocas[i], trocas[i + 1]);
		File f = new File(pasta, "plugins/NormeNia/config.yml");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), c.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Starts with the update file saying this version. */
	Servidor iniciar(String versaoPublicada) throws Exception {
		// A config from config(...) or an earlier run is kept.
		if (!new File(pasta, "plugins/NormeNia/config.yml").exists())
			config();
		Files.write(new File(pasta, "NormeNia.txt").toPath(), ("NormeNia:" + versaoPublicada).getBytes());
		// The jar must be built first; the path is relative to the working folder.
		Files.copy(new File("target/NormeNia-1.0.jar").toPath(), new File(pasta, "plugins/NormeNia.jar").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		console = new Console(pasta, new PrintStream(saida, true, "UTF-8"));
		console.iniciar();
		return this;
	}

	/** Runs the lines and gives what they printed; a click waits out the plug-in's 0.3 s between clicks. */
	String fazer(String... linhas) throws Exception {
		for (String l : linhas) {
			// 310 ms is just over the plug-in's 300 ms between clicks.
			if (l.startsWith("click"))
				Thread.sleep(310);
			console.executar(l);
		}
		return novo();
	}

	/** Waits up to 5 s for a text printed by another thread. */
	String esperar(String texto) throws Exception {
		// Gives up after 100 times 50 ms, 5 seconds, and returns the new text anyway.
		for (int i = 0; i < 100 && !tudo().contains(texto); i++)
			Thread.sleep(50);
		return novo();
	}

	String tudo() {
		return new String(saida.toByteArray(), StandardCharsets.UTF_8);
	}

	private String novo() {
		String s = tudo();
		// lido counts characters of the decoded output, so each call returns only text since the
		// last fazer or esperar.
		String r = s.substring(lido);
		lido = s.length();
		return r;
	}

	boolean parado() {
		return console.getServer().isParado();
	}

	void parar() {
		console.parar();
	}
}

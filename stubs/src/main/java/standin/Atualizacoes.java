package standin;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the plug-in maker's update server (it can't be had here): answers GET /<name>.txt on localhost
 * with the file of that name in a folder (stubs/atualizacoes by default), port 8123 by default.
 */
public class Atualizacoes {

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		File pasta = new File(args.length > 1 ? args[1] : "stubs/atualizacoes");
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		http.createContext("/", troca -> {
			File f = new File(pasta, new File(troca.getRequestURI().getPath()).getName());
			byte[] corpo = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			troca.sendResponseHeaders(f.isFile() ? 200 : 404, corpo.length > 0 ? corpo.length : -1);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(corpo);
			}
		});
		http.start();
		System.out.println("Update server stand-in on http://localhost:" + porta + "/ serving " + pasta);
	}
}

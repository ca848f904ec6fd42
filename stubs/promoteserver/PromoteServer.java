// Stand-in for the maker's promote server, which can't be had: GET /list?name=APP answers the
// entries of a list file (one a line, title and details split by a tab), less the asking app.
// Run: java -cp target/classes promoteserver.PromoteServer [port] [list file]
package promoteserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PromoteServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String list = args.length > 1 ? args[1] : "stubs/promoteserver/promote.txt";
		start(port, list);
		System.out.println("promote server on http://localhost:" + port);
	}

	/** Serves on localhost; port 0 takes a free one. */
	public static HttpServer start(int port, final String list) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/list", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String name = query != null && query.startsWith("name=")
					? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
			StringBuilder body = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get(list), StandardCharsets.UTF_8)) {
				if (!line.isEmpty() && !line.split("\t", 2)[0].equals(name))
					body.append(line).append('\n');
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}

/*
 * Stand-in for the GenBank download service (NCBI efetch), so that File>Download from GenBank can be
 * tried and tested on this machine without the remote host. It is not part of the program.
 *
 * It answers GET <any path>?...&id=<accession>&... with the file <dir>/<accession>.gb (GenBank flat-file
 * text), and with HTTP 400 when there is no such file, as the real service does for an unknown id.
 *
 * Start:  java stubs/GenBankStub.java [port] [dir]        (defaults: 8765 stubs/genbank; port 0 takes a free one)
 * Then start the program with  -Dplot.genbank.url=http://localhost:8765/efetch.fcgi
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenBankStub {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path dir = Path.of(args.length > 1 ? args[1] : "stubs/genbank");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> {
			// Reads only id, ignoring db and rettype, which efetch uses to pick database and
			// format.
			Matcher m = Pattern.compile("(?:^|&)id=([^&]+)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
			Path file = m.find() ? dir.resolve(m.group(1) + ".gb") : null;
			byte[] body = (file != null && Files.isRegularFile(file)) ? Files.readAllBytes(file) : null;
			ex.sendResponseHeaders(body == null ? 400 : 200, body == null ? -1 : body.length);
			if (body != null)
				ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.out.println("GenBank stand-in serving " + dir.toAbsolutePath() + " on http://localhost:" + server.getAddress().getPort() + "/efetch.fcgi");
	}
}

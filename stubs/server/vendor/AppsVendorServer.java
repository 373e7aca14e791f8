/*
 * Stand-in for the apps vendor's web server, which can't be reached from here: serves the files
 * of a folder over HTTP on 127.0.0.1. The app's URLs name the vendor's host; point the JVM's
 * http.proxyHost and http.proxyPort at this server and their paths are served from the folder.
 *
 * Run: java stubs/server/vendor/AppsVendorServer.java stubs/server/www 8080
 */
package vendor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppsVendorServer {

	/** Starts serving root on the given port of 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			boolean found = file.isFile();
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}

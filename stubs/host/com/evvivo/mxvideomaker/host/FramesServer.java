package com.evvivo.mxvideomaker.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the frames server http://frames.example/psm/: serves the folder stubs/host/frames
 * from 127.0.0.1. GET /psm/frames/ lists the frame folders, one name per line; GET
 * /psm/frames/<name>/<file> gives that file. While it runs, the JVM's http.proxyHost and
 * http.proxyPort point the app's requests at it.
 */
public class FramesServer implements HttpHandler {

	private final File root = new File("stubs/host/frames");
	private HttpServer server;

	public FramesServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/psm/frames/")) {
			String[] names = root.list();
			Arrays.sort(names);
			body = (String.join("\n", names) + "\n").getBytes("UTF-8");
		} else if (path.startsWith("/psm/frames/")) {
			File file = new File(root, path.substring("/psm/frames/".length()));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}

package com.solvelor.balancer.weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the weather server that LoopForInfoService fetches from (setting "weather_url"), which cannot be
 * reached. A small JDK HttpServer on 127.0.0.1 serves a weather data file at /weather: the file as it is at each
 * request, or 404 while it is missing. Start it with
 *   java -cp target/classes com.solvelor.balancer.weather.server.WeatherServer stubs/weather.json [port]
 */
public class WeatherServer {
	private final HttpServer server;

	private WeatherServer(final File dataFile, int port) throws IOException {
		// Bound to loopback only, so other hosts cannot connect. A backlog of 0 means the system
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/weather", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Checked on each request, so the file can be added, replaced or removed while the
				// server runs. A length of -1 sends no body.
				if (!dataFile.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(dataFile.toPath());
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					// An empty file passes 0, which HttpServer treats as chunked, and still sends
					// no bytes.
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}

	/** port 0: any free port */
	public static WeatherServer start(File dataFile, int port) throws IOException {
		return new WeatherServer(dataFile, port);
	}

	public String url() {
		// The port is read from the bound socket, so after port 0 this gives the port actually
		// chosen.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
	}

	public void stop() {
		// A delay of 0 stops at once, without waiting for exchanges in progress.
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		// args[0] is required. After main returns, the server keeps serving until the process
		// ends.
		WeatherServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Serving " + args[0] + " at " + server.url());
	}
}

package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (which can't be had): an HTTP server on 127.0.0.1 answering the
 * {"cmd","params","auth"} JSON the app posts to MyApplication.serverUrl and its sibling URLs, dispatched by
 * cmd to the handlers the areas register, from the seed data in stubs/server/data kept in memory.
 * Also serves uploads (/api/upload), images (/images/..), the service page (/service) and GET pages
 * (e.g. /pecc). Run standalone with `java server.BackendServer <port>`; tests call ensureStarted(port).
 */
public class BackendServer {
	private static final Map<Integer, BackendServer> RUNNING = new HashMap<Integer, BackendServer>();

	public final Store store;
	private final Registry registry = new Registry();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer http;

	/** Every area's commands: one line per area. */
	private void registerAll() {
		AccountCommands.register(registry);
		HomeCommands.register(registry);
		MessageCommands.register(registry);
		PeccCommands.register(registry);
		RenewalCommands.register(registry);
		ConditionCommands.register(registry);
		FuelCommands.register(registry);
		VehicleCommands.register(registry);
		FoursCommands.register(registry);
		PublicCommands.register(registry);
		MyCarCommands.register(registry);
		ChatCommands.register(registry);
		PoiCommands.register(registry);
		RescueCommands.register(registry);
		PickMeCommands.register(registry);
		UsedCommands.register(registry);
	}

	public BackendServer(Store store) {
		this.store = store;
		registerAll();
	}

	/** Starts the server on this port once per JVM (daemon threads, so tests and runs end normally). */
	public static synchronized BackendServer ensureStarted(int port) {
		BackendServer server = RUNNING.get(port);
		if (server == null) {
			server = new BackendServer(Store.load());
			server.start(port, true);
			RUNNING.put(port, server);
		}
		return server;
	}

	/** Stops the server of this port, for a test that started it in its own Robolectric sandbox (AppStart). */
	public static synchronized void stop(int port) {
		BackendServer server = RUNNING.remove(port);
		if (server != null)
			server.http.stop(0);
	}

	public static void main(String[] args) {
		new BackendServer(Store.load()).start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, false);
		System.out.println("backend replacement on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18080"));
	}

	private void start(int port, boolean daemon) {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
		}
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "backend-" + port);
			thread.setDaemon(daemon);
			return thread;
		}));
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(http::start);
		starter.setDaemon(daemon);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/images/")) {
				image(ex, path.substring("/images/".length()).replaceFirst("^/+", ""));
			} else if (path.equals("/service")) {
				byte[] page = readAll(getClass().getResourceAsStream("/service.html"));
				send(ex, 200, "text/html; charset=UTF-8", page);
			} else if ("POST".equals(ex.getRequestMethod()) && path.equals("/api/upload")) {
				sendJson(ex, upload(body, host));
			} else if ("POST".equals(ex.getRequestMethod())) {
				JsonObject request = parse(new String(body, StandardCharsets.UTF_8));
				JsonObject params = request != null && request.get("params") instanceof JsonObject ? request.getAsJsonObject("params") : null;
				JsonObject auth = request != null && request.get("auth") instanceof JsonObject ? request.getAsJsonObject("auth") : null;
				String cmd = request == null ? null : Store.str(request, "cmd");
				sendJson(ex, answer(registry.command(cmd), new Request(path, cmd, params, auth, body, host, store)));
			} else {
				JsonObject params = new JsonObject();
				String query = ex.getRequestURI().getRawQuery();
				if (query != null)
					for (String pair : query.split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0)
							params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				Command page = registry.page(path);
				if (page == null)
					send(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
				else
					sendJson(ex, answer(page, new Request(path, null, params, null, body, host, store)));
			}
		} finally {
			ex.close();
		}
	}

	/** The request as JSON: the raw body, or the form field whose value is that JSON; null when neither. */
	private static JsonObject parse(String body) {
		String text = body.trim();
		if (!text.startsWith("{")) {
			text = null;
			for (String pair : body.split("&")) {
				String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8).trim();
				if (value.startsWith("{"))
					text = value;
			}
		}
		try {
			JsonElement json = text == null ? null : JsonParser.parseString(text);
			return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	private JsonObject answer(Command command, Request r) {
		if (command == null)
			return Reply.fail(Reply.UNKNOWN_CMD, r.cmd == null ? "no cmd in request" : "unknown cmd: " + r.cmd);
		synchronized (store) {
			try {
				return command.handle(r);
			} catch (Reply.Fail fail) {
				return Reply.fail(fail.result, fail.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				return Reply.fail(500, "server error: " + e);
			}
		}
	}

	/**
	 * Keeps an uploaded file: the body is the file's bytes, after a text header when one ends in a blank
	 * line (\r\n\r\n) within the first 2 KB. Answers the URLs it is served under.
	 */
	private synchronized JsonObject upload(byte[] body, String host) {
		String start = new String(body, 0, Math.min(body.length, 2048), StandardCharsets.ISO_8859_1);
		int headerEnd = start.indexOf("\r\n\r\n");
		byte[] file = headerEnd < 0 ? body : java.util.Arrays.copyOfRange(body, headerEnd + 4, body.length);
		if (file.length == 0)
			return Reply.fail(Reply.BAD_PARAM, "empty upload");
		String name = "upload" + (files.size() + 1);
		files.put(name + ".jpg", file);
		JsonObject reply = Reply.ok();
		reply.addProperty("fileUrl", host + "/images/" + name + ".jpg");
		reply.addProperty("thumbnailUrl", host + "/images/" + name + ".jpg");
		return reply;
	}

	/** An uploaded file, else a 48x48 PNG in one colour taken from the name (a placeholder for the data's images). */
	private void image(HttpExchange ex, String name) throws IOException {
		byte[] file;
		synchronized (this) {
			file = files.get(name);
		}
		if (file == null) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
			for (int y = 0; y < 48; y++)
				for (int x = 0; x < 48; x++)
					image.setRGB(x, y, rgb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
		} else {
			send(ex, 200, "image/jpeg", file);
		}
	}

	private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null)
			return new byte[0];
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}

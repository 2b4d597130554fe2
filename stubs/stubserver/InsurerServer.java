// Stand-in for the insurer's servers that the app calls (u., member. and www.insurer.example of
// config.ServerConfig; the car-quote, hybrid-frame and cashier hosts): one small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver), started in-process on a free port by the tests and
// the start runner. Each host is served under its own first path segment; start() points the app's
// host settings (system properties) at it, so it must run before config.ServerConfig loads. Answers
// are computed from the request and the data of InsurerData, seeded from stubs/stubserver/seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class InsurerServer {
	/** Host settings that start() sets: system property -> URL below the root. */
	private static final String[][] HOSTS = {
			{ "carinsure.baseUrl", "u/" },
			{ "carinsure.memberUrl", "member/memberone/pa/" },
			{ "carinsure.webUrl", "www/" },
			{ "carinsure.carQuoteUrl", "chexian/" },
			{ "hybridframe.host", "hf" },
			{ "paycashier.oauthHost", "oauth" },
			{ "paycashier.mobileHost", "mobile" },
			{ "carinsure.pageUrl", "m/" },
			{ "carinsure.shareUrl", "stg/" },
	};

	private static HttpServer server;
	private static String root;
	private static InsurerData data;

	/** What a route answers. */
	interface Route {
		Answer answer(Request request) throws Exception;
	}

	private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

	private InsurerServer() {
	}

	/** Starts the server once and sets the host settings; returns the root URL (ends with "/"). */
	public static synchronized String start() {
		if (server != null) {
			return root;
		}
		try {
			final HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			String url = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
			data = new InsurerData(seedPath(), url);
			ShopRoutes.register(ROUTES);
			BranchRoutes.register(ROUTES);
			GiftRoutes.register(ROUTES);
			FeedbackRoutes.register(ROUTES);
			DetailRoutes.register(ROUTES);
			ProductRoutes.register(ROUTES);
			AccountRoutes.register(ROUTES);
			OrderRoutes.register(ROUTES);
			LoginRoutes.register(ROUTES);
			HybridRoutes.register(ROUTES);
			CarQuoteRoutes.register(ROUTES);
			InsuredRoutes.register(ROUTES);
			CashierRoutes.register(ROUTES);
			created.createContext("/", InsurerServer::handle);
			created.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "InsurerServer");
				thread.setDaemon(true);
				return thread;
			}));
			// The dispatcher thread takes its daemon flag from the thread that starts it: started
			// from a daemon thread, it lets the JVM end without stop().
			Thread starter = new Thread(created::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			for (String[] host : HOSTS) {
				System.setProperty(host[0], url + host[1]);
			}
			server = created;
			root = url;
			return root;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			root = null;
			ROUTES.clear();
		}
	}

	/** Puts the data back to the seed, dropping what requests changed (SMS codes, tickets, new users...). */
	public static synchronized void reset() {
		try {
			data = new InsurerData(seedPath(), root);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String seedPath() {
		return System.getProperty("carinsure.seed", "stubs/stubserver/seed.json");
	}

	/** The root URL, or null when stopped. */
	public static synchronized String root() {
		return root;
	}

	/** The server's data, for tests to read and set up. */
	public static synchronized InsurerData data() {
		return data;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			Request request = new Request(exchange);
			String key = request.segment + "/" + request.path;
			data.logRequest(request.method + " " + key + "?" + request.params);
			Route route = ROUTES.get(key);
			if (route == null && key.lastIndexOf('/') > 0) {
				// "dir/*" serves every file of a directory
				route = ROUTES.get(key.substring(0, key.lastIndexOf('/') + 1) + "*");
			}
			if (route == null) {
				// "segment/**" serves a whole host
				route = ROUTES.get(request.segment + "/**");
			}
			if (route == null) {
				answer = Answer.text(404, "no such path: " + key);
			} else {
				synchronized (data) {
					answer = route.answer(request);
				}
			}
		} catch (Exception e) {
			answer = Answer.text(500, String.valueOf(e));
		}
		for (String cookie : answer.cookies) {
			exchange.getResponseHeaders().add("Set-Cookie", cookie);
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		byte[] body = answer.body;
		int status = answer.status;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
			// the downloaders fetch files in ranged parts
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			String end = range.substring(range.indexOf('-') + 1);
			int to = Math.min(body.length - 1, end.isEmpty() ? body.length - 1 : Integer.parseInt(end));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			body = java.util.Arrays.copyOfRange(body, Math.min(from, body.length), Math.max(from, to + 1));
			status = 206;
		}
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	/** A request: method, host segment, path below it, and its parameters (query and form). */
	static final class Request {
		final String method;
		final String segment;
		final String path;
		/** The last part of the path, such as a file name. */
		final String name;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, String> cookies = new HashMap<String, String>();
		/** The raw body, as sent (multipart uploads are read from it). */
		final byte[] body;
		/** The headers, for the routes that read them. */
		final com.sun.net.httpserver.Headers headers;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			// "//" in a path reads as "/", as web servers take it
			String full = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/").substring(1);
			int slash = full.indexOf('/');
			segment = slash < 0 ? full : full.substring(0, slash);
			path = slash < 0 ? "" : full.substring(slash + 1);
			name = full.substring(full.lastIndexOf('/') + 1);
			parse(exchange.getRequestURI().getRawQuery(), "UTF-8");
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			body = exchange.getRequestBody().readAllBytes();
			headers = exchange.getRequestHeaders();
			if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
				String charset = "UTF-8";
				if (type != null && type.contains("charset=")) {
					charset = type.substring(type.indexOf("charset=") + 8).trim();
				}
				parse(new String(body, StandardCharsets.ISO_8859_1), charset);
			}
			List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
			if (cookieHeaders != null) {
				for (String header : cookieHeaders) {
					for (String pair : header.split(";")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
						}
					}
				}
			}
		}

		private void parse(String text, String charset) throws UnsupportedEncodingException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
			}
		}

		/** A parameter, "" when absent. */
		String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	/** An answer: status, content type, body and cookies to set. */
	static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		final List<String> cookies = new ArrayList<String>();

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Answer json(JSONObject object) {
			return new Answer(200, "application/json; charset=UTF-8", object.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Answer text(int status, String text) {
			return new Answer(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** {"code":0,"message":..,"result":[..]}, the shape of the uportal lists. */
	static Answer result(int code, String message, JSONArray result) {
		JSONObject object = new JSONObject();
		InsurerData.put(object, "code", code);
		InsurerData.put(object, "message", message);
		InsurerData.put(object, "result", result);
		return Answer.json(object);
	}

	/** A JSON object from name/value pairs. */
	static JSONObject object(Object... pairs) {
		JSONObject object = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			InsurerData.put(object, (String) pairs[i], pairs[i + 1]);
		}
		return object;
	}
}

package example.locator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's push server, which cannot be had: the locator that C2DMAndroidUtils.SERVER_URL
 * names (https, port 20000) and the "auth" and "message" services it points to (https). It listens on
 * loopback only; the host name reaches it through the JVM's hosts file (-Djdk.net.hosts.file) and
 * both use the JVM's key store (-Djavax.net.ssl.keyStore). State is kept in memory.
 */
public final class PushServer {
	public static final int LOCATOR_PORT = 20000;
	/** "type:username" to password */
	public static final Map<String, String> accounts = new ConcurrentHashMap<>();
	/** access token to "type:username" */
	public static final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** registration id to the user its pushes go to */
	public static final Map<String, String> endpoints = new ConcurrentHashMap<>();
	/** user to the device details last posted */
	public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
	/** message id to its fields (to, from, body, delay, ...) */
	public static final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();
	private static HttpsServer locator;
	private static int servicePort;
	private static int messageCounter;

	public static synchronized void start() throws Exception {
		if (locator != null)
			return;
		HttpsServer services = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		services.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		services.createContext("/", PushServer::service);
		services.start();
		servicePort = services.getAddress().getPort();
		locator = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), LOCATOR_PORT), 0);
		locator.setHttpsConfigurator(services.getHttpsConfigurator());
		locator.createContext("/locate", PushServer::locate);
		locator.start();
	}

	private static void locate(HttpExchange ex) throws IOException {
		String service = params(ex.getRequestURI().getRawQuery()).get("service");
		if ("auth".equals(service) || "message".equals(service))
			reply(ex, 200, "locator.example:" + servicePort);
		else
			reply(ex, 404, "unknown service");
	}

	private static void service(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = params("GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : body);
		if (path.equals("/authorize")) {
			String type = p.getOrDefault("credential_type", ""), name = p.getOrDefault("username", "");
			String user = name.startsWith(type + ":") ? name : type + ":" + name;
			String password = accounts.putIfAbsent(user, p.getOrDefault("password", ""));
			if (password != null && !password.equals(p.get("password"))) {
				reply(ex, 401, "wrong password");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user);
			reply(ex, 200, token);
			return;
		}
		String user = tokens.get(p.getOrDefault("access_token", ""));
		if (user == null) {
			reply(ex, 401, "no valid access token");
		} else if (path.startsWith("/transports/c2dm/endpoints/")) {
			endpoints.put(path.substring("/transports/c2dm/endpoints/".length()), user);
			reply(ex, 200, "");
		} else if (path.equals("/devices/mydevice")) {
			devices.put(user, p);
			reply(ex, 200, "");
		} else if (path.startsWith("/messages/c2dm/me/")) {
			boolean found = messages.remove(path.substring("/messages/c2dm/me/".length())) != null;
			reply(ex, found ? 200 : 404, "");
		} else if (path.startsWith("/messages/c2dm/")) {
			String to = path.substring("/messages/c2dm/".length());
			if (!accounts.containsKey(to)) {
				reply(ex, 404, "unknown user");
				return;
			}
			p.put("to", to);
			p.put("from", user);
			p.remove("access_token");
			String id;
			synchronized (PushServer.class) {
				id = "m" + (++messageCounter);
			}
			messages.put(id, p);
			reply(ex, 200, "{\"id\": \"" + id + "\"}");
		} else {
			reply(ex, 404, "");
		}
	}

	private static Map<String, String> params(String encoded) {
		Map<String, String> map = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}

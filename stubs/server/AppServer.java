// Stand-in for the app's server: a small HTTP server on this machine answering the app's urls from data.json
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {
	private static boolean started;
	private static JSONObject data;
	private static byte[] png;
	private static final List<Map<String, String>> clients = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** guest token -> that guest's subscriptions */
	private static final Map<String, JSONArray> subs = new HashMap<String, JSONArray>();

	/** Starts the server once; a server already bound to the port (another sandbox's) is left to answer. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
			png = Files.readAllBytes(Paths.get("stubs/server/img.png"));
			int port = URI.create(System.getProperty("souyue.server", "http://127.0.0.1:8765")).getPort();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", AppServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		} catch (BindException e) {
			// another sandbox's server answers on this port
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The query of each /clientid request. */
	public static List<Map<String, String>> clients() {
		return clients;
	}

	private static void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath();
		Map<String, String> q = query(x.getRequestURI().getRawQuery());
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] body;
		try {
			Object out = answer(p, q);
			if (out instanceof byte[]) {
				type = "image/png";
				body = (byte[]) out;
			} else {
				if (out instanceof String)
					type = "text/html; charset=utf-8";
				else if (out == null) {
					code = 404;
					out = "not found";
					type = "text/plain";
				} else
					out = abs(out, "http://" + x.getRequestHeaders().getFirst("Host")).toString();
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			type = "text/plain";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}

	/** JSONObject/JSONArray for JSON, String for HTML, byte[] for a picture, null for an unknown path. */
	private static Object answer(String p, Map<String, String> q) throws Exception {
		JSONObject t = data.getJSONObject("trade");
		if (p.startsWith("/img/") && p.endsWith(".png"))
			return png;
		switch (p) {
		case "/homepage30": return data.get("homepage30");
		case "/homepage30my": return my(q.get("token"));
		case "/group": return pick(data.getJSONObject("groups"), q.get("id"));
		case "/system": return pick(data.getJSONObject("systems"), q.get("id"));
		case "/feed": return pick(data.getJSONObject("feeds"), q.get("key"));
		case "/favorite": return data.get("favorites");
		case "/clientid":
			clients.add(q);
			return new JSONObject().put("code", 200);
		case "/bible": return page("应用宝典", "<p>精选应用</p>");
		case "/ent/square": return page("企业广场", "<p>企业列表</p>");
		case "/ent/home": return page(esc(q.get("title")), "<p>企业 " + esc(q.get("id")) + "</p>");
		case "/trade/category": return t.get("category");
		case "/trade/prodcate": return new JSONObject().put("cates", t.get("prodcate"));
		case "/trade/members": return new JSONObject().put("body", t.get("members"));
		case "/trade/news": return filter(t.getJSONArray("news"), "src", q.get("src"));
		case "/trade/products": return new JSONObject().put("body", filter(t.getJSONArray("products"), "cid", q.get("cid")));
		case "/trade/companies": return new JSONObject().put("body", filter(t.getJSONArray("companies"), "classid", q.get("classid")));
		case "/trade/update": return update(q);
		}
		return null;
	}

	private static synchronized JSONObject my(String token) throws JSONException {
		JSONObject o = new JSONObject();
		JSONArray items = subs.get(token);
		if (items == null) {
			int n = subs.size() + 1;
			token = "g" + n;
			subs.put(token, items = new JSONArray(data.getJSONArray("subscriptions").toString()));
			o.put("guestToken", token).put("guestId", n);
		}
		return o.put("items", items);
	}

	private static JSONObject update(Map<String, String> q) throws Exception {
		JSONObject app = data.getJSONObject("apps").optJSONObject(String.valueOf(q.get("appName")));
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest((data.getString("igid") + data.getString("kw")).getBytes(StandardCharsets.UTF_8)))
			md5.append(String.format("%02x", b & 0xff));
		String msg = "已是最新版本";
		if (app == null)
			msg = "未知应用";
		else if (!md5.toString().equalsIgnoreCase(q.get("token")))
			msg = "验证失败";
		else if (app.getInt("versionCode") > Integer.parseInt(q.getOrDefault("versionCode", "0")))
			return new JSONObject().put("code", 200).put("url", app.getString("url"));
		return new JSONObject().put("code", 0).put("msg", msg);
	}

	/** The list under key, or all lists joined when key is empty. */
	private static JSONArray pick(JSONObject map, String key) throws JSONException {
		if (key != null && !key.isEmpty())
			return map.has(key) ? map.getJSONArray(key) : new JSONArray();
		JSONArray all = new JSONArray();
		for (Iterator<String> i = map.keys(); i.hasNext();) {
			JSONArray a = map.getJSONArray(i.next());
			for (int j = 0; j < a.length(); j++)
				all.put(a.get(j));
		}
		return all;
	}

	/** The items whose field equals value (all when value is empty), without that field. */
	private static JSONArray filter(JSONArray a, String field, String value) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (value == null || value.isEmpty() || value.equals(o.optString(field))) {
				o = new JSONObject(o.toString());
				o.remove(field);
				r.put(o);
			}
		}
		return r;
	}

	/** A copy with every string starting with "/" made an absolute url. */
	private static Object abs(Object v, String base) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v, r = new JSONObject();
			for (Iterator<String> i = o.keys(); i.hasNext();) {
				String k = i.next();
				r.put(k, abs(o.get(k), base));
			}
			return r;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, r = new JSONArray();
			for (int i = 0; i < a.length(); i++)
				r.put(abs(a.get(i), base));
			return r;
		}
		return v instanceof String && ((String) v).startsWith("/") ? base + v : v;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
						e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}
}

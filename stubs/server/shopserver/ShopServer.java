/*
 * Stand-in for the app's shop server (and its version server), which can't be had.
 * Serves the API the app uses on 127.0.0.1 from shop.json (products, ads, draws),
 * plus the images in img/ and a dummy yyhp.apk. Draw times in shop.json are
 * offsets in seconds from the server's start, so countdowns can run.
 */
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
	/** What the version endpoint answers as "ver_and"; loaded from shop.json, tests may change it. */
	public int version;
	/** Product_id values added to the cart. */
	public final List<String> cart = Collections.synchronizedList(new ArrayList<>());
	/** Every request: path, then "?" and the decoded params "k=v&k=v" if there are any. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final long startTime = System.currentTimeMillis();
	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "shopserver");
		t.setDaemon(true);
		return t;
	});

	private ShopServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("shop.json"), UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		version = data.get("ver_and").getAsInt();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static ShopServer start(int port) {
		try {
			ShopServer s = new ShopServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public String versionUrl() {
		return url() + "json/version.aspx?appid=yyhp";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			List<String[]> params = new ArrayList<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
			StringJoiner sj = new StringJoiner("&");
			Map<String, String> p = new HashMap<>();
			for (String[] kv : params) {
				sj.add(kv[0] + "=" + kv[1]);
				p.putIfAbsent(kv[0], kv[1]);
			}
			log.add(params.isEmpty() ? path : path + "?" + sj);
			if (path.matches("img/[\\w-]+\\.png")) {
				file(ex, path, "image/png");
				return;
			}
			if (path.equals("yyhp.apk")) {
				file(ex, path, "application/vnd.android.package-archive");
				return;
			}
			JsonObject res = switch (path) {
				case "product/info/index.ashx" -> index();
				case "product/action/search.ashx" -> search(p);
				case "product/info/newest.ashx" -> newest();
				case "cart/action/add.ashx" -> addToCart(p.get("Product_id"));
				case "json/version.aspx" -> versionInfo();
				default -> fail("接口不存在");
			};
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, List<String[]> out) {
		if (s == null || s.isEmpty()) return;
		for (String part : s.split("&")) {
			if (part.isEmpty()) continue;
			int i = part.indexOf('=');
			String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
			out.add(new String[] { URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8) });
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private void file(HttpExchange ex, String path, String type) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream(path)) {
			if (in == null) ex.sendResponseHeaders(404, -1);
			else send(ex, 200, type, in.readAllBytes());
		}
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("res", 0);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("res", 1);
		return o;
	}

	private String img(JsonObject o, String key) {
		return url() + "img/" + o.get(key).getAsString() + ".png";
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject product(String id) {
		for (JsonObject p : list("products")) if (str(p, "id").equals(id)) return p;
		return null;
	}

	private long drawTime(JsonObject d) {
		return startTime + d.get("offset").getAsLong() * 1000;
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
	}

	/** All draws, latest GainDate first. */
	private List<JsonObject> draws() {
		List<JsonObject> l = list("draws");
		l.sort(Comparator.comparingLong(this::drawTime).reversed());
		return l;
	}

	private JsonObject index() {
		JsonObject res = ok();
		JsonArray ads = new JsonArray();
		for (JsonObject a : list("ads")) {
			JsonObject o = new JsonObject();
			o.addProperty("RawImageUrl", img(a, "img"));
			o.addProperty("Type_id", str(a, "type"));
			o.addProperty("Toid", str(a, "toid"));
			ads.add(o);
		}
		res.add("Elements1", ads);
		List<JsonObject> draws = draws();
		JsonObject horn = draws.stream().filter(d -> drawTime(d) < System.currentTimeMillis()).findFirst().orElse(null);
		res.addProperty("HornNickname", horn == null ? "" : str(horn, "nickname"));
		res.addProperty("HornDate", horn == null ? "" : date(drawTime(horn)));
		res.addProperty("HornProduct", horn == null ? "" : str(product(str(horn, "product")), "name"));
		JsonArray newest = new JsonArray();
		for (JsonObject d : draws.subList(0, Math.min(4, draws.size()))) {
			JsonObject p = product(str(d, "product")), o = new JsonObject();
			o.addProperty("P_Term_id", str(d, "id"));
			o.addProperty("ProductName", str(p, "name"));
			o.addProperty("IconImageUrl", img(p, "img"));
			o.addProperty("GainDate", date(drawTime(d)));
			o.addProperty("GainNickname", str(d, "nickname"));
			newest.add(o);
		}
		res.add("Elements2", newest);
		return res;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private JsonObject search(Map<String, String> params) {
		int status = num(params.get("Status")), page = num(params.get("Page"));
		int rows = params.containsKey("Rows") ? num(params.get("Rows")) : 6;
		if (status < 1 || status > 4 || page < 1 || rows < 1) return fail("参数错误");
		List<JsonObject> l = list("products");
		if (status == 1) l.sort(Comparator.comparingInt((JsonObject p) -> p.get("join").getAsInt()).reversed());
		if (status == 2) l.sort(Comparator.comparingInt(p -> p.get("remainder").getAsInt()));
		if (status == 3) Collections.reverse(l);
		JsonArray els = new JsonArray();
		for (long i = (long) (page - 1) * rows; i < Math.min(l.size(), (long) page * rows); i++) {
			JsonObject p = l.get((int) i), o = new JsonObject();
			o.addProperty("Product_id", str(p, "id"));
			o.addProperty("ProductName", str(p, "name"));
			o.addProperty("IconImageUrl", img(p, "img"));
			o.addProperty("Remainder", str(p, "remainder"));
			o.addProperty("NeedNumber", str(p, "need"));
			els.add(o);
		}
		JsonObject res = ok();
		res.addProperty("Count", els.size());
		res.add("Elements", els);
		return res;
	}

	private JsonObject newest() {
		JsonArray els = new JsonArray();
		for (JsonObject d : draws()) {
			JsonObject p = product(str(d, "product")), o = new JsonObject();
			o.addProperty("IconImageUrl", img(p, "img"));
			o.addProperty("GainImgurl", img(d, "avatar"));
			o.addProperty("ProductName", str(p, "name"));
			o.addProperty("GainLuckyNumber", str(d, "lucky"));
			o.addProperty("GainNickname", str(d, "nickname"));
			o.addProperty("GainJoinNumber", str(d, "joined"));
			o.addProperty("GainDate", date(drawTime(d)));
			o.addProperty("TermNumber", str(d, "term"));
			o.addProperty("Account_ip", str(d, "ip"));
			o.addProperty("City", str(d, "city"));
			o.addProperty("P_Term_id", str(d, "id"));
			els.add(o);
		}
		JsonObject res = ok();
		res.add("Elements", els);
		return res;
	}

	private JsonObject addToCart(String id) {
		if (id == null || product(id) == null) return fail("商品不存在");
		cart.add(id);
		JsonObject res = ok();
		res.addProperty("msg", "添加成功");
		return res;
	}

	private JsonObject versionInfo() {
		JsonObject res = ok();
		res.addProperty("ver_and", String.valueOf(version));
		res.addProperty("durl_and", url() + "yyhp.apk");
		return res;
	}
}

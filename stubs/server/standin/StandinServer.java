// Stand-in for the app's backend server (form POSTs to fdct/... with XML replies, signed requests)
// and for the promotions API of the in-app messages module. It runs on this machine only, for the
// start command and the tests; it is not the real service.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One HTTP server on the loopback interface. Each fdct path has one handler; the handlers live in
 * the area classes (Accounts, Catalog, Lists, Community, Shop), which register themselves here.
 * Requests run one at a time against the stored State, which is saved after each one.
 */
public final class StandinServer {

	static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz";
	static final long SIGNATURE_WINDOW_MS = 15 * 60 * 1000L;
	static final int SESSION_SECONDS = 7 * 24 * 3600;
	static final long DAY_MS = 24 * 3600 * 1000L;

	interface Handler {
		void handle(Call call) throws Fail;
	}

	/** A failed request: its result code, reason and field errors (code, field, message). */
	static final class Fail extends Exception {
		final int code;
		final String reason;
		final List<String[]> errors = new ArrayList<>();

		Fail(int code, String reason) {
			super(reason);
			this.code = code;
			this.reason = reason;
		}

		/** A 400 that names the field in error. */
		static Fail field(String field, String reason, String message) {
			Fail f = new Fail(400, reason);
			f.errors.add(new String[] { "400", field, message });
			return f;
		}
	}

	/** One request: its path, params, headers and image, the signed-in user, and the reply body. */
	final class Call {
		final String path;
		final Map<String, String> params;
		final Map<String, String> headers;
		byte[] image;
		State.User user;
		/** Set by a log-in: the session to announce in the reply head. */
		State.Session newSession;
		final Xml body = new Xml();

		Call(String path, Map<String, String> params, Map<String, String> headers) {
			this.path = path;
			this.params = params;
			this.headers = headers;
		}

		String param(String name) {
			String v = params.get(name);
			return (v == null || v.isEmpty()) ? null : v;
		}

		String require(String name) throws Fail {
			String v = param(name);
			if (v == null) {
				throw Fail.field(name, "missing-parameter", name + " is required");
			}
			return v;
		}

		int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return fallback;
			}
		}

		boolean flag(String name) {
			return "true".equalsIgnoreCase(params.get(name));
		}

		/** A date param in the API format, or the fallback. */
		long time(String name, long fallback) {
			Long t = parseDate(params.get(name));
			return t == null ? fallback : t;
		}

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.US));
		}

		StandinServer server() {
			return StandinServer.this;
		}
	}

	final State state;
	final Catalog catalog;
	final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	private final String mSecret;
	private final File mStateFile;
	private final File mImageDir;
	private final Map<String, Handler> mHandlers = new HashMap<>();
	private final Map<String, Boolean> mSigned = new HashMap<>();
	private final HttpServer mHttp;
	private final ExecutorService mExecutor;
	private final Accounts mAccounts;
	private final Community mCommunity;
	private final Shop mShop;
	private final List<String> mRequests = new ArrayList<>();

	/**
	 * Starts a server on 127.0.0.1. Port 0 picks a free one. The state file is read if it exists
	 * and written after every request; images go into a folder beside it.
	 */
	public static StandinServer start(int port, String secret, File stateFile) throws IOException {
		return new StandinServer(port, secret, stateFile);
	}

	private StandinServer(int port, String secret, File stateFile) throws IOException {
		mSecret = secret;
		mStateFile = stateFile.getAbsoluteFile();
		mImageDir = new File(mStateFile.getParentFile(), mStateFile.getName() + ".images");
		mImageDir.mkdirs();
		state = mStateFile.exists()
				? gson.fromJson(Files.readString(mStateFile.toPath()), State.class)
				: new State();
		File dir = new File(System.getProperty("standin.dir", "stubs/server/standin"));
		catalog = new Catalog(this, dir);
		mAccounts = new Accounts(this);
		new Lists(this);
		mCommunity = new Community(this);
		mShop = new Shop(this, dir);

		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mExecutor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		mHttp.setExecutor(mExecutor);
		mHttp.createContext("/", this::serve);
		mHttp.start();
	}

	public int getPort() {
		return mHttp.getAddress().getPort();
	}

	/** The address the app's server setting takes: "http://127.0.0.1:port/". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		mHttp.stop(0);
		mExecutor.shutdownNow();
	}

	/** Mail the server has sent, newest last (password resets, confirmations, exports). */
	public synchronized List<String> getOutbox() {
		List<String> out = new ArrayList<>();
		for (State.Mail m : state.outbox) {
			out.add("To: " + m.to + "\nSubject: " + m.subject + "\n\n" + m.body);
		}
		return out;
	}

	/** The device with this udid must be activated with the code before it may log in. */
	public synchronized void requireActivation(String udid, String code) {
		state.pendingActivations.put(udid, code);
		save();
	}

	/** App versions below this one get result 505 (upgrade required). */
	public synchronized void setMinimumVersion(int version) {
		state.minimumVersion = version;
		save();
	}

	/**
	 * The receipt that the billing stand-in hands the app for a purchase a test made; the server
	 * accepts a purchase or restore only with such a receipt. See Shop.
	 */
	public String billingReceipt(String sku, String purchaseToken) {
		return mShop.receipt(sku, purchaseToken);
	}

	/** The push token that the device of the user with this id registered, or null. */
	public synchronized String getPushToken(String userId) {
		State.User user = state.users.get(userId);
		return user == null ? null : user.pushToken;
	}

	/** The API requests served, oldest first, each as "path result", e.g. "fdct/login/auth/ 200". */
	public synchronized List<String> getRequests() {
		return new ArrayList<>(mRequests);
	}

	Accounts accounts() {
		return mAccounts;
	}

	Shop shop() {
		return mShop;
	}

	Community community() {
		return mCommunity;
	}

	void on(String path, boolean signed, Handler handler) {
		mHandlers.put(path, handler);
		mSigned.put(path, signed);
	}

	// HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			byte[] raw = readAll(ex.getRequestBody());
			if (path.startsWith("images/")) {
				File f = new File(mImageDir, new File(path).getName());
				send(ex, f.isFile() ? 200 : 404, "image/jpeg", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], null);
				return;
			}
			if (path.startsWith("confirm/")) {
				boolean confirmed;
				synchronized (this) {
					confirmed = mAccounts.confirm(path);
					save();
				}
				send(ex, confirmed ? 200 : 404, "text/plain", (confirmed ? "Your email address is confirmed." : "This link is not valid.").getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			if (path.startsWith("fdct/help/") || path.startsWith("fdct/survey/")) {
				String html;
				synchronized (this) {
					Map<String, String> form = new LinkedHashMap<>();
					parseForm(ex.getRequestURI().getRawQuery(), form);
					parseForm(new String(raw, StandardCharsets.UTF_8), form);
					html = mShop.page(path, form);
					save();
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			if (path.startsWith(Shop.PROMO_PATH)) {
				String json;
				synchronized (this) {
					json = mShop.promotions(path.substring(Shop.PROMO_PATH.length()));
				}
				send(ex, json == null ? 404 : 200, "application/json", (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			if (!path.endsWith("/")) {
				path += "/";
			}
			Map<String, String> headers = new HashMap<>();
			ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.US), v.get(0)));
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			Call call = new Call(path, params, headers);
			String type = headers.getOrDefault("content-type", "");
			if (type.startsWith("multipart/")) {
				parseMultipart(raw, type, call);
			} else {
				parseForm(new String(raw, StandardCharsets.ISO_8859_1), params);
			}
			Handler handler = mHandlers.get(path);
			if (handler == null) {
				send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			int code = 200;
			String reason = "ok";
			List<String[]> errors = new ArrayList<>();
			synchronized (this) {
				try {
					checkVersion(call);
					if (mSigned.get(path)) {
						authenticate(call);
					}
					handler.handle(call);
				} catch (Fail f) {
					code = f.code;
					reason = f.reason;
					errors = f.errors;
				}
				mRequests.add(path + " " + code);
				save();
			}
			if (Boolean.getBoolean("standin.log")) {
				System.out.println("standin: " + path + " " + call.params.keySet() + " -> " + code + " " + reason);
			}
			String xml = envelope(call, code, reason, errors);
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), String.valueOf(code));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String resultCode) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (resultCode != null) {
			ex.getResponseHeaders().set("X-Fdct-Status", resultCode);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String envelope(Call call, int code, String reason, List<String[]> errors) {
		Xml x = new Xml();
		x.open("fdct:response", "xmlns:fdct", "http://schemas.dordalin.example/fdct");
		x.open("head");
		x.leaf("server", "server", "standin", "protocol-version", "1");
		x.leaf("request", "endpoint", call.path, "timestamp", formatDate(System.currentTimeMillis()));
		if (call.newSession != null) {
			x.leaf("session", "id", call.newSession.id, "expires", SESSION_SECONDS);
		}
		x.element("result", reason, "code", code, "reason", reason);
		if (code == 505) {
			x.element("upgrade", "This version of the app is no longer supported. Please update it.",
					"reason", "version", "title", "Update required", "location", "market://details?id=com.dordalin.nutritionapp");
		}
		x.close();
		if (!errors.isEmpty()) {
			x.open("error-list");
			for (String[] e : errors) {
				x.element("error", e[2], "code", e[0], "extra", e[1]);
			}
			x.close();
		}
		x.open("body").append(call.body).close();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + x.close();
	}

	// Signing and sessions

	/**
	 * A signed request carries the session in the cookie fdctSession and, in X-Fdct-Signature,
	 * Base64(HMAC-SHA256(secret, "userId:sessionId:timestamp")) with the timestamp of
	 * X-Fdct-TimeStamp. A wrong signature, an unknown or expired session, or a timestamp more than
	 * 15 minutes off gets result 401.
	 */
	private void authenticate(Call call) throws Fail {
		String cookie = call.header("Cookie");
		Matcher m = Pattern.compile("fdctSession=([^;]*)").matcher(cookie == null ? "" : cookie);
		State.Session session = m.find() ? state.sessions.get(m.group(1)) : null;
		long now = System.currentTimeMillis();
		if (session == null || session.expires < now) {
			throw new Fail(401, "invalid-session");
		}
		String stamp = call.header("X-Fdct-TimeStamp");
		Long time = parseDate(stamp);
		if (time == null || Math.abs(now - time) > SIGNATURE_WINDOW_MS) {
			throw new Fail(401, "invalid-timestamp");
		}
		String expected = sign(session.userId + ":" + session.id + ":" + stamp);
		String given = call.header("X-Fdct-Signature");
		if (given == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.trim().getBytes(StandardCharsets.UTF_8))) {
			throw new Fail(401, "invalid-signature");
		}
		call.user = state.users.get(session.userId);
		if (call.user == null || call.user.blocked) {
			throw new Fail(401, call.user == null ? "invalid-session" : "blocked");
		}
	}

	String sign(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(mSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens a session for the user and announces it in the reply. */
	void openSession(Call call, State.User user) {
		State.Session s = new State.Session();
		s.id = java.util.UUID.randomUUID().toString().replace("-", "");
		s.userId = user.id;
		s.expires = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
		state.sessions.values().removeIf(old -> old.expires < System.currentTimeMillis());
		state.sessions.put(s.id, s);
		call.user = user;
		call.newSession = s;
	}

	/** The app sends its version in the agent string ("name/version ..."); old ones get 505. */
	private void checkVersion(Call call) throws Fail {
		if (state.minimumVersion <= 0) {
			return;
		}
		String agent = call.header("User-Agent");
		Matcher m = Pattern.compile("/(\\d+)").matcher(agent == null ? "" : agent);
		if (!m.find() || Integer.parseInt(m.group(1)) < state.minimumVersion) {
			throw new Fail(505, "upgrade-required");
		}
	}

	// Storage

	void save() {
		try {
			File tmp = new File(mStateFile.getPath() + ".tmp");
			Files.writeString(tmp.toPath(), gson.toJson(state));
			Files.move(tmp.toPath(), mStateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores an uploaded image and returns its address on this server. */
	String storeImage(byte[] data) {
		String name = state.newId() + ".jpg";
		try {
			Files.write(new File(mImageDir, name).toPath(), data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return getBaseUrl() + "images/" + name;
	}

	// Dates: the API format, in GMT

	static String formatDate(long time) {
		if (time <= 0) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(time));
	}

	static Long parseDate(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		for (String pattern : new String[] { API_DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			f.setLenient(false);
			try {
				return f.parse(text.trim()).getTime();
			} catch (ParseException e) {
				// next pattern
			}
		}
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// Request bodies

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!name.isEmpty()) {
				params.put(name, value);
			}
		}
	}

	/** Form fields become params; a part with a file name (the image) becomes call.image. */
	private static void parseMultipart(byte[] raw, String type, Call call) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find()) {
			return;
		}
		byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(raw, delimiter, start);
			if (next < 0 || start >= raw.length) {
				break;
			}
			int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd > 0 && headerEnd < next) {
				String head = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
				Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				String name = nm.find() ? nm.group(1) : "";
				if (head.contains("filename=") || "image".equals(name)) {
					call.image = content;
				} else {
					call.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// Standalone start

	/**
	 * Runs the server alone: java standin.StandinServer [port] [state file]. The secret is the
	 * string server_signature in src/main/res/values.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File stateFile = new File(args.length > 1 ? args[1] : "target/standin-state.json");
		stateFile.getAbsoluteFile().getParentFile().mkdirs();
		StandinServer server = start(port, readSecret(new File("src/main/res/values")), stateFile);
		System.out.println("stand-in server at " + server.getBaseUrl());
	}

	/** The app's secret phrase: the string server_signature in the given values folder. */
	public static String readSecret(File valuesDir) throws IOException {
		File[] files = valuesDir.listFiles((d, n) -> n.endsWith(".xml"));
		Pattern p = Pattern.compile("<string name=\"server_signature\"[^>]*>([^<]*)</string>");
		for (File f : files == null ? new File[0] : files) {
			Matcher m = p.matcher(Files.readString(f.toPath()));
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		throw new IOException("no string server_signature in " + valuesDir);
	}
}

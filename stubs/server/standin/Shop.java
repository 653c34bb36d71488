// Stand-in for the app's backend server: the store (packages, purchases checked against the billing
// stand-in's receipts, Play Pass and app bundles), the app config (with the side menu's entries
// from menu.json), share templates, house ads, events, general queries, and the promotions API of
// the in-app messages module.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandinServer.Call;
import standin.StandinServer.Fail;

final class Shop {

	static final String PROMO_PATH = "trumpet/";
	static final String APP_PACKAGE = "com.dordalin.nutritionapp";
	static final String STORE_URL = "fdct://localhost/view/store";

	/** The store's one package, "pro": option, title, method, type, sku, duration, days it lasts, price label. */
	static final String[][] OPTIONS = {
		{ "pro-monthly", "Monthly", "in-app", "auto-renew", "pro_monthly", "month", "30", "$4.99 a month" },
		{ "pro-yearly", "Yearly", "in-app", "auto-renew", "pro_yearly", "year", "365", "$29.99 a year" },
		{ "pro-lifetime", "Lifetime", "in-app", "non-consumable", "pro_lifetime", null, null, "$59.99 once" },
		// The discounts that the app's subscriptions engine may offer (RemoteConfig's product ids).
		{ "pro-yearly-discount-1", "Yearly", "in-app", "auto-renew", "pro_yearly_discount_1", "year", "365", "$23.99 a year" },
		{ "pro-yearly-discount-2", "Yearly", "in-app", "auto-renew", "pro_yearly_discount_2", "year", "365", "$17.99 a year" },
		{ "pro-yearly-discount-3", "Yearly", "in-app", "auto-renew", "pro_yearly_discount_3", "year", "365", "$14.99 a year" },
	};

	private final StandinServer mServer;
	private final State mState;
	private final File mDir;
	private final String mCustomMenu;

	Shop(StandinServer server, File dir) throws IOException {
		mServer = server;
		mState = server.state;
		mDir = dir;
		mCustomMenu = Files.readString(new File(dir, "menu.json").toPath());
		server.on("fdct/store/view/packages/", true, this::packages);
		server.on("fdct/store/purchase/", true, this::purchase);
		server.on("fdct/store/restore/", true, this::purchase);
		server.on("fdct/store/update/playpass/", true, this::playPass);
		server.on("fdct/store/update/appbundles/", true, this::appBundles);
		server.on("fdct/share/view/template/", true, this::shareTemplate);
		server.on("fdct/share/event/share/", true, this::event);
		server.on("fdct/ad/view/ads/", true, this::ads);
		server.on("fdct/event/send/", true, this::event);
	}

	// The store

	private void packages(Call c) {
		boolean premium = c.user.premium || c.user.playPass;
		c.body.open("store-package-list");
		c.body.open("store-package", "name", "pro", "title", "Pro", "purchasable", String.valueOf(!premium), "highlight", "true",
				"price-label", OPTIONS[0][7], "user-purchase-text", premium ? "You are a Pro member. Thank you!" : null);
		c.body.element("description", "Track any day, export your journal, log measurements and use the app without ads.");
		Lists.writeValues(c.body, "display-metadata", values("feature-1", "Plan ahead: track future days", "feature-2", "Export your journal by email",
				"feature-3", "Body measurements", "feature-4", "No ads"));
		c.body.open("purchase-option-list");
		for (String[] o : OPTIONS) {
			c.body.open("purchase-option", "name", o[0], "title", o[1], "purchasable", String.valueOf(!premium), "highlight", String.valueOf("pro-yearly".equals(o[0])),
					"method", o[2], "type", o[3], "max-quantity", 1, "sku", o[4], "show-price-per-duration", o[5],
					"estimated-expiry-seconds", o[6] == null ? null : Integer.parseInt(o[6]) * 24 * 3600);
			c.body.element("description", o[7]);
			Lists.writeValues(c.body, "display-metadata", values("price-label", o[7]));
			c.body.close();
		}
		c.body.close().close().close();
	}

	/**
	 * A purchase (or a restore) counts only with a receipt from the billing stand-in for one of
	 * the store's skus. The first user to claim a receipt owns it; anyone else gets 409.
	 */
	private void purchase(Call c) throws Fail {
		String receipt = c.param("receipt");
		if (receipt == null) {
			throw Fail.field("receipt", "missing-receipt", "The purchase has no receipt");
		}
		JsonObject json;
		try {
			json = JsonParser.parseString(receipt).getAsJsonObject();
		} catch (RuntimeException e) {
			throw Fail.field("receipt", "invalid-receipt", "The receipt can't be read");
		}
		String sku = str(json, "productId");
		String token = str(json, "purchaseToken");
		boolean known = false;
		for (String[] o : OPTIONS) {
			known |= o[4].equals(sku) && (c.param("sku") == null || o[4].equals(c.param("sku")));
		}
		boolean purchased = json.has("purchaseState") ? json.get("purchaseState").getAsInt() == 0 : true;
		String signature = str(json, "standinSignature");
		if (!known || token == null || !purchased || !APP_PACKAGE.equals(str(json, "packageName")) || signature == null
				|| !MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8), mServer.sign(token + ":" + sku).getBytes(StandardCharsets.UTF_8))) {
			throw Fail.field("receipt", "invalid-receipt", "The receipt is not valid");
		}
		String owner = mState.receipts.get(token);
		if (owner != null && !owner.equals(c.user.id)) {
			throw new Fail(409, "receipt-already-claimed-by-user");
		}
		mState.receipts.put(token, c.user.id);
		c.user.premium = true;
		writeAppConfig(c.body, c.user);
	}

	/** The receipt the billing stand-in hands the app for a purchase of the sku (Purchase's original JSON). */
	String receipt(String sku, String purchaseToken) {
		JsonObject json = new JsonObject();
		json.addProperty("orderId", "STANDIN." + purchaseToken);
		json.addProperty("packageName", APP_PACKAGE);
		json.addProperty("productId", sku);
		json.addProperty("purchaseTime", System.currentTimeMillis());
		json.addProperty("purchaseState", 0);
		json.addProperty("purchaseToken", purchaseToken);
		json.addProperty("acknowledged", false);
		// Google Play Billing keeps a purchase's signature apart from its JSON
		// (Purchase.getSignature, an RSA signature made with the app's Play key). This stub
		// instead puts an HMAC-SHA256 of "token:sku", keyed with the server secret, inside the
		// JSON as standinSignature, and purchase() accepts a receipt only when that field matches.
		json.addProperty("standinSignature", mServer.sign(purchaseToken + ":" + sku));
		return json.toString();
	}

	private static String str(JsonObject json, String name) {
		return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : null;
	}

	private void playPass(Call c) {
		c.user.playPass = c.flag("active");
		if (c.flag("appconfig")) {
			writeAppConfig(c.body, c.user);
		}
	}

	private void appBundles(Call c) {
		Long expires = StandinServer.parseDate(c.param("expires"));
		c.user.appBundlesStatus = c.param("status");
		c.user.playPass |= "active".equalsIgnoreCase(c.param("status")) && (expires == null || expires > System.currentTimeMillis());
		if (c.flag("appconfig")) {
			writeAppConfig(c.body, c.user);
		}
	}

	/**
	 * What the user's account allows: store prompts only for users without Pro; future days,
	 * export and measurements only with Pro; elsewhere the store's address. The side menu's own
	 * entries come from menu.json (their page paths are made addresses on this server).
	 */
	void writeAppConfig(Xml x, State.User user) {
		boolean premium = user.premium || user.playPass;
		Map<String, Object> config = new LinkedHashMap<>();
		config.put("show-store-prompts", String.valueOf(!premium));
		config.put("future-track", values("allowed", String.valueOf(premium), "premium-url", STORE_URL));
		config.put("export", values("allowed", String.valueOf(premium), "premium-url", STORE_URL));
		config.put("show-measurements", String.valueOf(premium));
		config.put("new-post-hint", values("default", "Share a tip or ask a question", "product", "What do you think of this product?"));
		config.put("custom-menu", mServer.gson.fromJson(mCustomMenu.replace("\"fdct/", "\"" + mServer.getBaseUrl() + "fdct/"), Map.class));
		x.open("app-config");
		Lists.writeValues(x, null, config);
		x.close();
	}

	/** A value list's entries from name/value pairs, in order. */
	static Map<String, Object> values(String... pairs) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			out.put(pairs[i], pairs[i + 1]);
		}
		return out;
	}

	// Sharing, ads, events

	/** Subject, text and link to share an item, made from the item itself. */
	private void shareTemplate(Call c) throws Fail {
		String type = c.param("itemtype");
		String ref = c.param("itemreference");
		String subject, body;
		if ("product".equals(type)) {
			Catalog.ProductRecord p = ref == null ? null : mServer.catalog.byId(ref);
			if (p == null) {
				throw new Fail(404, "product-not-found");
			}
			subject = p.brand + " " + p.name;
			body = String.format("%s %s has %s calories per serving (%s) and a grade of %d out of 10.", p.brand, p.name,
					p.calories < 0 ? "unknown" : String.valueOf(p.calories), p.serving, p.score);
		} else if ("post".equals(type)) {
			State.Post post = mServer.community().post(ref);
			if (post == null) {
				throw new Fail(404, "post-not-found");
			}
			subject = "A post from the community";
			body = post.body;
		} else {
			subject = "Nutrition";
			body = "I use Nutrition to track what I eat. Try it!";
		}
		c.body.open("share-template", "type", c.param("sharetype"));
		Lists.writeValues(c.body, null, values("subject", subject, "body", body,
				"link", mServer.getBaseUrl() + "share/" + (type == null ? "app" : type + "/" + ref), "content-type", "text/plain"));
		c.body.close();
	}

	/** House ads, one for each location asked for (a comma separated list) and of its type; none for Pro users. */
	private void ads(Call c) {
		c.body.open("ad-list");
		if (!c.user.premium && !c.user.playPass) {
			String locations = c.param("location") == null ? "default" : c.param("location");
			for (String location : locations.split(",")) {
				c.body.open("ad", "campaign-id", "house-pro-" + location.trim(), "type", location.trim(), "allow-content-fallback", "false");
				c.body.element("ad-content", "<html><body style=\"margin:0;background:#1B155A;color:#fff;font-family:sans-serif;text-align:center\">"
						+ "<p><b>Go Pro</b> &#8211; no ads, track any day</p></body></html>",
						"type", "html", "content-mode", "aspect-fit", "url", STORE_URL);
				c.body.close();
			}
		}
		c.body.close();
	}

	private void event(Call c) {
		StringBuilder line = new StringBuilder(StandinServer.formatDate(System.currentTimeMillis())).append(' ').append(c.user.id).append(' ').append(c.path);
		c.params.forEach((k, v) -> line.append(' ').append(k).append('=').append(v));
		mState.events.add(line.toString());
	}

	// Web pages the app opens in a browser

	/**
	 * fdct/help/view/faq/: the help page; fdct/survey/view/rateus/: the rate-us survey, whose
	 * answer (posted back to it) is kept with the events. Null for other paths.
	 */
	String page(String path, Map<String, String> form) {
		String body;
		if (path.startsWith("fdct/help/view/faq")) {
			body = "<h2>Help</h2><h3>How are products graded?</h3><p>From 1 (D) to 10 (A), by what one serving holds: "
					+ "fiber and protein count for it; sugars, sodium and saturated fat against it.</p>"
					+ "<h3>How is my calorie budget worked out?</h3><p>From your profile: the energy your body uses for your "
					+ "height, weight, age and activity, less 500 calories a day for each pound a week you want to lose, "
					+ "and never below 1200. You may set your own in your goals.</p>"
					+ "<h3>A product is missing or wrong</h3><p>Scan it and tap Help us out to add it or to send a photo.</p>";
		} else if (path.startsWith("fdct/help/view/terms")) {
			body = "<h2>Terms of use</h2><p>The grades and calorie budgets are guidance, not medical advice.</p>"
					+ "<h2>Privacy policy</h2><p>Your profile, journal and posts are kept to run the app for you; posts are shown to other users.</p>";
		} else if (path.startsWith("fdct/survey/view/rateus")) {
			if (form.get("answer") != null) {
				mState.events.add(StandinServer.formatDate(System.currentTimeMillis()) + " rate-us-survey userid=" + form.get("userid") + " answer=" + form.get("answer"));
				body = "<h2>Thank you!</h2><p>Your answer helps us make the app better.</p>";
			} else {
				body = "<h2>How can we do better?</h2><form method=\"post\"><input type=\"hidden\" name=\"userid\" value=\""
						+ Xml.escape(String.valueOf(form.get("userid"))) + "\"><textarea name=\"answer\" rows=\"5\" cols=\"30\"></textarea>"
						+ "<p><input type=\"submit\" value=\"Send\"></p></form>";
			}
		} else {
			return null;
		}
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body style=\"font-family:sans-serif\">" + body + "</body></html>";
	}

	// The promotions API of the in-app messages module

	/**
	 * trumpet/<environment>/<package>/inbox.json: the promotions in promos.json for the package (image
	 * paths there are made addresses on this server);
	 * trumpet/<environment>/global-config.json: not kept here (null), so the module's default is used.
	 */
	String promotions(String path) throws IOException {
		String[] parts = path.split("/");
		if (parts.length != 3 || !"inbox.json".equals(parts[2])) {
			return null;
		}
		JsonObject all = JsonParser.parseString(Files.readString(new File(mDir, "promos.json").toPath())).getAsJsonObject();
		// Image paths in the file are on this server.
		return all.has(parts[1]) ? all.get(parts[1]).toString().replace("\"images/", "\"" + mServer.getBaseUrl() + "images/") : null;
	}
}

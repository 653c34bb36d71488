// Stand-in for the app's backend server: the product catalogue (products.csv plus the products
// users add), product views and history, search with spelling suggestions, browsing.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import standin.StandinServer.Call;
import standin.StandinServer.Fail;

final class Catalog {

	/** One product: a row of products.csv, or one a user added. */
	static final class ProductRecord {
		String id, upc, name, brand, category, foodType, serving, ingredients, image, contributorId;
		float servingGrams;
		int calories = -1, score;
		Map<String, Float> nutrients = new LinkedHashMap<>();
		List<String> labels = new ArrayList<>();
		List<String> alternatives = new ArrayList<>();
		long created;
	}

	/** Nutrient name, display name, short name, unit, daily value, indent, decimals, and whether more is better (1), worse (-1) or neither (0). */
	static final Object[][] NUTRIENTS = {
		{ "calories", "Calories", "Cal", "kcal", 2000f, 0, 0, 0 },
		{ "total_fat", "Total Fat", "Fat", "g", 78f, 0, 1, -1 },
		{ "saturated_fat", "Saturated Fat", "Sat. Fat", "g", 20f, 1, 1, -1 },
		{ "cholesterol", "Cholesterol", "Chol.", "mg", 300f, 0, 0, -1 },
		{ "sodium", "Sodium", "Sodium", "mg", 2300f, 0, 0, -1 },
		{ "total_carbohydrate", "Total Carbohydrate", "Carbs", "g", 275f, 0, 0, 0 },
		{ "dietary_fiber", "Dietary Fiber", "Fiber", "g", 28f, 1, 0, 1 },
		{ "sugars", "Sugars", "Sugars", "g", 50f, 1, 0, -1 },
		{ "protein", "Protein", "Protein", "g", 50f, 0, 0, 1 },
	};

	/** Text and background colour of the labels. */
	static final Map<String, String[]> LABEL_COLORS = Map.of(
			"vegan", new String[] { "#FFFFFF", "#2E7D32" },
			"vegetarian", new String[] { "#FFFFFF", "#558B2F" },
			"gluten-free", new String[] { "#3E2723", "#FFCA28" },
			"whole-grain", new String[] { "#FFFFFF", "#8D6E63" },
			"high-protein", new String[] { "#FFFFFF", "#1565C0" });

	private final StandinServer mServer;
	private final State mState;
	private final Map<String, ProductRecord> mProducts = new LinkedHashMap<>();
	private final Random mRandom = new Random();

	Catalog(StandinServer server, File dir) throws IOException {
		mServer = server;
		mState = server.state;
		List<String> lines = Files.readAllLines(new File(dir, "products.csv").toPath());
		String[] head = splitCsv(lines.get(0));
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank()) {
				continue;
			}
			String[] cells = splitCsv(line);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++) {
				row.put(head[i], i < cells.length ? cells[i] : "");
			}
			ProductRecord p = new ProductRecord();
			p.id = row.get("id");
			p.upc = row.get("upc").isEmpty() ? null : row.get("upc");
			p.name = row.get("name");
			p.brand = row.get("brand");
			p.category = row.get("category");
			p.foodType = row.get("food_type");
			p.serving = row.get("serving");
			p.servingGrams = Float.parseFloat(row.get("serving_grams"));
			p.calories = Integer.parseInt(row.get("calories"));
			p.score = Integer.parseInt(row.get("score"));
			for (String pair : row.get("nutrients").split(";")) {
				if (pair.contains("=")) {
					p.nutrients.put(pair.substring(0, pair.indexOf('=')), Float.parseFloat(pair.substring(pair.indexOf('=') + 1)));
				}
			}
			p.ingredients = row.get("ingredients").isEmpty() ? null : row.get("ingredients");
			p.labels = words(row.get("labels"), ";");
			p.alternatives = words(row.get("alternatives"), ";");
			mProducts.put(p.id, p);
		}

		server.on("fdct/product/view/product/", true, this::viewProduct);
		server.on("fdct/product/view/random/", true, this::randomProduct);
		server.on("fdct/product/view/alternatives/", true, this::alternatives);
		server.on("fdct/product/event/view/", true, this::viewEvent);
		server.on("fdct/product/search/products/", true, this::search);
		server.on("fdct/product/view/browsetree/", true, this::browseTree);
		server.on("fdct/product/view/browse/", true, this::browse);
		server.on("fdct/product/view/ugcnutrients/", true, this::ugcNutrients);
		server.on("fdct/product/add/ugc/", true, this::addUserProduct);
		server.on("fdct/product/add/ugcimage/", true, this::addUserProductImage);
		server.on("fdct/user/view/producthistory/", true, this::history);
	}

	// Lookup

	List<ProductRecord> all() {
		List<ProductRecord> all = new ArrayList<>(mProducts.values());
		all.addAll(mState.userProducts);
		return all;
	}

	ProductRecord byId(String id) {
		for (ProductRecord p : all()) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** UPC-A and EAN-13 name the same product with or without the leading zero. */
	ProductRecord byUpc(String upc) {
		String wanted = upc.replaceFirst("^0+", "");
		for (ProductRecord p : all()) {
			if (p.upc != null && p.upc.replaceFirst("^0+", "").equals(wanted)) {
				return p;
			}
		}
		return null;
	}

	// Product views

	private void viewProduct(Call c) throws Fail {
		ProductRecord p;
		if (c.param("productid") != null) {
			p = byId(c.param("productid"));
		} else {
			String upc = c.require("upc");
			p = byUpc(upc);
		}
		if (p == null) {
			c.body.element("product-not-found", "We don't know this product yet. Help us add it?", "ask-user-help", "true");
			throw new Fail(404, "product-not-found");
		}
		logView(c, p, c.param("reason"));
		writeProduct(c.body, p, c.user, c.param("campaignid"));
	}

	private void randomProduct(Call c) {
		List<ProductRecord> all = all();
		ProductRecord p = all.get(mRandom.nextInt(all.size()));
		logView(c, p, "random");
		writeProduct(c.body, p, c.user, null);
	}

	private void viewEvent(Call c) throws Fail {
		ProductRecord p = byId(c.require("productid"));
		if (p == null) {
			throw new Fail(404, "product-not-found");
		}
		logView(c, p, c.param("reason"));
	}

	private void logView(Call c, ProductRecord p, String reason) {
		State.ProductView v = new State.ProductView();
		v.userId = c.user.id;
		v.productId = p.id;
		v.reason = reason;
		v.timestamp = System.currentTimeMillis();
		mState.views.add(v);
	}

	/** The user's product views, newest first, one per product unless duplicates are asked for. */
	List<State.ProductView> views(State.User user, boolean duplicates) {
		List<State.ProductView> out = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (int i = mState.views.size() - 1; i >= 0; i--) {
			State.ProductView v = mState.views.get(i);
			if (v.userId.equals(user.id) && (duplicates || seen.add(v.productId)) && byId(v.productId) != null) {
				out.add(v);
			}
		}
		return out;
	}

	private void history(Call c) {
		List<State.ProductView> views = views(c.user, c.flag("duplicates"));
		if ("ascending".equals(c.param("sort"))) {
			java.util.Collections.reverse(views);
		}
		c.body.open("product-view-list", "count", views.size());
		int order = 0;
		for (State.ProductView v : page(views, c)) {
			c.body.open("product-view", "order", order++, "reason", v.reason, "timestamp", StandinServer.formatDate(v.timestamp));
			writeProduct(c.body, byId(v.productId), c.user, null);
			c.body.close();
		}
		c.body.close();
	}

	private void alternatives(Call c) throws Fail {
		ProductRecord p = byId(c.require("productid"));
		if (p == null) {
			throw new Fail(404, "product-not-found");
		}
		c.body.open("alternate-list", "title", "Better choices than " + p.name);
		for (String id : p.alternatives) {
			ProductRecord alt = byId(id);
			if (alt == null) {
				continue;
			}
			Xml compare = new Xml().open("product-compare", "result", alt.score > p.score ? "better" : alt.score < p.score ? "worse" : "equal");
			compare.open("headline-list");
			for (String[] h : compare(p, alt)) {
				compare.element("headline", h[2], "headline", h[1], "type", h[0], "priority", 1);
			}
			writeProduct(c.body, alt, c.user, null, compare.close().close());
		}
		c.body.close();
	}

	/** What the alternative has less or more of, as headlines (type, title, text). */
	private List<String[]> compare(ProductRecord p, ProductRecord alt) {
		List<String[]> out = new ArrayList<>();
		if (alt.calories >= 0 && p.calories > 0 && alt.calories < p.calories) {
			out.add(new String[] { "positive", "Fewer calories", (p.calories - alt.calories) + " fewer calories per serving" });
		}
		for (Object[] n : NUTRIENTS) {
			Float a = alt.nutrients.get(n[0]), b = p.nutrients.get(n[0]);
			int sense = (Integer) n[7];
			if (a != null && b != null && sense != 0 && !a.equals(b) && (a < b) == (sense < 0)) {
				out.add(new String[] { "positive", (sense < 0 ? "Less " : "More ") + ((String) n[1]).toLowerCase(Locale.US),
						String.format(Locale.US, "%s%s vs %s%s", fmt(a), n[3], fmt(b), n[3]) });
			}
		}
		return out;
	}

	// Product XML

	void writeProduct(Xml x, ProductRecord p, State.User viewer, String campaignId) {
		writeProduct(x, p, viewer, campaignId, null);
	}

	/** A product element; extra, if given, goes inside it (an alternative's comparison). */
	void writeProduct(Xml x, ProductRecord p, State.User viewer, String campaignId, Xml extra) {
		State.User contributor = p.contributorId == null ? null : mState.users.get(p.contributorId);
		x.open("product", "id", p.id, "upc", p.upc, "name", p.name, "brand", p.brand, "image", p.image,
				"contributer-nick", contributor == null ? null : contributor.nickname);
		boolean liquid = p.serving != null && p.serving.contains("ml");
		x.element("serving", p.serving, "calories", p.calories >= 0 ? p.calories : null,
				"size-metric", p.servingGrams > 0 ? fmt(p.servingGrams) : null, "uom-metric", p.servingGrams > 0 ? (liquid ? "ml" : "g") : null);
		if (p.score > 0) {
			x.leaf("grade", "score", p.score, "system", "fdct");
		}
		writeCategory(x, p);
		x.open("headline-list");
		for (String[] h : headlines(p)) {
			x.element("headline", h[2], "headline", h[1], "type", h[0], "priority", h[3]);
		}
		x.close();
		x.open("object-nutrient-list");
		for (Object[] n : NUTRIENTS) {
			Float value = "calories".equals(n[0]) ? (p.calories >= 0 ? Float.valueOf(p.calories) : null) : p.nutrients.get(n[0]);
			if (value == null) {
				continue;
			}
			float dv = (Float) n[4];
			int percent = Math.round(value * 100 / dv);
			int sense = (Integer) n[7];
			String indication = sense == 0 ? "none" : (percent >= 20) == (sense > 0) ? "positive" : (percent >= 20 || percent <= 5) ? "negative" : "none";
			x.open("object-nutrient", "value", fmt(value), "daily-value-text", percent + "%", "daily-value-indication", indication);
			writeNutrient(x, n);
			x.close();
		}
		x.close();
		x.open("label-list");
		for (String label : p.labels) {
			String[] colors = LABEL_COLORS.getOrDefault(label, new String[] { "#FFFFFF", "#5C6770" });
			x.leaf("label", "text", label.replace('-', ' '), "value", label, "color", colors[0], "background-color", colors[1]);
		}
		x.close();
		x.open("missing-info-list");
		if (p.nutrients.isEmpty()) {
			x.leaf("missing-info", "type", "nutrients");
		}
		if (p.ingredients == null) {
			x.leaf("missing-info", "type", "ingredients");
		}
		if (p.contributorId != null && p.image == null) {
			x.leaf("missing-info", "type", "image");
		}
		if (!p.nutrients.isEmpty()) {
			x.leaf("missing-info", "type", "allow-incorrect-nutrients");
		}
		if (p.ingredients != null) {
			x.leaf("missing-info", "type", "allow-incorrect-ingredients");
		}
		x.close();
		if (p.ingredients != null) {
			x.element("original-ingredients", p.ingredients);
		}
		if (campaignId != null) {
			x.leaf("campaign", "id", campaignId);
		}
		mServer.community().writeInfo(x, "product", p.id, viewer);
		if (extra != null) {
			x.append(extra);
		}
		x.close();
	}

	static void writeNutrient(Xml x, Object[] n) {
		int order = 0;
		for (int i = 0; i < NUTRIENTS.length; i++) {
			if (NUTRIENTS[i] == n) {
				order = i + 1;
			}
		}
		x.leaf("nutrient", "name", n[0], "display-name", n[1], "display-name-short", n[2], "display-order", order,
				"display-indent", n[5], "uom", n[3], "entry-mode", "uom", "daily-value", fmt((Float) n[4]), "display-decimal", n[6]);
	}

	/** The product's category (its last path part) with the score and calorie range of the products in it. */
	private void writeCategory(Xml x, ProductRecord p) {
		if (p.category == null) {
			return;
		}
		int minScore = Integer.MAX_VALUE, maxScore = 0, minCal = Integer.MAX_VALUE, maxCal = 0, sum = 0, n = 0;
		for (ProductRecord o : all()) {
			if (p.category.equals(o.category)) {
				if (o.score > 0) {
					minScore = Math.min(minScore, o.score);
					maxScore = Math.max(maxScore, o.score);
				}
				if (o.calories >= 0) {
					minCal = Math.min(minCal, o.calories);
					maxCal = Math.max(maxCal, o.calories);
					sum += o.calories;
					n++;
				}
			}
		}
		x.element("product-category", p.category.substring(p.category.lastIndexOf('/') + 1),
				"min-score", maxScore > 0 ? minScore : null, "max-score", maxScore > 0 ? maxScore : null,
				"min-cal", n > 0 ? minCal : null, "max-cal", n > 0 ? maxCal : null, "avg-cal", n > 0 ? sum / n : null);
	}

	/** The three first headlines from the nutrients of one serving: type, title, text, priority. */
	private List<String[]> headlines(ProductRecord p) {
		List<String[]> out = new ArrayList<>();
		for (Object[] n : NUTRIENTS) {
			Float value = p.nutrients.get(n[0]);
			int sense = (Integer) n[7];
			if (value == null || sense == 0) {
				continue;
			}
			int percent = Math.round(value * 100 / (Float) n[4]);
			String name = ((String) n[1]).toLowerCase(Locale.US);
			if (percent >= 20) {
				out.add(new String[] { sense > 0 ? "positive" : "negative", (sense > 0 ? "Good source of " : "High in ") + name,
						percent + "% of the daily value of " + name + " in one serving.", String.valueOf(percent) });
			} else if (percent <= 5 && sense < 0) {
				out.add(new String[] { "positive", "Low in " + name, "Only " + percent + "% of the daily value of " + name + " in one serving.", "1" });
			}
		}
		out.sort(Comparator.comparingInt((String[] h) -> -Integer.parseInt(h[3])));
		return out.subList(0, Math.min(3, out.size()));
	}

	// Search

	private void search(Call c) {
		String text = c.param("search") == null ? "" : c.param("search").trim();
		String type = c.param("searchtype");
		List<ProductRecord> results = find(text, type);
		String correction = c.flag("spellcheck") || c.flag("autocorrect") ? correct(text) : null;
		String resultsFor = text;
		if (correction != null && results.isEmpty() && c.flag("autocorrect")) {
			results = find(correction, type);
			resultsFor = correction;
		}
		c.body.open("product-list", "count", results.size());
		if (c.flag("spellcheck") || c.flag("autocorrect")) {
			c.body.leaf("spell-check", "correct", correction == null ? "true" : "false", "search", text,
					"results-for", resultsFor, "default-suggestion", correction);
		}
		for (ProductRecord p : page(results, c)) {
			writeProduct(c.body, p, c.user, null);
		}
		c.body.close();
	}

	/** Products whose name, brand or category hold every word of the text, best grade first. */
	List<ProductRecord> find(String text, String foodType) {
		List<String> terms = words(text.toLowerCase(Locale.US), "\\W+");
		List<ProductRecord> out = new ArrayList<>();
		for (ProductRecord p : all()) {
			String hay = (p.name + " " + p.brand + " " + p.category).toLowerCase(Locale.US);
			boolean typeMatches = foodType == null || !foodType.matches("grocery|restaurant|home-made") || foodType.equals(p.foodType);
			if (typeMatches && !terms.isEmpty() && terms.stream().allMatch(hay::contains)) {
				out.add(p);
			}
		}
		out.sort(Comparator.comparingInt((ProductRecord p) -> -p.score));
		return out;
	}

	/** The text with each unknown word replaced by the nearest catalogue word, or null when all are known. */
	String correct(String text) {
		Set<String> vocabulary = new LinkedHashSet<>();
		for (ProductRecord p : all()) {
			vocabulary.addAll(words((p.name + " " + p.brand + " " + p.category).toLowerCase(Locale.US), "\\W+"));
		}
		boolean changed = false;
		StringBuilder out = new StringBuilder();
		for (String word : words(text.toLowerCase(Locale.US), "\\s+")) {
			String best = word;
			if (!vocabulary.contains(word)) {
				int bestDistance = word.length() <= 4 ? 2 : 3;
				for (String candidate : vocabulary) {
					int d = distance(word, candidate);
					if (d < bestDistance) {
						bestDistance = d;
						best = candidate;
					}
				}
			}
			changed |= !best.equals(word);
			out.append(out.length() > 0 ? " " : "").append(best);
		}
		return changed ? out.toString() : null;
	}

	private static int distance(String a, String b) {
		int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			}
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}

	// Browsing: categories are the paths in products.csv ("Snacks/Chips")

	private void browseTree(Call c) {
		Map<String, Map<String, Integer>> tree = new TreeMap<>();
		for (ProductRecord p : all()) {
			if (p.category != null) {
				String[] parts = p.category.split("/", 2);
				tree.computeIfAbsent(parts[0], k -> new TreeMap<>()).merge(p.category, 1, Integer::sum);
			}
		}
		c.body.open("browse-category-list");
		for (Map.Entry<String, Map<String, Integer>> top : tree.entrySet()) {
			int count = top.getValue().values().stream().mapToInt(Integer::intValue).sum();
			c.body.open("browse-category", "id", top.getKey(), "name", top.getKey(), "product-count", count);
			for (Map.Entry<String, Integer> sub : top.getValue().entrySet()) {
				c.body.leaf("browse-category", "id", sub.getKey(), "name", sub.getKey().substring(sub.getKey().indexOf('/') + 1), "product-count", sub.getValue());
			}
			c.body.close();
		}
		c.body.close();
	}

	/**
	 * Products of a category (and those under it), optionally narrowed by a search text, sorted by
	 * "grade" (best first, the default), "calories" (fewest first) or "name".
	 */
	private void browse(Call c) {
		String category = c.param("categoryid");
		String text = c.param("search");
		List<ProductRecord> results = new ArrayList<>();
		for (ProductRecord p : text == null ? all() : find(text, null)) {
			if (category == null || (p.category != null && (p.category.equals(category) || p.category.startsWith(category + "/")))) {
				results.add(p);
			}
		}
		String sort = c.param("sort") == null ? "grade" : c.param("sort");
		results.sort("name".equals(sort) ? Comparator.comparing((ProductRecord p) -> p.name)
				: "calories".equals(sort) ? Comparator.comparingInt((ProductRecord p) -> p.calories)
				: Comparator.comparingInt((ProductRecord p) -> -p.score));
		c.body.open("product-list", "count", results.size());
		for (ProductRecord p : page(results, c)) {
			writeProduct(c.body, p, c.user, null);
		}
		c.body.close();
	}

	// Products users add

	private void ugcNutrients(Call c) {
		c.body.open("nutrient-list");
		for (Object[] n : NUTRIENTS) {
			writeNutrient(c.body, n);
		}
		c.body.close();
	}

	/**
	 * A product a user adds: name (required), brand, upc (new), category; and, when sent,
	 * foodtype, servingsize, calories, ingredients and nutrient.<name> values for one serving.
	 */
	private void addUserProduct(Call c) throws Fail {
		String name = c.param("name");
		if (name == null) {
			throw Fail.field("name", "missing-name", "Please enter the product's name");
		}
		ProductRecord p = new ProductRecord();
		p.id = "u" + mState.newId();
		p.name = name;
		p.brand = c.param("brand");
		p.upc = c.param("upc");
		if (p.upc != null && byUpc(p.upc) != null) {
			throw Fail.field("upc", "upc-exists", "A product with this barcode already exists");
		}
		p.foodType = c.param("foodtype") == null ? "grocery" : c.param("foodtype");
		p.category = c.param("category") == null ? "User added" : "User added/" + c.param("category");
		p.serving = c.param("servingsize");
		p.ingredients = c.param("ingredients");
		p.calories = c.intParam("calories", -1);
		for (Object[] n : NUTRIENTS) {
			String v = c.param("nutrient." + n[0]);
			if (v != null && !"calories".equals(n[0])) {
				try {
					p.nutrients.put((String) n[0], Float.parseFloat(v));
				} catch (NumberFormatException e) {
					throw Fail.field("nutrient." + n[0], "invalid-value", n[1] + " must be a number");
				}
			}
		}
		p.contributorId = c.user.id;
		p.created = System.currentTimeMillis();
		mState.userProducts.add(p);
		writeProduct(c.body, p, c.user, null);
	}

	private void addUserProductImage(Call c) throws Fail {
		ProductRecord p = c.param("productid") != null ? byId(c.param("productid")) : byUpc(c.require("upc"));
		if (p == null || !c.user.id.equals(p.contributorId)) {
			throw new Fail(p == null ? 404 : 403, p == null ? "product-not-found" : "not-owner");
		}
		if (c.image == null) {
			throw Fail.field("image", "missing-image", "No image was sent");
		}
		p.image = mServer.storeImage(c.image);
		writeProduct(c.body, p, c.user, null);
	}

	// Helpers

	/** The offset/count window of a list. */
	static <T> List<T> page(List<T> all, Call c) {
		int offset = Math.max(0, c.intParam("offset", 0));
		int count = c.intParam("count", all.size());
		return all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + Math.max(0, count)));
	}

	static String fmt(float value) {
		return value == Math.rint(value) ? String.valueOf((int) value) : String.valueOf(value);
	}

	static List<String> words(String text, String separator) {
		List<String> out = new ArrayList<>();
		for (String w : text.split(separator)) {
			if (!w.isBlank()) {
				out.add(w.trim());
			}
		}
		return out;
	}

	private static String[] splitCsv(String line) {
		List<String> cells = new ArrayList<>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"') {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (ch == ',' && !quoted) {
				cells.add(cell.toString());
				cell.setLength(0);
			} else {
				cell.append(ch);
			}
		}
		cells.add(cell.toString());
		return cells.toArray(new String[0]);
	}
}

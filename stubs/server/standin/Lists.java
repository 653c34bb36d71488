// Stand-in for the app's backend server: item lists (the food journal, saved meals, history and
// likes) and the journal's summary, recent items, metadata and export.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandinServer.Call;
import standin.StandinServer.Fail;

final class Lists {

	/** Exercises for the journal: name and MET (energy use as a multiple of rest). */
	static final Object[][] EXERCISES = {
		{ "Walking", 3.5 }, { "Running", 9.8 }, { "Cycling", 7.5 }, { "Swimming", 6.0 },
		{ "Yoga", 2.5 }, { "Weight training", 5.0 }, { "Dancing", 5.5 },
	};

	private final StandinServer mServer;
	private final State mState;

	Lists(StandinServer server) {
		mServer = server;
		mState = server.state;
		server.on("fdct/list/view/lists/", true, this::viewLists);
		server.on("fdct/list/view/list/", true, this::viewList);
		server.on("fdct/list/add/list/", true, this::addList);
		server.on("fdct/list/add/item/", true, this::addItem);
		server.on("fdct/list/update/item/", true, this::updateItem);
		server.on("fdct/list/delete/item/", true, this::deleteItem);
		server.on("fdct/list/copy/items/", true, this::copyItems);
		server.on("fdct/list/delete/list/", true, this::deleteList);
		server.on("fdct/list/truncate/list/", true, this::truncateList);
		server.on("fdct/journal/view/summary/", true, this::summary);
		server.on("fdct/journal/view/recent/", true, this::recent);
		server.on("fdct/journal/view/metadata/", true, this::metadata);
		server.on("fdct/journal/export/email/", true, this::export);
		server.on("fdct/journal/update/weight/", true, this::updateWeight);
	}

	// Finding lists

	/** The user's list with this id, or their list of this type; the journal always exists. */
	private State.ItemList find(Call c) throws Fail {
		String id = c.param("listid");
		String type = c.param("type");
		if (id != null && !id.equals(type)) {
			State.ItemList list = mState.lists.get(id);
			if (list == null || !list.ownerId.equals(c.user.id)) {
				throw new Fail(404, "list-not-found");
			}
			return list;
		}
		if ("history".equals(type) || "likes".equals(type)) {
			return derived(c.user, type);
		}
		if (!"journal".equals(type)) {
			throw Fail.field("listid", "missing-list", "A list id is required");
		}
		for (State.ItemList list : mState.lists.values()) {
			if (list.ownerId.equals(c.user.id) && "journal".equals(list.type)) {
				return list;
			}
		}
		return newList(c.user, "journal", "Journal", false);
	}

	private State.ItemList newList(State.User owner, String type, String name, boolean editable) {
		State.ItemList list = new State.ItemList();
		list.id = mState.newId();
		list.ownerId = owner.id;
		list.type = type;
		list.name = name;
		list.editable = editable;
		list.created = System.currentTimeMillis();
		mState.lists.put(list.id, list);
		return list;
	}

	/** History (the products the user viewed) and likes (those they voted up), as lists. */
	private State.ItemList derived(State.User user, String type) {
		State.ItemList list = new State.ItemList();
		list.id = type;
		list.ownerId = user.id;
		list.type = type;
		list.name = "history".equals(type) ? "History" : "Likes";
		if ("history".equals(type)) {
			for (State.ProductView v : mServer.catalog.views(user, false)) {
				list.items.add(productItem(v.productId, v.timestamp));
			}
		} else {
			for (State.Relation r : mState.relations) {
				if (r.userId.equals(user.id) && "product".equals(r.objectType) && "vote".equals(r.type) && "positive".equals(r.value)
						&& mServer.catalog.byId(r.objectId) != null) {
					list.items.add(0, productItem(r.objectId, r.created));
				}
			}
		}
		return list;
	}

	private static State.Item productItem(String productId, long time) {
		State.Item item = new State.Item();
		item.id = productId;
		item.type = "product";
		item.objectType = "product";
		item.objectId = productId;
		item.timestamp = time;
		item.created = time;
		return item;
	}

	// Viewing

	private void viewLists(Call c) {
		String type = c.param("type");
		List<State.ItemList> lists = new ArrayList<>();
		for (State.ItemList list : mState.lists.values()) {
			if (list.ownerId.equals(c.user.id) && (type == null || type.equals(list.type))) {
				lists.add(list);
			}
		}
		if (!"ascending".equals(c.param("sort"))) {
			java.util.Collections.reverse(lists);
		}
		c.body.open("list-list");
		for (State.ItemList list : Catalog.page(lists, c)) {
			writeList(c, list, list.items);
		}
		c.body.close();
	}

	private void viewList(Call c) throws Fail {
		State.ItemList list = find(c);
		long start = c.time("starttime", Long.MIN_VALUE), end = c.time("endtime", Long.MAX_VALUE);
		List<State.Item> items = new ArrayList<>();
		for (State.Item item : list.items) {
			if (item.timestamp >= start && item.timestamp <= end) {
				items.add(item);
			}
		}
		if (!"history".equals(list.type) && !"likes".equals(list.type)) {
			items.sort(Comparator.comparingLong((State.Item i) -> i.timestamp));
			if ("descending".equals(c.param("sort"))) {
				java.util.Collections.reverse(items);
			}
		}
		c.body.open("list-list");
		writeList(c, list, Catalog.page(items, c));
		c.body.close();
	}

	private void writeList(Call c, State.ItemList list, List<State.Item> items) {
		c.body.open("list", "id", list.id, "type", list.type, "name", list.name, "item-count", list.items.size(), "editable", String.valueOf(list.editable));
		c.body.open("list-item-list");
		for (State.Item item : items) {
			writeItem(c, item);
		}
		c.body.close().close();
	}

	private void writeItem(Call c, State.Item item) {
		c.body.open("list-item", "id", item.id, "type", item.type, "text", item.text, "image", item.image,
				"timestamp", StandinServer.formatDate(item.timestamp), "created", StandinServer.formatDate(item.created));
		if (item.objectType != null || item.predefined != null) {
			c.body.open("list-item-object", "type", item.predefined != null ? "predefined" : item.objectType,
					"id", item.predefined != null ? item.predefined : item.objectId);
			Catalog.ProductRecord p = "product".equals(item.objectType) ? mServer.catalog.byId(item.objectId) : null;
			if (p != null) {
				mServer.catalog.writeProduct(c.body, p, c.user, null);
			}
			c.body.close();
		}
		if (!item.meta.isEmpty()) {
			writeValues(c.body, "metadata", new LinkedHashMap<>(item.meta));
		}
		c.body.close();
	}

	// Changing

	private void addList(Call c) throws Fail {
		String name = c.param("name");
		if (name == null) {
			throw Fail.field("name", "missing-name", "Please name the list");
		}
		State.ItemList list = newList(c.user, c.param("type") == null ? "meal" : c.param("type"), name, true);
		// itemids: items of the user's other lists (a meal saved from the journal) copied into it.
		for (String id : c.param("itemids") == null ? List.<String>of() : Catalog.words(c.param("itemids"), ",")) {
			for (State.ItemList other : new ArrayList<>(mState.lists.values())) {
				for (State.Item item : other.ownerId.equals(c.user.id) && other != list ? other.items : List.<State.Item>of()) {
					if (item.id.equals(id)) {
						State.Item copy = mServer.gson.fromJson(mServer.gson.toJson(item), State.Item.class);
						copy.id = mState.newId();
						copy.created = System.currentTimeMillis();
						list.items.add(copy);
					}
				}
			}
		}
		c.body.open("list-list");
		writeList(c, list, list.items);
		c.body.close();
	}

	private void addItem(Call c) throws Fail {
		State.ItemList list = find(c);
		if (list.id.equals(list.type) && !"journal".equals(list.type)) {
			throw new Fail(403, "list-not-editable");
		}
		State.Item item = new State.Item();
		item.id = mState.newId();
		item.created = System.currentTimeMillis();
		fill(c, item);
		list.items.add(item);
		c.body.open("list-list");
		writeList(c, list, List.of(item));
		c.body.close();
	}

	private void updateItem(Call c) throws Fail {
		State.ItemList list = find(c);
		State.Item item = item(list, c.require("itemid"));
		fill(c, item);
		c.body.open("list-list");
		writeList(c, list, List.of(item));
		c.body.close();
	}

	/** Sets an item from the params: itemtype, text, timestamp, objecttype/objectid or predefined, meta.*, image. */
	private void fill(Call c, State.Item item) throws Fail {
		if (c.param("itemtype") != null) {
			item.type = c.param("itemtype");
		}
		if (item.type == null) {
			throw Fail.field("itemtype", "missing-item-type", "The item type is required");
		}
		if (c.params.containsKey("text")) {
			item.text = c.param("text");
		}
		item.timestamp = c.time("timestamp", item.timestamp > 0 ? item.timestamp : System.currentTimeMillis());
		if (c.param("predefined") != null || "predefined".equals(c.param("objecttype"))) {
			item.predefined = c.param("predefined") != null ? c.param("predefined") : c.param("objectid");
			item.objectType = null;
			item.objectId = null;
		} else if (c.param("objectid") != null) {
			item.objectType = c.param("objecttype") == null ? "product" : c.param("objecttype");
			item.objectId = c.param("objectid");
			item.predefined = null;
			if ("product".equals(item.objectType) && mServer.catalog.byId(item.objectId) == null) {
				throw new Fail(404, "product-not-found");
			}
		}
		if ("product".equals(item.type) && item.objectId == null && item.predefined == null) {
			throw Fail.field("objectid", "missing-object", "A product is required");
		}
		if (!"product".equals(item.type) && !"food".equals(item.type) && item.text == null) {
			throw Fail.field("text", "missing-text", "Please enter a text");
		}
		for (Map.Entry<String, String> p : c.params.entrySet()) {
			if (p.getKey().startsWith("meta.")) {
				String key = p.getKey().substring(5);
				if (p.getValue().isEmpty()) {
					item.meta.remove(key);
				} else {
					checkNumber(key, p.getValue());
					item.meta.put(key, p.getValue());
				}
			}
		}
		if (c.image != null) {
			item.image = mServer.storeImage(c.image);
		}
	}

	private static void checkNumber(String key, String value) throws Fail {
		if (key.matches("servings-num|total-calories|calories-per-serving|duration-minutes")) {
			try {
				if (Double.parseDouble(value) < 0) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				throw Fail.field("meta." + key, "invalid-value", key + " must be a number of at least 0");
			}
		}
	}

	private State.Item item(State.ItemList list, String id) throws Fail {
		for (State.Item item : list.items) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		throw new Fail(404, "item-not-found");
	}

	private void deleteItem(Call c) throws Fail {
		State.ItemList list = find(c);
		list.items.remove(item(list, c.require("itemid")));
	}

	/** Copies every item of a list (a saved meal) into another (the journal) at the given time, with the given metadata. */
	private void copyItems(Call c) throws Fail {
		State.ItemList from = find(c);
		String destId = c.require("destlistid");
		State.ItemList to = mState.lists.get(destId);
		if (to == null || !to.ownerId.equals(c.user.id)) {
			throw new Fail(404, "list-not-found");
		}
		long time = c.time("timestamp", System.currentTimeMillis());
		for (State.Item source : new ArrayList<>(from.items)) {
			State.Item copy = mServer.gson.fromJson(mServer.gson.toJson(source), State.Item.class);
			copy.id = mState.newId();
			copy.timestamp = time;
			copy.created = System.currentTimeMillis();
			for (Map.Entry<String, String> p : c.params.entrySet()) {
				if (p.getKey().startsWith("meta.")) {
					copy.meta.put(p.getKey().substring(5), p.getValue());
				}
			}
			to.items.add(copy);
		}
	}

	private void deleteList(Call c) throws Fail {
		State.ItemList list = find(c);
		if (!list.editable) {
			throw new Fail(403, "list-not-editable");
		}
		mState.lists.remove(list.id);
	}

	private void truncateList(Call c) throws Fail {
		State.ItemList list = find(c);
		if ("history".equals(list.type)) {
			mState.views.removeIf(v -> v.userId.equals(c.user.id));
		} else if ("likes".equals(list.type)) {
			mState.relations.removeIf(r -> r.userId.equals(c.user.id) && "product".equals(r.objectType) && "vote".equals(r.type));
		} else {
			list.items.clear();
		}
	}

	// The journal

	/** The user's journal entries in (start, end]. */
	private List<State.Item> entries(State.User user, long start, long end) {
		List<State.Item> out = new ArrayList<>();
		for (State.ItemList list : mState.lists.values()) {
			if (list.ownerId.equals(user.id) && "journal".equals(list.type)) {
				for (State.Item item : list.items) {
					if (item.timestamp > start && item.timestamp <= end) {
						out.add(item);
					}
				}
			}
		}
		out.sort(Comparator.comparingLong((State.Item i) -> i.timestamp));
		return out;
	}

	private static double number(State.Item item, String key, double fallback) {
		try {
			return Double.parseDouble(item.meta.get(key));
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Calories eaten with an entry: product calories or calories per serving, times servings. */
	private double eaten(State.Item item) {
		double servings = number(item, "servings-num", 1);
		if ("product".equals(item.type) && item.objectId != null) {
			Catalog.ProductRecord p = mServer.catalog.byId(item.objectId);
			return p == null || p.calories < 0 ? 0 : p.calories * servings;
		}
		if ("food".equals(item.type)) {
			return number(item, "calories-per-serving", number(item, "total-calories", 0)) * servings;
		}
		return 0;
	}

	/** Days of a duration: day, week, month, or a number of days. */
	private static long days(String duration) {
		if (duration != null && duration.matches("\\d{1,3}")) {
			return Math.max(1, Long.parseLong(duration));
		}
		return "week".equals(duration) ? 7 : "month".equals(duration) ? 30 : 1;
	}

	/**
	 * The journal of the period that ends at endtime (a day, week or month): calories eaten and
	 * burned against the user's daily budget, the nutrients eaten, the water, and the weight.
	 */
	private void summary(Call c) {
		long end = c.time("endtime", System.currentTimeMillis());
		String duration = c.param("duration") == null ? "day" : c.param("duration");
		long days = days(duration);
		List<State.Item> entries = entries(c.user, end - days * StandinServer.DAY_MS, end);
		double eaten = 0, burned = 0;
		int water = 0;
		Map<String, Double> nutrients = new LinkedHashMap<>();
		long lastUpdate = 0;
		for (State.Item item : entries) {
			eaten += eaten(item);
			if ("exercise".equals(item.type)) {
				burned += number(item, "total-calories", 0);
			}
			if ("water".equals(item.predefined)) {
				water += (int) number(item, "servings-num", 1);
			}
			Catalog.ProductRecord p = "product".equals(item.type) && item.objectId != null ? mServer.catalog.byId(item.objectId) : null;
			if (p != null) {
				for (Map.Entry<String, Float> n : p.nutrients.entrySet()) {
					nutrients.merge(n.getKey(), n.getValue() * number(item, "servings-num", 1), Double::sum);
				}
			}
			lastUpdate = Math.max(lastUpdate, item.created);
		}
		int goal = Accounts.calorieGoal(c.user) * (int) days;
		long left = Math.round(goal - eaten + burned);
		Float weight = Accounts.weightAt(c.user, end);
		c.body.open("journal-summary", "last-update", StandinServer.formatDate(lastUpdate), "duration", duration, "end-time", StandinServer.formatDate(end));
		c.body.leaf("user-values", "current-weight", weight == null ? null : Catalog.fmt(weight), "calorie-goal", goal);
		if (c.flag("stats")) {
			// One consumption each: calories against the budget, then the nutrients eaten.
			c.body.open("user-aggregated-stats-list");
			c.body.open("user-aggregated-stats", "type", "calories");
			c.body.open("user-nutrient-consumption", "nutrient-name", "calories", "goal", goal, "gross", Math.round(eaten),
					"net", Math.round(eaten - burned), "exercise", Math.round(burned), "left", left);
			Catalog.writeNutrient(c.body, Catalog.NUTRIENTS[0]);
			c.body.close().close();
			for (Object[] n : Catalog.NUTRIENTS) {
				if (nutrients.containsKey(n[0]) && !c.flag("prefstatonly")) {
					String amount = Catalog.fmt(nutrients.get(n[0]).floatValue());
					c.body.open("user-aggregated-stats", "type", n[0]);
					c.body.open("user-nutrient-consumption", "nutrient-name", n[0], "gross", amount, "net", amount);
					Catalog.writeNutrient(c.body, n);
					c.body.close().close();
				}
			}
			c.body.close();
		}
		if (c.flag("html")) {
			StringBuilder h = new StringBuilder("<html><body style=\"font-family:sans-serif\"><table width=\"100%\">");
			h.append(row("Budget", goal)).append(row("Food", Math.round(eaten))).append(row("Exercise", -Math.round(burned)));
			h.append("<tr><td><b>").append(left >= 0 ? "Left" : "Over").append("</b></td><td align=\"right\"><b>").append(Math.abs(left)).append("</b></td></tr></table>");
			for (Object[] n : Catalog.NUTRIENTS) {
				if (nutrients.containsKey(n[0]) && ((String) n[0]).matches("total_fat|total_carbohydrate|protein")) {
					h.append(String.format(Locale.US, "<span>%s %.0f%s</span> ", n[2], nutrients.get(n[0]), n[3]));
				}
			}
			h.append("<p>Water: ").append(water).append(water == 1 ? " glass" : " glasses").append("</p>");
			if (weight != null) {
				h.append("<p>Weight: ").append(Catalog.fmt(weight)).append(" lb</p>");
			}
			c.body.element("summary-html", h.append("</body></html>").toString());
		}
		c.body.close();
	}

	private static String row(String label, long value) {
		return "<tr><td>" + label + "</td><td align=\"right\">" + value + "</td></tr>";
	}

	/** The user's latest distinct journal entries (one per product or text), newest first, of a meal type if given. */
	private void recent(Call c) {
		String meal = c.param("mealtype");
		List<State.Item> all = entries(c.user, Long.MIN_VALUE, Long.MAX_VALUE);
		List<State.Item> recent = new ArrayList<>();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			State.Item item = all.get(i);
			String key = item.objectId != null ? item.objectId : item.predefined != null ? item.predefined : item.type + ":" + item.text;
			boolean mealMatches = meal == null || meal.equalsIgnoreCase(item.meta.get("meal-type"));
			if (("product".equals(item.type) || "food".equals(item.type)) && mealMatches && seen.add(key)) {
				recent.add(item);
			}
		}
		State.ItemList list = new State.ItemList();
		list.id = "recent";
		list.type = "recent";
		list.name = "Recent";
		list.items = recent;
		c.body.open("list-list");
		writeList(c, list, Catalog.page(recent, c));
		c.body.close();
	}

	/** Exercise choices, each with the calories a minute of it burns at the user's weight (150 lb if unknown). */
	private void metadata(Call c) throws Fail {
		String type = c.param("type") == null ? "exercise" : c.param("type");
		if (!"exercise".equals(type)) {
			throw new Fail(404, "unknown-metadata");
		}
		Float weight = Accounts.weightAt(c.user, System.currentTimeMillis());
		double kg = (weight == null ? 150 : weight) * 0.4536;
		State.ItemList list = new State.ItemList();
		list.id = "exercise";
		list.type = "exercise";
		list.name = "Exercise";
		for (Object[] e : EXERCISES) {
			State.Item item = new State.Item();
			item.id = ((String) e[0]).toLowerCase(Locale.US).replace(' ', '-');
			item.type = "exercise";
			item.text = (String) e[0];
			item.meta.put("exercise-type", item.id);
			item.meta.put("calories-per-minute", String.format(Locale.US, "%.1f", (Double) e[1] * 3.5 * kg / 200));
			list.items.add(item);
		}
		c.body.open("journal-metadata").open("list-list");
		writeList(c, list, list.items);
		c.body.close().close();
	}

	/** Mails the period's journal to the user as CSV (time, type, name, servings, calories). */
	private void export(Call c) throws Fail {
		if (c.user.email == null) {
			throw Fail.field("email", "missing-email", "Your account has no email address");
		}
		long end = c.time("endtime", System.currentTimeMillis());
		String duration = c.param("duration") == null ? "week" : c.param("duration");
		StringBuilder csv = new StringBuilder("time,type,name,meal,servings,calories\n");
		for (State.Item item : entries(c.user, end - days(duration) * StandinServer.DAY_MS, end)) {
			Catalog.ProductRecord p = item.objectId == null ? null : mServer.catalog.byId(item.objectId);
			String name = p != null ? p.name : item.predefined != null ? item.predefined : item.text;
			double calories = "exercise".equals(item.type) ? -number(item, "total-calories", 0) : eaten(item);
			csv.append(StandinServer.formatDate(item.timestamp)).append(',').append(item.type).append(",\"")
					.append(String.valueOf(name).replace("\"", "\"\"")).append("\",").append(item.meta.getOrDefault("meal-type", ""))
					.append(',').append(item.meta.getOrDefault("servings-num", "1")).append(',').append(Math.round(calories)).append('\n');
		}
		mServer.accounts().mail(c.user.email, "Your food journal", csv.toString());
	}

	private void updateWeight(Call c) throws Fail {
		float weight;
		try {
			weight = Float.parseFloat(c.require("weight"));
		} catch (NumberFormatException e) {
			throw Fail.field("weight", "invalid-value", "The weight must be a number");
		}
		c.user.weights.put(c.time("timestamp", System.currentTimeMillis()), weight);
		Float now = Accounts.weightAt(c.user, System.currentTimeMillis());
		c.user.prefs.put("weight", Catalog.fmt(now));
	}

	// Value lists

	/**
	 * A value list: one value element per key; a map as the value makes a compound value whose
	 * entries are nested values.
	 */
	static void writeValues(Xml x, String collection, Map<String, ?> values) {
		x.open("value-list", "collection", collection);
		values.forEach((key, value) -> writeValue(x, key, value));
		x.close();
	}

	private static void writeValue(Xml x, Object key, Object value) {
		if (value instanceof Map) {
			x.open("value", "key", key);
			((Map<?, ?>) value).forEach((k, v) -> writeValue(x, k, v));
			x.close();
		} else {
			x.element("value", String.valueOf(value), "key", key);
		}
	}
}

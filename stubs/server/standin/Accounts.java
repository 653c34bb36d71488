// Stand-in for the app's backend server: accounts (sign-up, log-in, external log-in, password and
// email), user profiles, devices and preferences.
package standin;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.StandinServer.Call;
import standin.StandinServer.Fail;

final class Accounts {

	/**
	 * The preferences: group, name (also its predefined name), display name, data type, values
	 * ("value:Display|..." for lists), minimum, maximum and description. Units are imperial:
	 * pounds and inches.
	 */
	static final String[][] PREFERENCES = {
		{ "profile", "gender", "Gender", "list", "female:Female|male:Male", null, null, "Used to work out your calorie budget." },
		{ "profile", "birthday", "Birthday", "date", null, null, null, "Used to work out your calorie budget." },
		{ "profile", "height", "Height (inches)", "number", null, "36", "96", "Your height in inches." },
		{ "profile", "weight", "Weight (lb)", "number", null, "50", "700", "Your current weight in pounds." },
		{ "profile", "activity-level", "Activity level", "list", "sedentary:Sedentary|somewhat-active:Somewhat active|active:Active|very-active:Very active", null, null, "How active you are on a usual day." },
		{ "goals", "target-weight", "Goal weight (lb)", "number", null, "50", "700", "The weight you aim for." },
		{ "goals", "target-date", "Goal date", "date", null, null, null, "When you want to reach your goal weight." },
		{ "goals", "weight-goal", "Weight goal", "list", "maintain:Keep my weight|lose:Lose weight", null, null, "Whether you want to lose weight." },
		{ "goals", "weekly-change", "Weekly goal", "list", "0:Keep my weight|0.5:0.5 lb a week|1:1 lb a week|1.5:1.5 lb a week|2:2 lb a week", null, null, "How fast to reach your goal weight." },
		{ "goals", "daily-calories", "Daily calories", "number", null, "1000", "6000", "Your daily calorie budget; left empty it is worked out from your profile." },
		{ "measurements", "waist", "Waist (inches)", "number", null, "10", "100", null },
		{ "measurements", "hips", "Hips (inches)", "number", null, "10", "100", null },
		{ "measurements", "chest", "Chest (inches)", "number", null, "10", "100", null },
	};

	/** Preference views and the groups they show. */
	static final Map<String, String[]> VIEWS = Map.of(
			"personalization", new String[] { "profile", "goals" },
			"personalization-initial", new String[] { "profile", "goals" },
			"goals", new String[] { "goals" },
			"measurements", new String[] { "measurements" });

	private static final Map<String, String> GROUP_NAMES = Map.of("profile", "My profile", "goals", "My goals", "measurements", "Measurements");

	/** Days an email account may log in before its address is confirmed. */
	static final int GRACE_DAYS = 14;

	private final StandinServer mServer;
	private final State mState;

	Accounts(StandinServer server) {
		mServer = server;
		mState = server.state;
		server.on("fdct/login/auth/", false, this::login);
		server.on("fdct/login/external/auth/", false, this::externalLogin);
		server.on("fdct/login/external/details/", false, this::externalDetails);
		server.on("fdct/user/signup/", false, this::signup);
		server.on("fdct/user/reset/password/", false, this::resetPassword);
		server.on("fdct/user/send/confirmation/", false, this::sendConfirmation);
		server.on("fdct/user/update/password/", true, this::updatePassword);
		server.on("fdct/user/update/email/", true, this::updateEmail);
		server.on("fdct/user/update/details/", true, this::updateDetails);
		server.on("fdct/user/update/image/", true, this::updateImage);
		server.on("fdct/user/check/nick/", true, this::checkNick);
		server.on("fdct/user/view/user/", true, this::viewUser);
		server.on("fdct/user/update/location/", true, this::updateLocation);
		server.on("fdct/device/activate/", false, this::activateDevice);
		server.on("fdct/device/register/", true, this::registerDevice);
		server.on("fdct/user/view/preferences/", true, this::viewPreferences);
		server.on("fdct/user/update/preference/", true, this::updatePreference);
	}

	// Log-in and sign-up

	/** username/password, or guest/guest for the one guest account of the device (X-Fdct-Udid). */
	private void login(Call c) throws Fail {
		String udid = c.header("X-Fdct-Udid");
		if (udid != null && mState.pendingActivations.containsKey(udid)) {
			throw new Fail(403, "device-activation-required");
		}
		String username = c.require("username");
		String password = c.require("password");
		State.User user;
		if ("guest".equals(username) && "guest".equals(password)) {
			if (udid == null) {
				throw Fail.field("X-Fdct-Udid", "missing-device-id", "The device id is required");
			}
			user = mState.users.get(mState.guests.get(udid));
			if (user == null) {
				user = newUser("guest");
				user.udid = udid;
				mState.guests.put(udid, user.id);
			}
		} else {
			user = byEmail(username);
			if (user == null || !password.equals(user.password)) {
				Fail f = new Fail(401, "incorrect-credentials");
				f.errors.add(new String[] { "401", "password", "The email or password is not correct" });
				throw f;
			}
			if (!user.emailConfirmed && System.currentTimeMillis() - user.created > GRACE_DAYS * StandinServer.DAY_MS) {
				throw new Fail(401, "grace-expired");
			}
		}
		logIn(c, user);
	}

	/**
	 * Log-in with a token from a sign-in stand-in: "google:<email>" (authtype google-plus) or
	 * "facebook:<id>" (authtype facebook). The first log-in of an account creates its user.
	 */
	private void externalLogin(Call c) throws Fail {
		String provider = c.require("authtype");
		String prefix = "google-plus".equals(provider) ? "google:" : "facebook".equals(provider) ? "facebook:" : "-";
		String token = String.valueOf(c.param("authtoken")).startsWith(prefix) ? c.param("authtoken") : String.valueOf(c.param("accesstoken"));
		if (!token.startsWith(prefix) || token.length() == prefix.length()) {
			throw new Fail(401, "incorrect-credentials");
		}
		String account = token.substring(prefix.length());
		String externalId = provider + ":" + account;
		State.User user = null;
		for (State.User u : mState.users.values()) {
			if (externalId.equals(u.externalId)) {
				user = u;
			}
		}
		if (user == null) {
			user = newUser(provider);
			user.externalId = externalId;
			user.email = account.contains("@") ? account : null;
			user.emailConfirmed = user.email != null;
		}
		logIn(c, user);
	}

	/** Opens a session for the user unless blocked; the reply carries the user and the app config. */
	private void logIn(Call c, State.User user) throws Fail {
		if (user.blocked) {
			throw new Fail(401, "blocked");
		}
		mServer.openSession(c, user);
		writeUser(c.body, user, user, false);
		mServer.shop().writeAppConfig(c.body, user);
	}

	/** What the app needs to start a provider's sign-in: its application id and scope. */
	private void externalDetails(Call c) throws Fail {
		String provider = c.require("token");
		c.body.open("external-auth");
		Lists.writeValues(c.body, null, Shop.values("provider", provider, "application-id", "standin-" + provider + "-app",
				"scope-read", "google-plus".equals(provider) ? "email profile" : "email,public_profile"));
		c.body.close();
	}

	private void signup(Call c) throws Fail {
		String email = checkEmail(c.param("username"), "username");
		String password = c.param("password");
		checkPassword(password, "password");
		if (byEmail(email) != null) {
			throw exists("username");
		}
		State.User user = newUser("email");
		user.email = email;
		user.password = password;
		user.zipcode = c.param("zipcode");
		mail(user.email, "Welcome", "Please confirm your email address: " + confirmLink(user));
		writeUser(c.body, user, user, false);
	}

	private void resetPassword(Call c) throws Fail {
		State.User user = byEmail(c.require("username"));
		if (user == null) {
			throw Fail.field("username", "user-not-found", "There is no account with this email address");
		}
		user.password = Long.toString(Math.abs(new java.util.Random().nextLong()), 36).substring(0, 8);
		mail(user.email, "Your new password", "Your new password is " + user.password);
	}

	/**
	 * Mails the confirmation link to the account with this email. Not signed: it serves an
	 * account whose log-in the grace period already stops.
	 */
	private void sendConfirmation(Call c) throws Fail {
		State.User user = byEmail(c.require("email"));
		if (user == null) {
			throw Fail.field("email", "user-not-found", "There is no account with this email address");
		}
		mail(user.email, "Please confirm your email address", "Confirm it here: " + confirmLink(user));
	}

	private void updatePassword(Call c) throws Fail {
		if (c.user.password == null || !c.user.password.equals(c.param("password"))) {
			throw Fail.field("password", "incorrect-password", "The current password is not correct");
		}
		checkPassword(c.param("newpassword"), "newpassword");
		c.user.password = c.param("newpassword");
		writeUser(c.body, c.user, c.user, false);
	}

	private void updateEmail(Call c) throws Fail {
		if (c.user.password == null || !c.user.password.equals(c.param("password"))) {
			throw Fail.field("password", "incorrect-password", "The password is not correct");
		}
		String email = checkEmail(c.param("email"), "email");
		State.User other = byEmail(email);
		if (other != null && other != c.user) {
			throw exists("email");
		}
		c.user.email = email;
		c.user.emailConfirmed = false;
		mail(email, "Please confirm your email address", "Confirm it here: " + confirmLink(c.user));
		writeUser(c.body, c.user, c.user, false);
	}

	// Profile

	private void updateDetails(Call c) throws Fail {
		String nickname = c.param("nickname");
		if (nickname != null && !nickname.equals(c.user.nickname)) {
			String problem = nickProblem(nickname);
			if (problem != null) {
				throw Fail.field("nick", "invalid-nick", problem);
			}
			if (nickTaken(nickname, c.user)) {
				Fail f = new Fail(409, "nick-exists");
				f.errors.add(new String[] { "409", "nick", "This nickname is taken" });
				throw f;
			}
			c.user.nickname = nickname;
		}
		if (c.param("bio") != null && c.param("bio").length() > 500) {
			throw Fail.field("bio", "bio-too-long", "The bio can have up to 500 characters");
		}
		if (c.params.containsKey("zipcode")) {
			c.user.zipcode = c.param("zipcode");
		}
		if (c.params.containsKey("bio")) {
			c.user.bio = c.param("bio");
		}
		writeUser(c.body, c.user, c.user, false);
	}

	private void updateImage(Call c) throws Fail {
		if (c.image == null) {
			throw Fail.field("image", "missing-image", "No image was sent");
		}
		c.user.image = mServer.storeImage(c.image);
		writeUser(c.body, c.user, c.user, false);
	}

	/** 200 when the nickname is free, 400 when it is not a valid one, 409 with suggestions when taken. */
	private void checkNick(Call c) throws Fail {
		String nickname = c.param("nickname");
		String problem = nickProblem(nickname);
		if (problem != null) {
			throw Fail.field("nick", "invalid-nick", problem);
		}
		if (nickTaken(nickname, c.user)) {
			List<String> suggestions = new ArrayList<>();
			for (int n = 1; suggestions.size() < 3; n++) {
				String candidate = n <= 3 ? nickname + n : nickname + (n * 7 % 100);
				if (!nickTaken(candidate, c.user) && !suggestions.contains(candidate)) {
					suggestions.add(candidate);
				}
			}
			Map<String, Object> compound = new LinkedHashMap<>();
			for (int i = 0; i < suggestions.size(); i++) {
				compound.put(String.valueOf(i + 1), suggestions.get(i));
			}
			Lists.writeValues(c.body, null, Map.of("suggestions", compound));
			throw new Fail(409, "nick-exists");
		}
	}

	private void viewUser(Call c) throws Fail {
		State.User user = c.param("userid") == null ? c.user : mState.users.get(c.param("userid"));
		if (user == null) {
			throw new Fail(404, "user-not-found");
		}
		writeUser(c.body, user, c.user, c.flag("communitystats"));
	}

	private void updateLocation(Call c) {
		try {
			c.user.latitude = Double.parseDouble(c.param("latitude"));
			c.user.longitude = Double.parseDouble(c.param("longitude"));
		} catch (Exception e) {
			// a report without a position changes nothing
		}
	}

	/**
	 * Without a token: 200 when the device needs no activation, 402 when it waits for its code.
	 * With the device's code: activated. Any other code: 400.
	 */
	private void activateDevice(Call c) throws Fail {
		String udid = c.header("X-Fdct-Udid");
		String code = udid == null ? null : mState.pendingActivations.get(udid);
		if (code == null) {
			return;
		}
		String token = c.param("token");
		if (token == null) {
			throw new Fail(402, "activation-code-required");
		}
		if (!token.trim().equals(code)) {
			throw Fail.field("token", "invalid-activation-code", "This activation code is not valid");
		}
		mState.pendingActivations.remove(udid);
	}

	private void registerDevice(Call c) {
		c.user.pushToken = c.param("token");
	}

	// Preferences

	/**
	 * The preferences of a view; the weight and each measurement are the last ones recorded at or
	 * before timestamp (now if none).
	 */
	private void viewPreferences(Call c) throws Fail {
		writePreferences(c, c.param("view"));
	}

	/**
	 * Sets one preference, found by its predefined name or by group and name, after checking the
	 * value against its type and range. A weight or a measurement also goes into its records, at
	 * the timestamp given or now.
	 */
	private void updatePreference(Call c) throws Fail {
		String name = c.param("predefined") != null ? c.param("predefined") : c.require("name");
		String[] def = null;
		for (String[] p : PREFERENCES) {
			if (p[1].equals(name) && (c.param("group") == null || c.param("predefined") != null || p[0].equals(c.param("group")))) {
				def = p;
			}
		}
		if (def == null) {
			throw Fail.field(name, "unknown-preference", "There is no preference " + name);
		}
		String value = c.param("value");
		if (value != null) {
			value = checkValue(def, value);
		}
		if (value == null) {
			c.user.prefs.remove(name);
		} else {
			c.user.prefs.put(name, value);
		}
		if ("weight".equals(name) && value != null) {
			c.user.weights.put(c.time("timestamp", System.currentTimeMillis()), Float.parseFloat(value));
			c.user.prefs.put(name, String.valueOf(weightAt(c.user, System.currentTimeMillis())));
		}
		if ("measurements".equals(def[0]) && value != null) {
			c.user.measurements.computeIfAbsent(name, k -> new LinkedHashMap<>()).put(c.time("timestamp", System.currentTimeMillis()), Float.parseFloat(value));
		}
		writePreferences(c, c.param("view") != null ? c.param("view") : def[0]);
	}

	private String checkValue(String[] def, String value) throws Fail {
		switch (def[3]) {
		case "number":
			float f;
			try {
				f = Float.parseFloat(value.trim());
			} catch (NumberFormatException e) {
				throw Fail.field(def[1], "invalid-value", def[2] + " must be a number");
			}
			if ((def[5] != null && f < Float.parseFloat(def[5])) || (def[6] != null && f > Float.parseFloat(def[6]))) {
				throw Fail.field(def[1], "out-of-range", def[2] + " must be between " + def[5] + " and " + def[6]);
			}
			return Catalog.fmt(f);
		case "date":
			Long t = StandinServer.parseDate(value);
			if (t == null || ("birthday".equals(def[1]) && t > System.currentTimeMillis())) {
				throw Fail.field(def[1], "invalid-value", def[2] + " must be a valid date");
			}
			return StandinServer.formatDate(t);
		case "boolean":
			return String.valueOf("true".equalsIgnoreCase(value.trim()));
		case "list":
			for (String option : def[4].split("\\|")) {
				if (option.substring(0, option.indexOf(':')).equals(value.trim())) {
					return value.trim();
				}
			}
			throw Fail.field(def[1], "invalid-value", "Please choose one of the options for " + def[2]);
		default:
			return value;
		}
	}

	private void writePreferences(Call c, String view) throws Fail {
		String[] groups = view == null ? new String[] { "profile" } : VIEWS.containsKey(view) ? VIEWS.get(view) : new String[] { view };
		c.body.open("preference-group-list");
		for (String group : groups) {
			if (!GROUP_NAMES.containsKey(group)) {
				throw new Fail(404, "unknown-view");
			}
			c.body.open("preference-group", "name", group, "display-name", GROUP_NAMES.get(group), "title", GROUP_NAMES.get(group),
					"wizard-mode", "grouped", "writable", "true");
			c.body.open("preference-list");
			for (String[] p : PREFERENCES) {
				if (!p[0].equals(group)) {
					continue;
				}
				String value = c.user.prefs.get(p[1]);
				if ("weight".equals(p[1])) {
					Float weight = weightAt(c.user, c.time("timestamp", System.currentTimeMillis()));
					value = weight == null ? null : Catalog.fmt(weight);
				}
				if ("measurements".equals(p[0])) {
					Float measurement = recordAt(c.user.measurements.getOrDefault(p[1], Map.of()), c.time("timestamp", System.currentTimeMillis()));
					value = measurement == null ? null : Catalog.fmt(measurement);
				}
				if ("daily-calories".equals(p[1]) && value == null) {
					value = String.valueOf(calorieGoal(c.user));
				}
				c.body.open("preference", "name", p[1], "display-name", p[2], "title", p[2], "user-value", value, "data-type", p[3],
						"predefined-name", p[1], "writable", "true", "action", "none");
				if (p[7] != null) {
					c.body.element("description", p[7]);
				}
				if (p[4] != null) {
					c.body.open("preference-value-list");
					for (String option : p[4].split("\\|")) {
						c.body.leaf("preference-value", "value", option.substring(0, option.indexOf(':')), "display-name", option.substring(option.indexOf(':') + 1));
					}
					c.body.close();
				}
				if (p[5] != null) {
					c.body.open("constraint-list").element("constraint", p[5], "key", "min").element("constraint", p[6], "key", "max").close();
				}
				c.body.close();
			}
			c.body.close().close();
		}
		c.body.close();
	}

	/** The last weight recorded at or before the time, else the profile's weight, else null. */
	static Float weightAt(State.User user, long time) {
		Float weight = recordAt(user.weights, time);
		if (weight != null) {
			return weight;
		}
		String w = user.prefs.get("weight");
		return w == null ? null : Float.parseFloat(w);
	}

	/** The last of the records (time to value) at or before the time, or null. */
	private static Float recordAt(Map<Long, Float> records, long time) {
		Map.Entry<Long, Float> e = new TreeMap<>(records).floorEntry(time);
		return e == null ? null : e.getValue();
	}

	/**
	 * The daily calorie budget: the user's own, else the energy the body uses (Mifflin-St Jeor
	 * times the activity factor) less 500 kcal for each pound a week to lose (the weekly change,
	 * else the pace to the goal weight by the goal date, else 1 lb when losing); 2000 while the
	 * profile lacks data; never below 1200.
	 */
	static int calorieGoal(State.User user) {
		Map<String, String> p = user.prefs;
		if (p.get("daily-calories") != null) {
			return Math.round(Float.parseFloat(p.get("daily-calories")));
		}
		Float weight = weightAt(user, System.currentTimeMillis());
		Long birthday = StandinServer.parseDate(p.get("birthday"));
		if (weight == null || birthday == null || p.get("height") == null || p.get("gender") == null) {
			return 2000;
		}
		double kg = weight * 0.4536, cm = Float.parseFloat(p.get("height")) * 2.54;
		int age = LocalDate.ofEpochDay(birthday / StandinServer.DAY_MS).until(LocalDate.now(ZoneOffset.UTC)).getYears();
		double bmr = 10 * kg + 6.25 * cm - 5 * age + ("male".equals(p.get("gender")) ? 5 : -161);
		double factor = switch (p.getOrDefault("activity-level", "sedentary")) {
			case "somewhat-active" -> 1.375;
			case "active" -> 1.55;
			case "very-active" -> 1.725;
			default -> 1.2;
		};
		double perWeek = p.get("weekly-change") != null ? Double.parseDouble(p.get("weekly-change")) : "lose".equals(p.get("weight-goal")) ? 1 : 0;
		Long targetDate = StandinServer.parseDate(p.get("target-date"));
		if (p.get("weekly-change") == null && "lose".equals(p.get("weight-goal")) && targetDate != null && p.get("target-weight") != null) {
			// The pace that reaches the goal weight on the goal date, at most 2 lb a week.
			double weeks = Math.max(1, (targetDate - System.currentTimeMillis()) / (7.0 * StandinServer.DAY_MS));
			perWeek = Math.min(2, Math.max(0, (weight - Float.parseFloat(p.get("target-weight"))) / weeks));
		}
		return (int) Math.max(1200, Math.round(bmr * factor - 500 * perWeek));
	}

	// Users

	State.User newUser(String type) {
		State.User u = new State.User();
		u.id = mState.newId();
		u.type = type;
		u.created = System.currentTimeMillis();
		mState.users.put(u.id, u);
		return u;
	}

	State.User byEmail(String email) {
		for (State.User u : mState.users.values()) {
			if (u.email != null && u.password != null && u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
				return u;
			}
		}
		return null;
	}

	/**
	 * A user element. The email, zip code and unread counts are shown to the user alone; community
	 * stats and the viewer's relation to the user when asked for.
	 */
	void writeUser(Xml x, State.User u, State.User viewer, boolean stats) {
		boolean self = viewer != null && viewer.id.equals(u.id);
		x.open("user", "id", u.id, "type", u.type, "created", StandinServer.formatDate(u.created), "nick", u.nickname,
				"full-name", u.nickname, "avatar", u.image, "bio", u.bio, "registered", String.valueOf(!"guest".equals(u.type)),
				"email", self ? u.email : null, "zipcode", self ? u.zipcode : null,
				"unread-chats", self ? mServer.community().unreadChats(u) : null,
				"unread-messages", self ? mServer.community().unreadMessages(u) : null);
		if (stats) {
			mServer.community().writeStats(x, u);
		}
		mServer.community().writeInfo(x, "user", u.id, viewer);
		x.close();
	}

	/** The address that confirms the user's email: confirm/<user id>/<signature of both>. */
	private String confirmLink(State.User user) {
		return mServer.getBaseUrl() + "confirm/" + user.id + "/" + mServer.sign("confirm:" + user.id + ":" + user.email).replaceAll("[^A-Za-z0-9]", "");
	}

	/** Opening a confirmation link (GET confirm/...) confirms the address; true if the link was valid. */
	boolean confirm(String path) {
		String[] parts = path.split("/");
		State.User user = parts.length == 3 ? mState.users.get(parts[1]) : null;
		if (user == null || !confirmLink(user).endsWith(path)) {
			return false;
		}
		user.emailConfirmed = true;
		return true;
	}

	void mail(String to, String subject, String body) {
		State.Mail m = new State.Mail();
		m.to = to;
		m.subject = subject;
		m.body = body;
		m.sent = System.currentTimeMillis();
		mState.outbox.add(m);
	}

	private static Fail exists(String field) {
		Fail f = new Fail(409, "user-exists");
		f.errors.add(new String[] { "409", field, "An account with this email address already exists" });
		return f;
	}

	private static String checkEmail(String email, String field) throws Fail {
		if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw Fail.field(field, "invalid-email", "Please enter a valid email address");
		}
		return email.trim().toLowerCase(Locale.US);
	}

	private static void checkPassword(String password, String field) throws Fail {
		if (password == null || password.length() < 6) {
			throw Fail.field(field, "invalid-password", "The password needs at least 6 characters");
		}
	}

	private static String nickProblem(String nickname) {
		if (nickname == null || nickname.length() < 3 || nickname.length() > 20) {
			return "A nickname has 3 to 20 characters";
		}
		if (!nickname.matches("[A-Za-z0-9_.-]+")) {
			return "A nickname may have letters, digits, dots, dashes and underscores only";
		}
		return null;
	}

	private boolean nickTaken(String nickname, State.User self) {
		for (State.User u : mState.users.values()) {
			if (u != self && nickname.equalsIgnoreCase(u.nickname)) {
				return true;
			}
		}
		return false;
	}
}

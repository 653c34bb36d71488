// Stand-in for the app's backend server: everything it stores, kept in memory and saved as JSON.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's stored data. Plain fields, so Gson saves and loads it as it is.
 */
final class State {
	long nextId = 1000;
	Map<String, User> users = new LinkedHashMap<>();
	Map<String, Session> sessions = new LinkedHashMap<>();
	/** Udid to the guest user of that device. */
	Map<String, String> guests = new LinkedHashMap<>();
	/** Devices that have to be activated before they may log in, and their activation tokens. */
	Map<String, String> pendingActivations = new LinkedHashMap<>();
	/** Store receipt (purchase token) to the user who claimed it. */
	Map<String, String> receipts = new LinkedHashMap<>();
	List<Catalog.ProductRecord> userProducts = new ArrayList<>();
	Map<String, ItemList> lists = new LinkedHashMap<>();
	List<ProductView> views = new ArrayList<>();
	List<Post> posts = new ArrayList<>();
	List<Relation> relations = new ArrayList<>();
	List<Chat> chats = new ArrayList<>();
	List<Message> messages = new ArrayList<>();
	/** Mail the server "sent" (password resets, confirmations, journal exports). */
	List<Mail> outbox = new ArrayList<>();
	List<String> events = new ArrayList<>();
	/** Lowest app version (the number in the agent string) served; older ones get result 505. */
	int minimumVersion = 0;

	String newId() {
		return String.valueOf(++nextId);
	}

	static final class User {
		String id, type, email, password, nickname, zipcode, bio, image, udid, externalId;
		long created;
		boolean emailConfirmed, blocked, premium, playPass;
		String appBundlesStatus;
		Double latitude, longitude;
		String pushToken;
		/** Preference values by name. */
		Map<String, String> prefs = new LinkedHashMap<>();
		/** Weight records, time (ms) to weight, for the journal's current weight of a day. */
		Map<Long, Float> weights = new LinkedHashMap<>();
		/** Measurement records, name to time (ms) to value, for the measurements of a day. */
		Map<String, Map<Long, Float>> measurements = new LinkedHashMap<>();
	}

	static final class Session {
		String id, userId;
		long expires;
	}

	static final class ItemList {
		String id, ownerId, type, name;
		boolean editable;
		long created;
		List<Item> items = new ArrayList<>();
	}

	static final class Item {
		String id, type, text, objectType, objectId, predefined, image;
		long timestamp, created;
		Map<String, String> meta = new LinkedHashMap<>();
	}

	static final class ProductView {
		String userId, productId, reason;
		long timestamp;
	}

	static final class Post {
		String id, userId, objectType, objectId, body, image, view;
		long created;
	}

	static final class Relation {
		String userId, objectType, objectId, type, value;
		long created;
	}

	static final class Chat {
		String id, type, title;
		long created, updated;
		List<Participant> participants = new ArrayList<>();
	}

	static final class Participant {
		String userId;
		boolean active = true;
		long joined, left, muteUntil, lastRead;
	}

	static final class Message {
		String id, userId, subject, body, from, icon, state;
		long created;
	}

	static final class Mail {
		String to, subject, body;
		long sent;
	}
}

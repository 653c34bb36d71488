// Stand-in for the app's backend server: community posts and comments, votes, follows, flags and
// blocks, relation lists, daily tips, chats, inbox messages and feeds.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.StandinServer.Call;
import standin.StandinServer.Fail;

final class Community {

	/** The staff's daily tips; each day shows the next one. */
	static final String[] TIPS = {
		"Drink a glass of water before each meal: it helps you notice when you are full.",
		"Fill half your plate with vegetables at lunch and dinner.",
		"Read the serving size first: the numbers on a label are for one serving only.",
		"Plan tomorrow's snacks tonight, and pick ones with fiber or protein.",
		"A short walk after dinner helps digestion and adds to your daily activity.",
		"Swap sugary drinks for sparkling water with a slice of lemon.",
		"Eat slowly: it takes about twenty minutes to feel full.",
	};

	private final StandinServer mServer;
	private final State mState;

	Community(StandinServer server) {
		mServer = server;
		mState = server.state;
		server.on("fdct/community/view/posts/", true, this::posts);
		server.on("fdct/community/view/post/", true, this::viewPost);
		server.on("fdct/community/add/post/", true, this::addPost);
		server.on("fdct/community/delete/post/", true, this::deletePost);
		server.on("fdct/community/event/view/", true, this::viewPostEvent);
		server.on("fdct/community/update/relation/", true, this::updateRelation);
		server.on("fdct/community/view/relations/", true, this::relations);
		server.on("fdct/product/view/comments/", true, this::productComments);
		server.on("fdct/product/update/comment/", true, this::productComment);
		server.on("fdct/product/update/vote/", true, this::productVote);
		server.on("fdct/chat/view/chats/", true, this::chats);
		server.on("fdct/chat/view/chat/", true, this::chat);
		server.on("fdct/chat/event/read/", true, this::chatRead);
		server.on("fdct/chat/mute/chat/", true, this::muteChat);
		server.on("fdct/chat/unmute/chat/", true, this::muteChat);
		server.on("fdct/chat/remove/participant/", true, this::removeParticipant);
		server.on("fdct/message/view/messages/", true, this::messages);
		server.on("fdct/message/view/message/", true, this::message);
		server.on("fdct/message/delete/message/", true, this::messageState);
		server.on("fdct/message/event/read/", true, this::messageState);
		server.on("fdct/message/event/action/", true, this::messageState);
		server.on("fdct/feed/view/feeds/", true, this::feed);
		server.on("fdct/feed/view/feed/", true, this::feed);
	}

	// Relations and counts

	private State.Relation relation(String userId, String objectType, String objectId, String type) {
		for (State.Relation r : mState.relations) {
			if (r.userId.equals(userId) && r.objectType.equals(objectType) && r.objectId.equals(objectId) && r.type.equals(type)) {
				return r;
			}
		}
		return null;
	}

	private int count(String objectType, String objectId, String type, String value) {
		int n = 0;
		for (State.Relation r : mState.relations) {
			if (r.objectType.equals(objectType) && r.objectId.equals(objectId) && r.type.equals(type) && (value == null || value.equals(r.value))) {
				n++;
			}
		}
		return n;
	}

	/** The posts on an object: comments of a product or post, messages of a chat. */
	private List<State.Post> postsOn(String objectType, String objectId) {
		List<State.Post> out = new ArrayList<>();
		for (State.Post p : mState.posts) {
			if (objectType.equals(p.objectType) && objectId.equals(p.objectId)) {
				out.add(p);
			}
		}
		return out;
	}

	/** Votes, follows and posts of an object, and what the viewer did to it. */
	void writeInfo(Xml x, String type, String id, State.User viewer) {
		x.open("community-info", "type", type, "id", id, "num-vote-positive", count(type, id, "vote", "positive"),
				"num-vote-negative", count(type, id, "vote", "negative"), "num-follow", count(type, id, "follow", null),
				"num-posts", postsOn(type, id).size());
		if (viewer != null) {
			State.Relation vote = relation(viewer.id, type, id, "vote");
			x.leaf("user-community-values", "vote", vote == null ? "none" : vote.value,
					"flag", String.valueOf(relation(viewer.id, type, id, "flag") != null),
					"follow", String.valueOf(relation(viewer.id, type, id, "follow") != null),
					"block", String.valueOf(relation(viewer.id, type, id, "block") != null));
		}
		x.close();
	}

	/** The user's chats with posts they have not read. */
	int unreadChats(State.User user) {
		int n = 0;
		for (State.Chat chat : chatsOf(user)) {
			for (State.Participant p : chat.participants) {
				n += p.userId.equals(user.id) && unreadPosts(chat, p) > 0 ? 1 : 0;
			}
		}
		return n;
	}

	/** The posts of the others in the chat since the participant last read it. */
	private int unreadPosts(State.Chat chat, State.Participant p) {
		int n = 0;
		for (State.Post post : postsOn("chat", chat.id)) {
			n += post.created > p.lastRead && !post.userId.equals(p.userId) ? 1 : 0;
		}
		return n;
	}

	int unreadMessages(State.User user) {
		int n = 0;
		for (State.Message m : messagesOf(user)) {
			n += "unread".equals(m.state) ? 1 : 0;
		}
		return n;
	}

	/** How many users the user follows, and how many posts they wrote. */
	void writeStats(Xml x, State.User user) {
		int following = 0, posts = 0;
		for (State.Relation r : mState.relations) {
			following += r.userId.equals(user.id) && "user".equals(r.objectType) && "follow".equals(r.type) ? 1 : 0;
		}
		for (State.Post p : mState.posts) {
			posts += p.userId.equals(user.id) ? 1 : 0;
		}
		x.leaf("community-stats", "num-follow-users", following, "num-posts", posts);
	}

	/**
	 * relation: vote (value positive, negative or delete), follow and block (value delete undoes
	 * them) or flag, on a product, post or user.
	 */
	private void updateRelation(Call c) throws Fail {
		String type = c.require("objecttype");
		String id = c.require("objectid");
		String relation = c.require("relation");
		String value = c.param("value");
		if (object(type, id) == null) {
			throw new Fail(404, "object-not-found");
		}
		if (!relation.matches("vote|follow|flag|block")) {
			throw Fail.field("relation", "invalid-relation", "Unknown relation " + relation);
		}
		if ("vote".equals(relation) && (value == null || !value.matches("positive|negative|delete|none"))) {
			throw Fail.field("value", "invalid-value", "A vote is positive, negative or delete");
		}
		if ("user".equals(type) && id.equals(c.user.id) && !"vote".equals(relation)) {
			throw Fail.field("objectid", "self-relation", "You can't " + relation + " yourself");
		}
		State.Relation r = relation(c.user.id, type, id, relation);
		if ("delete".equals(value) || "none".equals(value)) {
			mState.relations.remove(r);
			return;
		}
		if (r == null) {
			r = new State.Relation();
			r.userId = c.user.id;
			r.objectType = type;
			r.objectId = id;
			r.type = relation;
			mState.relations.add(r);
		}
		r.value = value;
		r.created = System.currentTimeMillis();
	}

	/**
	 * Relations of one kind: those of a user (userid: whom they follow) or those on an object
	 * (who voted for it or follows it), each with the user and the object.
	 */
	private void relations(Call c) throws Fail {
		String type = c.require("relation");
		String userId = c.param("userid");
		String objectType = c.param("objecttype");
		String objectId = c.param("objectid");
		String value = c.param("value");
		List<State.Relation> found = new ArrayList<>();
		for (int i = mState.relations.size() - 1; i >= 0; i--) {
			State.Relation r = mState.relations.get(i);
			if (r.type.equals(type) && (userId == null || r.userId.equals(userId)) && (objectType == null || r.objectType.equals(objectType))
					&& (objectId == null || r.objectId.equals(objectId)) && (value == null || value.equals(r.value))) {
				found.add(r);
			}
		}
		c.body.open("community-relation-list", "count", found.size());
		for (State.Relation r : Catalog.page(found, c)) {
			c.body.open("community-relation", "user-id", r.userId, "object-type", r.objectType, "object-id", r.objectId, "type", r.type, "value", r.value);
			State.User user = mState.users.get(r.userId);
			if (user != null) {
				c.body.open("relation-user");
				accounts().writeUser(c.body, user, c.user, false);
				c.body.close();
			}
			c.body.open("relation-object", "type", r.objectType);
			writeObject(c, r.objectType, r.objectId);
			c.body.close().close();
		}
		c.body.close();
	}

	private Object object(String type, String id) {
		switch (type) {
		case "product": return mServer.catalog.byId(id);
		case "post": return post(id);
		case "user": return mState.users.get(id);
		case "chat": return chatById(id);
		default: return null;
		}
	}

	private void writeObject(Call c, String type, String id) {
		Object o = object(type, id);
		if (o instanceof Catalog.ProductRecord) {
			mServer.catalog.writeProduct(c.body, (Catalog.ProductRecord) o, c.user, null);
		} else if (o instanceof State.Post) {
			writePost(c, (State.Post) o, false);
		} else if (o instanceof State.User) {
			accounts().writeUser(c.body, (State.User) o, c.user, false);
		}
	}

	private Accounts accounts() {
		return mServer.accounts();
	}

	// Posts

	State.Post post(String id) {
		for (State.Post p : mState.posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** A post with its author, its counts and, when asked, the object it was written on. */
	private void writePost(Call c, State.Post p, boolean withRootObject) {
		State.User author = mState.users.get(p.userId);
		c.body.open("post", "id", p.id, "created", StandinServer.formatDate(p.created), "object-type", p.objectType, "object-id", p.objectId,
				"image", p.image, "thumbnail", p.image, "staff", String.valueOf(author != null && "staff".equals(author.type)));
		c.body.element("post-body", p.body);
		if (author != null) {
			accounts().writeUser(c.body, author, c.user, false);
		}
		writeInfo(c.body, "post", p.id, c.user);
		if (withRootObject && p.objectType != null && !"chat".equals(p.objectType) && object(p.objectType, p.objectId) != null) {
			c.body.open("root-object", "type", p.objectType);
			writeObject(c, p.objectType, p.objectId);
			c.body.close();
		}
		c.body.close();
	}

	private boolean blocked(State.User viewer, State.Post p) {
		return relation(viewer.id, "user", p.userId, "block") != null || relation(viewer.id, "post", p.id, "block") != null;
	}

	/**
	 * Posts by query: popular (most votes and replies), recent, user (the user's own, or userid's),
	 * staff (the daily tip of the day of timestamp); or the posts on an object (objecttype and
	 * objectid); narrowed by a search text. Posts of users the viewer blocked are left out.
	 */
	private void posts(Call c) throws Fail {
		String query = c.param("query");
		String objectType = c.param("objecttype");
		String objectId = c.param("objectid");
		String search = c.param("search") == null ? null : c.param("search").toLowerCase(Locale.US);
		String userId = c.param("userid") != null ? c.param("userid") : "user".equals(query) ? c.user.id : null;
		if ("staff".equals(query)) {
			dailyTip(c.time("timestamp", System.currentTimeMillis()));
		}
		if ("chat".equals(objectType)) {
			participant(c, objectId);
		}
		List<State.Post> found = new ArrayList<>();
		for (State.Post p : mState.posts) {
			boolean onObject = objectType == null ? (p.objectType == null || "staff".equals(query)) : objectType.equals(p.objectType) && p.objectId.equals(objectId);
			boolean byUser = userId == null || userId.equals(p.userId);
			boolean staff = !"staff".equals(query) || ("daily-tip".equals(p.view)
					&& p.created / StandinServer.DAY_MS == c.time("timestamp", System.currentTimeMillis()) / StandinServer.DAY_MS);
			boolean matches = search == null || String.valueOf(p.body).toLowerCase(Locale.US).contains(search);
			if (onObject && byUser && staff && matches && !blocked(c.user, p)) {
				found.add(p);
			}
		}
		boolean ascending = "ascending".equals(c.param("sort"));
		found.sort(Comparator.comparingLong((State.Post p) -> ascending ? p.created : -p.created));
		if ("popular".equals(query)) {
			found.sort(Comparator.comparingInt((State.Post p) -> -(count("post", p.id, "vote", "positive") + postsOn("post", p.id).size())));
		}
		c.body.open("post-list", "count", found.size());
		for (State.Post p : Catalog.page(found, c)) {
			writePost(c, p, c.flag("rootobject"));
		}
		c.body.close();
	}

	/** The staff post of the day's tip, made the first time the day is asked for. */
	private void dailyTip(long time) {
		long day = time / StandinServer.DAY_MS;
		String id = "tip-" + day;
		if (post(id) == null) {
			State.Post p = new State.Post();
			p.id = id;
			p.userId = staff().id;
			p.view = "daily-tip";
			p.body = TIPS[(int) Math.floorMod(day, (long) TIPS.length)];
			p.created = day * StandinServer.DAY_MS + StandinServer.DAY_MS / 4;
			mState.posts.add(p);
		}
	}

	private State.User staff() {
		for (State.User u : mState.users.values()) {
			if ("staff".equals(u.type)) {
				return u;
			}
		}
		State.User u = accounts().newUser("staff");
		u.nickname = "Coach";
		u.bio = "The app's nutrition coach.";
		return u;
	}

	private void viewPost(Call c) throws Fail {
		State.Post p = post(c.require("postid"));
		if (p == null || blocked(c.user, p)) {
			throw new Fail(404, "post-not-found");
		}
		writePost(c, p, true);
	}

	private void viewPostEvent(Call c) throws Fail {
		if (post(c.require("postid")) == null) {
			throw new Fail(404, "post-not-found");
		}
	}

	/** A new post: a discussion (no object), a reply to a post, a comment on a product, or a chat message. */
	private void addPost(Call c) throws Fail {
		String body = c.param("body");
		if (body == null && c.image == null) {
			throw Fail.field("body", "empty-post", "Please write something");
		}
		String type = c.param("objecttype");
		String id = c.param("objectid");
		if (type != null && object(type, id) == null) {
			throw new Fail(404, "object-not-found");
		}
		if ("chat".equals(type)) {
			State.Participant me = participant(c, id);
			State.Chat chat = chatById(id);
			chat.updated = System.currentTimeMillis();
			me.lastRead = chat.updated;
		}
		State.Post p = new State.Post();
		p.id = mState.newId();
		p.userId = c.user.id;
		p.objectType = type;
		p.objectId = id;
		p.body = body;
		p.view = c.param("view");
		p.created = System.currentTimeMillis();
		if (c.image != null) {
			p.image = mServer.storeImage(c.image);
		}
		mState.posts.add(p);
		writePost(c, p, false);
	}

	private void deletePost(Call c) throws Fail {
		State.Post p = post(c.require("postid"));
		if (p == null) {
			throw new Fail(404, "post-not-found");
		}
		if (!p.userId.equals(c.user.id)) {
			throw new Fail(403, "not-owner");
		}
		mState.posts.removeIf(r -> r == p || ("post".equals(r.objectType) && p.id.equals(r.objectId)));
		mState.relations.removeIf(r -> "post".equals(r.objectType) && p.id.equals(r.objectId));
	}

	// The product comments of the older screens

	private void productComments(Call c) throws Fail {
		String productId = c.require("productid");
		List<State.Post> comments = postsOn("product", productId);
		comments.removeIf(p -> blocked(c.user, p));
		comments.sort(Comparator.comparingLong((State.Post p) -> -p.created));
		c.body.open("comment-list", "count", comments.size());
		for (State.Post p : Catalog.page(comments, c)) {
			State.User author = mState.users.get(p.userId);
			State.Relation vote = author == null ? null : relation(author.id, "product", productId, "vote");
			c.body.element("comment", p.body, "id", p.id, "product-id", productId, "time", StandinServer.formatDate(p.created),
					"user-nick", author == null ? null : author.nickname, "user-vote", vote == null ? "none" : vote.value,
					"user-avatar", author == null ? null : author.image, "staff", String.valueOf(author != null && "staff".equals(author.type)));
		}
		c.body.close();
	}

	private void productComment(Call c) throws Fail {
		c.params.put("objecttype", "product");
		c.params.put("objectid", c.require("productid"));
		c.params.put("body", c.require("comment"));
		addPost(c);
	}

	private void productVote(Call c) throws Fail {
		c.params.put("objecttype", "product");
		c.params.put("objectid", c.require("productid"));
		c.params.put("relation", "vote");
		c.params.put("value", c.require("vote"));
		updateRelation(c);
	}

	// Chats

	private State.Chat chatById(String id) {
		for (State.Chat chat : mState.chats) {
			if (chat.id.equals(id)) {
				return chat;
			}
		}
		return null;
	}

	private State.Participant participant(Call c, String chatId) throws Fail {
		State.Chat chat = chatId == null ? null : chatById(chatId);
		if (chat != null) {
			for (State.Participant p : chat.participants) {
				if (p.userId.equals(c.user.id) && p.active) {
					return p;
				}
			}
		}
		throw new Fail(404, "chat-not-found");
	}

	/** Every user has a chat with the coach, opened with a welcome message the first time. */
	private List<State.Chat> chatsOf(State.User user) {
		List<State.Chat> out = new ArrayList<>();
		boolean hasCoach = false;
		for (State.Chat chat : mState.chats) {
			for (State.Participant p : chat.participants) {
				if (p.userId.equals(user.id)) {
					hasCoach |= "coach".equals(chat.type);
					if (p.active) {
						out.add(chat);
					}
				}
			}
		}
		if (!hasCoach && !"staff".equals(user.type)) {
			State.Chat chat = new State.Chat();
			chat.id = mState.newId();
			chat.type = "coach";
			chat.title = "Your coach";
			chat.created = chat.updated = System.currentTimeMillis();
			for (State.User u : new State.User[] { staff(), user }) {
				State.Participant p = new State.Participant();
				p.userId = u.id;
				p.joined = chat.created;
				chat.participants.add(p);
			}
			mState.chats.add(chat);
			State.Post welcome = new State.Post();
			welcome.id = mState.newId();
			welcome.userId = staff().id;
			welcome.objectType = "chat";
			welcome.objectId = chat.id;
			welcome.body = "Hi" + (user.nickname == null ? "" : " " + user.nickname) + "! Ask me anything about food and your goals.";
			welcome.created = chat.created;
			mState.posts.add(welcome);
			out.add(chat);
		}
		return out;
	}

	private void writeChat(Call c, State.Chat chat, boolean lastPost) {
		int active = 0;
		for (State.Participant p : chat.participants) {
			active += p.active ? 1 : 0;
		}
		c.body.open("chat", "id", chat.id, "type", chat.type, "title", chat.title, "created", StandinServer.formatDate(chat.created),
				"updated", StandinServer.formatDate(chat.updated), "total-participant-count", chat.participants.size(), "active-participant-count", active);
		List<State.Post> posts = postsOn("chat", chat.id);
		c.body.open("chat-participant-list");
		for (State.Participant p : chat.participants) {
			c.body.open("chat-participant", "user-id", p.userId, "active", String.valueOf(p.active), "join-ts", StandinServer.formatDate(p.joined),
					"leave-ts", StandinServer.formatDate(p.left), "mute-until-ts", p.muteUntil > System.currentTimeMillis() ? StandinServer.formatDate(p.muteUntil) : null,
					"unread-post-count", unreadPosts(chat, p));
			State.User u = mState.users.get(p.userId);
			if (u != null) {
				accounts().writeUser(c.body, u, c.user, false);
			}
			c.body.close();
		}
		c.body.close();
		if (lastPost && !posts.isEmpty()) {
			c.body.open("post-list");
			writePost(c, posts.get(posts.size() - 1), false);
			c.body.close();
		}
		c.body.close();
	}

	private void chats(Call c) {
		List<State.Chat> chats = chatsOf(c.user);
		chats.sort(Comparator.comparingLong((State.Chat ch) -> "ascending".equals(c.param("sort")) ? ch.updated : -ch.updated));
		c.body.open("chat-list", "count", chats.size());
		for (State.Chat chat : Catalog.page(chats, c)) {
			writeChat(c, chat, c.flag("lastpost"));
		}
		c.body.close();
	}

	private void chat(Call c) throws Fail {
		chatsOf(c.user);
		participant(c, c.require("chatid"));
		writeChat(c, chatById(c.param("chatid")), c.flag("lastpost"));
	}

	private void chatRead(Call c) throws Fail {
		participant(c, c.require("chatid")).lastRead = System.currentTimeMillis();
	}

	/** Mutes the chat until timestamp (mute), or unmutes it (unmute: no timestamp). */
	private void muteChat(Call c) throws Fail {
		State.Participant me = participant(c, c.require("chatid"));
		long until = c.time("timestamp", 0);
		if (c.path.contains("/mute/") && until <= System.currentTimeMillis()) {
			throw Fail.field("timestamp", "invalid-value", "The mute must end in the future");
		}
		me.muteUntil = c.path.contains("/mute/") ? until : 0;
	}

	/** Leaves the chat (no userid, or one's own), which archives it for the user. */
	private void removeParticipant(Call c) throws Fail {
		State.Participant me = participant(c, c.require("chatid"));
		String other = c.param("userid");
		if (other != null && !other.equals(c.user.id)) {
			throw new Fail(403, "not-allowed");
		}
		me.active = false;
		me.left = System.currentTimeMillis();
	}

	// Inbox messages

	/** The user's messages, newest first; a welcome message is the first one. */
	private List<State.Message> messagesOf(State.User user) {
		List<State.Message> out = new ArrayList<>();
		boolean welcomed = false;
		for (State.Message m : mState.messages) {
			if (m.userId.equals(user.id)) {
				welcomed = true;
				if (!"deleted".equals(m.state)) {
					out.add(0, m);
				}
			}
		}
		if (!welcomed) {
			State.Message m = new State.Message();
			m.id = mState.newId();
			m.userId = user.id;
			m.subject = "Welcome!";
			m.body = "Scan a product to see its grade, and track your meals in the journal to stay on budget.";
			m.from = "The Nutrition team";
			m.icon = "info";
			m.state = "unread";
			m.created = System.currentTimeMillis();
			mState.messages.add(m);
			out.add(m);
		}
		return out;
	}

	private void writeMessage(Call c, State.Message m) {
		c.body.open("user-message", "message-id", m.id, "created", StandinServer.formatDate(m.created), "state", m.state);
		c.body.open("message", "icon", m.icon);
		c.body.element("message-subject", m.subject);
		c.body.leaf("message-from", "display-address", m.from);
		c.body.element("message-body", m.body, "summery", m.body.length() > 60 ? m.body.substring(0, 60) + "..." : m.body);
		c.body.leaf("message-share", "sharable", "false");
		c.body.close().close();
	}

	private void messages(Call c) {
		List<State.Message> all = messagesOf(c.user);
		c.body.open("user-message-list", "count", all.size(), "unread-count", unreadMessages(c.user));
		for (State.Message m : Catalog.page(all, c)) {
			writeMessage(c, m);
		}
		c.body.close();
	}

	private State.Message messageById(Call c) throws Fail {
		String id = c.require("messageid");
		for (State.Message m : messagesOf(c.user)) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		throw new Fail(404, "message-not-found");
	}

	private void message(Call c) throws Fail {
		writeMessage(c, messageById(c));
	}

	/** Delete marks the message deleted, read marks it read; an action event only needs the message to exist. */
	private void messageState(Call c) throws Fail {
		State.Message m = messageById(c);
		if (c.path.contains("/delete/")) {
			m.state = "deleted";
		} else if (c.path.contains("/read/")) {
			m.state = "read";
		}
	}

	// Feeds

	/** The community feed: the newest discussions since the time asked for. */
	private void feed(Call c) throws Fail {
		if (c.param("feedid") != null && !"community".equals(c.param("feedid"))) {
			throw new Fail(404, "feed-not-found");
		}
		long since = c.time("timestamp", 0);
		List<State.Post> posts = new ArrayList<>();
		for (State.Post p : mState.posts) {
			if (p.objectType == null && p.created >= since && !blocked(c.user, p)) {
				posts.add(0, p);
			}
		}
		c.body.open("feed", "id", "community", "title", "Community", "time", StandinServer.formatDate(System.currentTimeMillis()));
		if (!c.path.contains("/feeds/") || c.flag("items")) {
			c.body.open("feed-item-list");
			for (State.Post p : Catalog.page(posts, c)) {
				c.body.open("feed-item", "id", p.id, "type", "post", "title", p.body, "time", StandinServer.formatDate(p.created));
				writePost(c, p, false);
				c.body.close();
			}
			c.body.close();
		}
		c.body.close();
	}
}

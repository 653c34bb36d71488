// Stand-in for the app's backend server: a small writer for the fdct XML replies.
package standin;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes elements in the fdct namespace. Names without a prefix get "fdct:". Attributes are given
 * as name/value pairs; a null value leaves that attribute out.
 */
final class Xml {
	private final StringBuilder mOut = new StringBuilder();
	private final Deque<String> mOpen = new ArrayDeque<>();

	Xml open(String name, Object... attrs) {
		String qName = name.contains(":") ? name : "fdct:" + name;
		mOut.append('<').append(qName);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				mOut.append(' ').append(attrs[i]).append("=\"").append(escape(String.valueOf(attrs[i + 1]))).append('"');
			}
		}
		mOut.append('>');
		mOpen.push(qName);
		return this;
	}

	Xml text(String text) {
		if (text != null) {
			mOut.append(escape(text));
		}
		return this;
	}

	Xml close() {
		mOut.append("</").append(mOpen.pop()).append('>');
		return this;
	}

	/** An element with only attributes. */
	Xml leaf(String name, Object... attrs) {
		return open(name, attrs).close();
	}

	/** An element with text content. */
	Xml element(String name, String text, Object... attrs) {
		return open(name, attrs).text(text).close();
	}

	/** Appends what another writer wrote. */
	Xml append(Xml other) {
		mOut.append(other.mOut);
		return this;
	}

	@Override
	public String toString() {
		return mOut.toString();
	}

	static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}

/*
 * init reads the three path segments after /share/, and executing the link starts the screen's
 * share sequence with them.
 */
package com.dordalin.android.lib.common.util.fdct;

/**
 * fdct://localhost/share/&lt;share type&gt;/&lt;object type&gt;/&lt;object reference&gt;: shares an
 * object through the server's share template for it.
 */
public class FdctShareUrl extends FdctSchemaUrl
{
	private static final String PATH_PREFIX = "/share/";

	public static boolean isPathMatch(String path) {
		return path.startsWith(PATH_PREFIX);
	}

	private String mShareType = null;
	private String mObjectType = null;
	private String mObjectReference = null;

	@Override
	protected boolean init() {
		// "/share/a/b/c" splits to ["", "share", "a", "b", "c"].
		String[] parts = getPath().split("/");
		// With fewer than five parts a segment is missing. split drops trailing empty strings, so
		// "/share/a/b/" gives four parts and is refused. Extra segments are ignored, and an empty
		// middle segment such as "/share//b/c" is accepted as "".
		if (parts.length < 5) {
			return false;
		}

		mShareType = parts[2];
		mObjectType = parts[3];
		mObjectReference = parts[4];
		return true;
	}

	public String getShareType() {
		return mShareType;
	}

	public String getObjectType() {
		return mObjectType;
	}

	public String getObjectReference() {
		return mObjectReference;
	}

	@Override
	protected boolean executeInternal() {
		// The share helper follows the template reply itself.
		getActivity().startShareSequence(mShareType, mObjectType, mObjectReference, null);
		// False tells the caller that no reply is awaited through this link, so setRequest is
		// never called here.
		return false;
	}
}

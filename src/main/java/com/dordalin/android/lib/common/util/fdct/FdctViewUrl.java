/*
 * Handles view URLs: the segment after "/view/" names a part of the home screen, which is looked
 * up in a fixed table and opened by starting the home activity with that action, or with none.
 * isPathMatch selects this handler by path prefix. init must run before executeInternal, since it
 * stores the name that getHomeAction reads.
 */
package com.dordalin.android.lib.common.util.fdct;

import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * fdct://localhost/view/&lt;name&gt;: opens a part of the home screen. "home", and any name not
 * known here (such as a campaign id), opens home as it is.
 */
public class FdctViewUrl extends FdctSchemaUrl
{
	private static final String PATH_PREFIX = "/view/";

	/**
	 * Pairs of view name and action, searched in order and compared without case, so "Scanner" and
	 * "scanner" both open the scanner.
	 */
	private static final String[][] VIEW_ACTIONS = {
		{"home-ftu", HomeActivity.ACTION_RUN_FTU_FLOW},
		{"scanner", HomeActivity.ACTION_OPEN_SCANNER},
		{"journal", HomeActivity.ACTION_OPEN_HEALTH_TRACKER_SCREEN},
		{"journal-menu", HomeActivity.ACTION_OPEN_HEALTH_TRACKER_SCREEN_MENU},
		{"tips", HomeActivity.ACTION_OPEN_DAILY_TIPS},
		{"discussions", HomeActivity.ACTION_OPEN_DISCUSSIONS},
		{"store", HomeActivity.ACTION_OPEN_UPGRADE_SCREEN},
		{"menu", HomeActivity.ACTION_OPEN_SIDE_MENU},
	};

	public static boolean isPathMatch(String path) {
		return path.startsWith(PATH_PREFIX);
	}

	private String mViewName = null;

	@Override
	protected boolean init() {
		// "/view/home/" splits to ["", "view", "home"].
		String[] parts = getPath().split("/");
		// Example: "/view/journal-menu" gives "journal-menu". "/view/" splits to ["", "view"]
		// because split drops trailing empty strings, so it falls back to "home".
		mViewName = (parts.length > 2) ? parts[2] : "home";
		return true;
	}

	/**
	 * The home screen action for the view, or null for home as it is.
	 */
	public String getHomeAction() {
		for (String[] viewAction : VIEW_ACTIONS) {
			if (viewAction[0].equalsIgnoreCase(mViewName)) {
				return viewAction[1];
			}
		}
		return null;
	}

	@Override
	protected boolean executeInternal() {
		String action = getHomeAction();
		if (action == null) {
			ActivityUtil.startHomeActivity(getActivity());
		} else {
			ActivityUtil.startHomeActivity(getActivity(), action);
		}
		return false;
	}
}

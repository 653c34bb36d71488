/*
 * Keeps the ids of posts the user blocked as a string set in a private SharedPreferences file of
 * the application, and strips those posts from CommunityPostsData replies. The listener of a block
 * is told after the id has been handed to the preferences. Reporting a user only builds a support
 * mail text and passes it to SupportHelper.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityPostsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The user's own moderation: posts they block are kept in a list on the device and left out of
 * every post list; a user they report is reported to support by mail.
 */
public class ContentModerationHelper {

    private static final String PREFERENCES_NAME = "content-moderation";
    private static final String KEY_BLOCKED_POSTS = "blocked-posts";

    public interface IPostBlockedListener {
        void onPostBlocked(CommunityPost post);
    }

    /**
     * Adds the post to the blocked list, then tells the listener.
     */
    public static void blockCommunityPost(Context context, CommunityPost post, IPostBlockedListener listener) {
        SharedPreferences preferences = getPreferences(context);
        // The stored set is copied before the id is added, because the set that getStringSet
        // returns must not be changed in place, and a change made there is not saved reliably.
        Set<String> blocked = new HashSet<String>(preferences.getStringSet(KEY_BLOCKED_POSTS, new HashSet<String>()));
        blocked.add(post.getPostId());
        // apply() writes to disk in the background, so the listener runs before the write has
        // finished, though later reads in this process already see the new set.
        preferences.edit().putStringSet(KEY_BLOCKED_POSTS, blocked).apply();

        if (listener != null) {
            listener.onPostBlocked(post);
        }
    }

    /**
     * Removes blocked posts from a post list reply, in place. Other replies are left alone.
     */
    public static void filterBlockedCommunityPostsSync(Context context, ServiceResponse response) {
        if (response == null || !(response.getData() instanceof CommunityPostsData)) {
            return;
        }
        Set<String> blocked = getPreferences(context).getStringSet(KEY_BLOCKED_POSTS, new HashSet<String>());
        // An empty set skips the walk over the posts.
        if (blocked.isEmpty()) {
            return;
        }
        // Posts are removed through the iterator, the way to drop entries while walking a list
        // without a ConcurrentModificationException.
        Iterator<CommunityPost> posts = ((CommunityPostsData) response.getData()).getPosts().iterator();
        while (posts.hasNext()) {
            if (blocked.contains(posts.next().getPostId())) {
                posts.remove();
            }
        }
    }

    /**
     * Opens a mail to support that names the user being reported.
     */
    public static void reportUser(DordalinActivity activity, UserData user) {
        SupportHelper.contactSupport(activity, String.format("I would like to report the user %s (id %s) for:",
                user.getNick(), user.getUserId()));
    }

    private static SharedPreferences getPreferences(Context context) {
        // The application context is used so that the same file is opened whatever context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Shows every preference group of one server preference view and keeps it in step with the server.
 * init stores the view name, timestamp and label flag, then fetches at once. Each group becomes a
 * PreferenceGroupView with this view as its container, so update ids from any card land in
 * mUpdateRequestIds. handleServiceCallback claims the answers that match the current fetch or a
 * pending update and moves the work to the UI thread with post. A successful answer rebuilds all
 * cards.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dordalin.android.lib.common.data.PreferenceGroup;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.databinding.PreferencesViewBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * All preference groups of one server preference view ("goals", "personalization", ...), fetched
 * from the server and shown as cards. Changes are sent at once and the server's answer is shown.
 * The host hands the service responses to handleServiceCallback.
 */
public class PreferencesView extends LinearLayout implements PreferenceGroupView.IPrefGroupViewContainer {

    private PreferencesViewBinding mBinding = null;
    private DordalinSubscriberActivity mActivity = null;
    private String mViewName = null;
    private Date mTimestamp = null;
    /**
     * Sent with every fetch; the short form of init sets it to true.
     */
    private boolean mIncludeLabels = true;
    private boolean mAutoHideWhenEmpty = false;
    /**
     * The last groups shown. Once it is non-null, fetchPreferences(false) does nothing.
     */
    private PreferneceGroupsData mData = null;
    // Read on the service's thread when its answers arrive.
    private volatile Integer mFetchRequestId = null;
    /**
     * Filled on the UI thread by the cards and emptied by handleServiceCallback, hence the
     * synchronized set.
     */
    private final Set<Integer> mUpdateRequestIds = Collections.synchronizedSet(new HashSet<Integer>());

    public PreferencesView(Context context) {
        super(context);
        init(context);
    }

    public PreferencesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            return;
        }
        mBinding = PreferencesViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Hides the whole view while it has no groups to show.
     */
    public void setAutoHideWhenEmpty(boolean autoHide) {
        mAutoHideWhenEmpty = autoHide;
        // Applies at once. Before any data there are no cards, so the view hides.
        updateVisibility();
    }

    public void init(DordalinSubscriberActivity activity, String viewName, Date timestamp) {
        init(activity, viewName, timestamp, true);
    }

    /**
     * Shows the preference view viewName as of timestamp (null for now) and fetches it, with the
     * server's labels when includeLabels is set.
     */
    public void init(DordalinSubscriberActivity activity, String viewName, Date timestamp, boolean includeLabels) {
        mActivity = activity;
        mViewName = viewName;
        mTimestamp = timestamp;
        mIncludeLabels = includeLabels;
        // Forced, so a second init with another view name replaces the shown groups once its
        // answer comes.
        fetchPreferences(true);
    }

    /**
     * Asks the server for the preferences; without force, only when none are shown yet.
     */
    public void fetchPreferences(boolean force) {
        if (mActivity == null || (!force && mData != null)) {
            return;
        }
        // A newer fetch replaces the id, so the answer to an older fetch is no longer claimed.
        mFetchRequestId = DordalinServiceHelper.getInstance().getPreferenceView(mActivity, mViewName, mTimestamp, mIncludeLabels, null);
    }

    /**
     * True for the answers to this view's own fetches and updates, which it then shows. Other
     * responses are left to the caller.
     */
    public boolean handleServiceCallback(ServiceResponse response) {
        Integer requestId = response.getRequestId();
        boolean isFetch = response.getRequestType() == RequestType.eGetPreferences && requestId != null
                && requestId.equals(mFetchRequestId);
        // remove both tests and consumes the id, so a second answer with the same id is not
        // claimed.
        boolean isUpdate = response.getRequestType() == RequestType.eUpdatePreference && requestId != null
                && mUpdateRequestIds.remove(requestId);
        if (!isFetch && !isUpdate) {
            return false;
        }

        // An update answer that carries groups rebuilds the cards directly, without a new fetch.
        if (response.isSuccess() && response.getData() instanceof PreferneceGroupsData) {
            final PreferneceGroupsData data = (PreferneceGroupsData) response.getData();
            // Answers may arrive off the UI thread, so views are rebuilt through post.
            post(new Runnable() {
                @Override
                public void run() {
                    populate(data);
                }
            });
        } else if (isUpdate) {
            // A refused or empty update answer: show what the server holds now.
            post(new Runnable() {
                @Override
                public void run() {
                    fetchPreferences(true);
                }
            });
        }
        // A failed fetch is still claimed but changes nothing on screen.
        return true;
    }

    @Override
    public void preferenceSelected(String uri, String text) {
        // Only the url is used; the title is not needed here.
        if (mActivity != null && uri != null) {
            mActivity.handleUrl(uri);
        }
    }

    @Override
    public void preferenceUpdateRequested(Integer requestId) {
        // Null ids are not tracked, since no answer could match them.
        if (requestId != null) {
            mUpdateRequestIds.add(requestId);
        }
    }

    private void populate(PreferneceGroupsData data) {
        mData = data;
        // All cards are replaced, so any text typed but not yet sent is dropped.
        mBinding.prefsContainer.removeAllViews();
        for (PreferenceGroup group : data.getPreferenceGroups()) {
            PreferenceGroupView groupView = new PreferenceGroupView(getContext());
            groupView.init(mActivity, this, mViewName, group, mTimestamp);
            mBinding.prefsContainer.addView(groupView);
        }
        updateVisibility();
    }

    private void updateVisibility() {
        if (mAutoHideWhenEmpty) {
            // Without auto-hide the visibility is left to the host. In the layout editor, with no
            // binding, the view hides.
            setVisibility((mBinding != null && mBinding.prefsContainer.getChildCount() > 0) ? VISIBLE : GONE);
        }
    }
}

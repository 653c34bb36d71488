/*
 * Runs one share for one object in three steps. startShare sends the template request and keeps
 * its id. The screen then passes each service reply to handleShareTemplateResponse, and the
 * matching reply either opens the system share chooser and reports a share event, or ends
 * unshared. The outcome always reaches the IShareResult listener on the UI thread. mRequestId is
 * the only state between the steps, and it is cleared on the first matching reply, so each
 * startShare handles one reply.
 */
package com.dordalin.android.lib.common.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.dordalin.android.lib.common.data.ShareTemplateData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * Shares an object: asks the server for the share template (subject, body, link) of the object,
 * offers it to the apps that can send text, and reports the share back to the server.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    public interface IShareResult {
        void onComplete(ShareHelper shareHelper, boolean didShare);
    }

    private final DordalinSubscriberActivity mActivity;
    private final IShareResult mShareResult;
    private final String mShareType;
    private final String mObjectType;
    private final String mObjectReference;
    /**
     * Null while no template request is outstanding. It is volatile because startShare writes it
     * and the reply handler reads it, and the handler may run off the UI thread.
     */
    private volatile Integer mRequestId = null;

    public ShareHelper(DordalinSubscriberActivity activity, IShareResult shareResult, String shareType, String objectType,
                       String objectReference) {
        mActivity = activity;
        mShareResult = shareResult;
        mShareType = shareType;
        mObjectType = objectType;
        mObjectReference = objectReference;
    }

    public void startShare() {
        mRequestId = DordalinServiceHelper.getInstance().shareTemplate(mActivity, mShareType, mObjectType, mObjectReference);
    }

    /**
     * True for the reply to this helper's template request. A template opens the share chooser;
     * a failure ends the share unshared.
     */
    public boolean handleShareTemplateResponse(ServiceResponse response) {
        // Replies to other requests, and any reply before startShare, are left for the screen's
        // other handlers.
        if (mRequestId == null || !mRequestId.equals(response.getRequestId())) {
            return false;
        }
        // Clearing the id before doing the work means a repeated reply with the same id is
        // refused.
        mRequestId = null;

        // A failed reply, or data of another type, becomes a null template, which completes the
        // share as not shared.
        final ShareTemplateData template = (response.isSuccess() && response.getData() instanceof ShareTemplateData)
                ? (ShareTemplateData) response.getData() : null;
        // The chooser and the listener need the UI thread, but the reply may arrive on another
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // share runs only when there is a template, and its result becomes didShare.
                complete(template != null && share(template));
            }
        });
        return true;
    }

    private boolean share(ShareTemplateData template) {
        ValueList values = template.getValueList();
        if (values == null) {
            return false;
        }
        String text = values.getValue("body");
        String url = values.getValue("link");
        if (url != null) {
            // The link goes on its own line after the body, or stands alone when the body is null
            // or empty: body "Try this" and link L give "Try this\nL".
            text = TextUtils.isEmpty(text) ? url : text + "\n" + url;
        }
        // With neither a body nor a link there is nothing to send, so no chooser opens.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, values.getValue("subject"));
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // A null title leaves the chooser title to the system. If no app can take text/plain
            // the start fails, and no event is reported.
            mActivity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            DordalinApp.errorLog(TAG, "no app to share with");
            return false;
        }

        // The event is sent only once the chooser has opened, so didShare means the chooser was
        // shown, not that a message went out. The method falls back to "chooser".
        String method = (template.getMethod() != null) ? template.getMethod() : "chooser";
        DordalinServiceHelper.getInstance().shareEvent(mActivity, method, mShareType, mObjectType, mObjectReference);
        return true;
    }

    private void complete(boolean didShare) {
        if (mShareResult != null) {
            mShareResult.onComplete(this, didShare);
        }
    }
}

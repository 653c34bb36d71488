/*
 * Client side of the request service: each public request method builds an intent for
 * DordalinService with the type, the extras that type needs and this object as result receiver,
 * then starts it. executeIntent gives each request an increasing id and records it as pending.
 * onReceiveResult unparcels the ServiceResponse, publishes it to every subscriber and drops the
 * id. Callers match callbacks to their requests by comparing the returned id with the response's
 * request id.
 */
package com.dordalin.nutritionapp.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dordalin.nutritionapp.DordalinApp;

import java.util.ArrayList;

/**
 * Singleton that starts DordalinService requests and is itself the ResultReceiver the service
 * answers. Each request method returns the request id, or null when the service could not be
 * started.
 */
public class DordalinServiceHelper extends ResultReceiver {
    private static final String TAG = "DordalinServiceHelper";
    /**
     * Shared by all requests, so subscribers see responses for every caller, not just their own.
     */
    ResponsePublisher mPublisher;
    /**
     * Ids of started requests without a reply yet; guarded by locking on the list itself, since
     * results arrive off the calling thread.
     */
    ArrayList<Integer> mRequests;

    private static DordalinServiceHelper mInstance = null;
    /**
     * Static and only touched inside the class-locked generateRequestId, so ids are unique across
     * threads; the first id is 1.
     */
    private static Integer requestIdCounter = 0;
    private static Object syncObj = new Object();

    private DordalinServiceHelper() {
        // No Handler, so onReceiveResult is not posted to a looper and may run on an arbitrary
        // thread, such as the service's worker thread; subscribers are called on that thread too.
        super(null);
        DordalinApp.verboseLog(TAG, "constructor");
        mPublisher = new ResponsePublisher();
        mRequests = new ArrayList<Integer>();
    }

    public static DordalinServiceHelper getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner one stops two racing first callers from each building one.
        if (mInstance == null) {
            synchronized (syncObj) {
                if (mInstance == null) {
                    mInstance = new DordalinServiceHelper();
                }
            }
        }

        return mInstance;
    }

    public ResponsePublisher.ResponseSubscriber publisher() {
        return mPublisher.getSubscriber();
    }

    private Intent createIntent(Context activityContext, RequestType reqType) {
        Intent intent = new Intent(activityContext, DordalinService.class);
        intent.putExtra(DordalinService.PARAM_NAME_REQUEST_TYPE, reqType.getText());
        // The helper passes itself, so every response comes back to this singleton's
        // onReceiveResult.
        intent.putExtra(DordalinService.PARAM_NAME_RESULT_RECEIVER, this);
        return intent;
    }

    private static synchronized Integer generateRequestId() {
        return ++requestIdCounter;
    }

    private Integer executeIntent(Context activityContext, Intent intent) {
        // An id is used up even when startService fails, so ids seen by callers can skip numbers.
        Integer requestId = generateRequestId();
        intent.putExtra(DordalinService.PARAM_NAME_REQUEST_ID, requestId);
        ComponentName serviceName = activityContext.startService(intent);
        // The id joins mRequests only after startService succeeds, so a failed start leaves
        // nothing pending.
        if (serviceName == null) {
            requestId = null;
        } else {
            synchronized (mRequests) {
                mRequests.add(requestId);
            }
        }

        return requestId;//returned to the caller for consideration (set to null in case of errors)
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        DordalinApp.verboseLog(TAG, "onReceiveResult: " + resultCode);
        // Reads the key SR that DordalinService.onHandleIntent writes.
        ServiceResponse sr = resultData.getParcelable("SR");

        // Published before the id is removed, so isRequestPending still reports true inside
        // subscriber callbacks.
        mPublisher.publish(sr);

        synchronized (mRequests) {
            // getRequestId returns an Integer, so this is remove(Object) by value: id 3 removes
            // the entry equal to 3, not the element at index 3.
            mRequests.remove(sr.getRequestId());
        }
    }

    /**
     * False both for finished requests and for a null id, since null is never added.
     */
    public boolean isRequestPending(Integer requestId) {
        synchronized (mRequests) {
            return mRequests.contains(requestId);
        }
    }

    public Integer setCredentials(Context activityContext, String user, String password, String deviceUniqueId) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eSetCredentials);
        intent.putExtra(DordalinService.PARAM_NAME_USER_NAME, user);
        intent.putExtra(DordalinService.PARAM_NAME_PASSWORD, password);
        intent.putExtra(DordalinService.PARAM_NAME_DEVICE_UNIQUE_ID, deviceUniqueId);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration (set to null in case of errors)
    }

    public Integer login(Context activityContext) {
        DordalinApp.verboseLog(TAG, "login");
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eLogin);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration (set to null in case of errors)
    }

    public Integer getProductByUPC(Context activityContext, String UPC, String UPCType, String viewReason) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eGetProductByUPC);
        intent.putExtra(DordalinService.PARAM_NAME_UPC, UPC);
        intent.putExtra(DordalinService.PARAM_NAME_UPC_TYPE, UPCType);
        intent.putExtra(DordalinService.PARAM_NAME_VIEW_REASON, viewReason);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer getProductByID(Context activityContext, String productID, String viewReason) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eGetProductByID);
        intent.putExtra(DordalinService.PARAM_NAME_PRODUCT_ID, productID);
        intent.putExtra(DordalinService.PARAM_NAME_VIEW_REASON, viewReason);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer getRandomProduct(Context activityContext) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eGetRandomProduct);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer voteForProduct(Context activityContext, String productID, String vote) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eVoteForProduct);
        intent.putExtra(DordalinService.PARAM_NAME_PRODUCT_ID, productID);
        intent.putExtra(DordalinService.PARAM_NAME_VOTE, vote);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer getProductAlternatives(Context activityContext, String productID) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eGetProductAlternatives);
        intent.putExtra(DordalinService.PARAM_NAME_PRODUCT_ID, productID);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    /**
     * Count and offset reach the service as history-count and history-offset; null or missing
     * values fall back to 15 and 0 there.
     */
    public Integer getProductHistory(Context activityContext, Integer count, Integer offset) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eGetHistory);
        intent.putExtra(DordalinService.PARAM_NAME_HISTORY_COUNT, count);
        intent.putExtra(DordalinService.PARAM_NAME_HISTORY_OFFSET, offset);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer healthyMe(Context activityContext) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eHealthyMe);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

    public Integer productViewEvent(Context activityContext, String productId, String reason) {
        Integer requestId;

        Intent intent = createIntent(activityContext, RequestType.eProductViewEvent);
        intent.putExtra(DordalinService.PARAM_NAME_PRODUCT_ID, productId);
        intent.putExtra(DordalinService.PARAM_NAME_VIEW_REASON, reason);
        requestId = executeIntent(activityContext, intent);

        return requestId;//returned to the caller for consideration
    }

}

/*
 * Runs each client request on an IntentService worker thread. onHandleIntent reads the request
 * type and ResultReceiver from the intent, checks the network and logs in first when needed.
 * dispatchIntent then maps the type to one ChefAPI request and wraps the reply in a
 * ServiceResponse. A reply of HTTP 200 with result 401 triggers one fresh login and one resend.
 * The final response is tagged with the caller's request id and type and sent back through the
 * receiver, while login keeps session details in shared preferences.
 */
package com.dordalin.nutritionapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dordalin.common.data.HeadData;
import com.dordalin.common.data.UserData;
import com.dordalin.common.request.AlternativesRequest;
import com.dordalin.common.request.HealthyMeRequest;
import com.dordalin.common.request.HistoryRequest;
import com.dordalin.common.request.LoginRequest;
import com.dordalin.common.request.ProductViewEvent;
import com.dordalin.common.request.ProductViewRequest;
import com.dordalin.common.request.RandomProductViewRequest;
import com.dordalin.common.request.VoteForProductRequest;
import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.LoginResponse;
import com.dordalin.nutritionapp.ChefAPI;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.nutritionapp.service.helpers.NetworkConnectivity;

import java.util.Date;

public class DordalinService extends IntentService {
    private static final String TAG = "DordalinService";

    /**
     * Extra keys shared with DordalinServiceHelper, which writes them into the intent that
     * onHandleIntent and dispatchIntent read back.
     */
    public static final String PARAM_NAME_REQUEST_TYPE   = "request-type";
    public static final String PARAM_NAME_RESULT_RECEIVER = "result-receiver";
    public static final String PARAM_NAME_REQUEST_ID  = "request-id";

    public static final String PARAM_NAME_USER_NAME = "user-name";
    public static final String PARAM_NAME_PASSWORD = "password";
    public static final String PARAM_NAME_DEVICE_UNIQUE_ID = "device-unique-id";

    public static final String PARAM_NAME_UPC = "upc";
    public static final String PARAM_NAME_UPC_TYPE =  "upc-type";
    public static final String PARAM_NAME_PRODUCT_ID = "product-id";
    public static final String PARAM_NAME_ALT_COUNT = "product-alternatives";
    public static final String PARAM_NAME_VIEW_REASON = "view-reason";

    public static final String PARAM_NAME_VOTE = "vote";

    /**
     * History paging extras; dispatchIntent falls back to offset 0 and count 15 when they are
     * absent.
     */
    public static final String PARAM_NAME_HISTORY_OFFSET = "history-offset";
    public static final String PARAM_NAME_HISTORY_COUNT = "history-count";

    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * labels its worker thread.
     */
    public DordalinService() {
        super("Dordalin Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DordalinApp.verboseLog(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DordalinApp.verboseLog(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DordalinApp.verboseLog(TAG, "onHandleIntent");
        // The type text and receiver are the ones DordalinServiceHelper.createIntent puts in; the
        // receiver is the helper itself.
        RequestType reqType = RequestType.fromString(intent.getStringExtra(PARAM_NAME_REQUEST_TYPE));
        ResultReceiver resultRec = intent.getParcelableExtra(PARAM_NAME_RESULT_RECEIVER);
        // Defaults to 0 when absent; ids issued by DordalinServiceHelper start at 1, so 0 means
        // no id was set.
        Integer requestId = intent.getIntExtra(PARAM_NAME_REQUEST_ID, 0);
        ServiceResponse sr;

        DordalinApp.verboseLog(TAG, "onHandleIntent:" + reqType.getText());

        // Without a connection no request is tried; the reply carries codes 0 and 0, so it is not
        // a success and skips the 401 retry below.
        if (!NetworkConnectivity.testConnectivity()) {
            sr = buildNoNetworkResponse();
        } else {
            // A non-login request made while logged out first logs in; if that login fails, its
            // own response is what the caller receives, under the original request's id and type.
            if (!DordalinApp.isLoggedIn() && (reqType != RequestType.eLogin)) {
                sr = login();
                if (sr.isSuccess()) {
                    sr = dispatchIntent(reqType, intent);
                }
            } else {
                sr = dispatchIntent(reqType, intent);
            }
        }

        // Only HTTP 200 with result 401 is handled: one new login is made and, if it succeeds, the
        // request is sent once more. Any other code passes through unchanged, and a failed resend
        // is not retried again.
        if (sr.getHttpCode() == 200) {
            switch (sr.getResultCode()) {
                case 401://Unauthorized: login again
                    DordalinApp.debugLog(TAG, "login again");
                    sr = login();
                    if (sr.isSuccess()) {
                        DordalinApp.debugLog(TAG, "resend intent");
                        sr = dispatchIntent(reqType, intent);
                    }
                    break;
            }
        }

        // Set after all retries, so whichever response ends up in sr carries the caller's id and
        // type; the helper uses the id to clear its pending entry.
        sr.setRequestId(requestId);
        sr.setRequestType(reqType);
        Bundle bund = new Bundle();
        // The key SR must match the one DordalinServiceHelper.onReceiveResult reads; the result
        // code 0 below is only logged there.
        bund.putParcelable("SR", sr);
        DordalinApp.debugLog(TAG, "before send");
        resultRec.send(0, bund);
        DordalinApp.debugLog(TAG, "after send");
    }

    /**
     * Maps a request type to one handler, pulling only that type's extras from the intent; a type
     * with no case leaves sr null.
     */
    private ServiceResponse dispatchIntent(RequestType reqType, Intent intent) {
        String user, password, deviceId, upc, upcType, productId, viewReason, vote;
        Integer count;
        Integer offset;
        ServiceResponse sr = null;

        switch (reqType) {
            case eSetCredentials:
                user = intent.getStringExtra(PARAM_NAME_USER_NAME);
                password = intent.getStringExtra(PARAM_NAME_PASSWORD);
                deviceId = intent.getStringExtra(PARAM_NAME_DEVICE_UNIQUE_ID);
                sr = setCredentials(user, password, deviceId);
                break;

            case eLogin:
                sr = login();
                break;

            case eGetProductByUPC:
                upc = intent.getStringExtra(PARAM_NAME_UPC);
                upcType = intent.getStringExtra(PARAM_NAME_UPC_TYPE);
                viewReason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
                sr = getProductByUpc(upc, upcType, viewReason);
                break;

            case eGetProductByID:
                productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
                viewReason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
                sr = getProductById(productId, viewReason);
                break;

            case eGetProductAlternatives:
                productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
                sr = getProductAlternatives(productId);
                break;

            case eGetRandomProduct:
                sr = getRandomProduct();
                break;

            case eVoteForProduct:
                productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
                vote = intent.getStringExtra(PARAM_NAME_VOTE);
                sr = voteForProduct(productId, vote);
                break;

            case eGetHistory:
                // Example: with neither extra set this calls getHistory(15, 0); note that count
                // comes first there.
                offset = intent.getIntExtra(PARAM_NAME_HISTORY_OFFSET, 0);
                count = intent.getIntExtra(PARAM_NAME_HISTORY_COUNT, 15);
                sr = getHistory(count, offset);
                break;

            case eHealthyMe:
                sr = healthyMe();
                break;

            case eProductViewEvent:
                productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
                viewReason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
                sr = productViewEvent(productId, viewReason);
                break;

        }

        return sr;
    }

    /**
     * Codes 0 and 0 mark a reply made without contacting the server; isSuccess is false for it.
     */
    private ServiceResponse buildNoNetworkResponse() {
        ServiceResponse sr = new ServiceResponse(0, 0);
        return sr;
    }

    /**
     * Answers 200 and 200 at once without contacting the server.
     */
    private ServiceResponse setCredentials(String user, String password, String deviceId) {
        ServiceResponse sr = new ServiceResponse(200, 200);
        return sr;
    }

    /**
     * Logs in with the stored credentials and, when the reply is valid, saves session expiry,
     * session id, user id, user type and the server clock delta to the login preferences. The
     * returned response wraps the reply either way, so a null reply gives one with no codes.
     */
    private ServiceResponse login() {
        String user = CredentialsStore.getUserName();
        String password = CredentialsStore.getPassword();
        String deviceId = CredentialsStore.getDeviceId();
        LoginRequest loginReq = new LoginRequest(user, password, deviceId);

        // Taken before the call, so the stored delta is measured against the moment the request
        // left.
        Date curTime = new Date();
        ChefResponse chefRes = ChefAPI.processRequest(loginReq);
        if ((chefRes != null) && chefRes.isValid()) {
            // The cast assumes ChefAPI returns a LoginResponse for a LoginRequest.
            LoginResponse loginRes = (LoginResponse) chefRes;
            SharedPreferences settingsLogin = getSharedPreferences(getString(R.string.settingsLogin), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settingsLogin.edit();
            HeadData headData = loginRes.getHead();
            UserData userData = (UserData) loginRes.getData();
            edit.putInt(getString(R.string.settingsLoginExpires), headData.getSessionExpires());
            edit.putString(getString(R.string.settingsLoginSession), headData.getSessionId());
            edit.putString(getString(R.string.settingsLoginUserID), userData.getUserId());
            edit.putString(getString(R.string.settingsLoginUserType), userData.getUserType());

            try {
                // Delta = server request timestamp minus local time; e.g. a server stamp of
                // 1,005,000 ms against a local 1,000,000 ms stores 5000. A missing timestamp
                // throws here and stores 0 instead.
                edit.putLong(getString(R.string.settingsLoginTimeDelta), headData.getRequestTimestamp().getTime() - curTime.getTime());
            } catch (Exception e) {
                edit.putLong(getString(R.string.settingsLoginTimeDelta), 0);
            }

            // commit writes synchronously before the response is built, which blocks only the
            // worker thread, not the main thread.
            edit.commit();
        }

        ServiceResponse sr = new ServiceResponse(chefRes);
        return sr;
    }

    /**
     * Each remaining handler builds one request object, sends it through ChefAPI.processRequest
     * and wraps whatever comes back, null included, in a ServiceResponse; success is judged later
     * by the codes.
     */
    private ServiceResponse getProductByUpc(String upc, String upcType, String viewReason) {
        ProductViewRequest productRequest = new ProductViewRequest(upc, upcType, viewReason);
        ChefResponse prodRes = ChefAPI.processRequest(productRequest);
        ServiceResponse sr = new ServiceResponse(prodRes);
        return sr;
    }

    private ServiceResponse getProductById(String id, String viewReason) {
        ProductViewRequest productRequest = new ProductViewRequest(id, viewReason);
        ChefResponse prodRes = ChefAPI.processRequest(productRequest);
        ServiceResponse sr = new ServiceResponse(prodRes);
        return sr;
    }

    private ServiceResponse getRandomProduct() {
        RandomProductViewRequest productRequest = new RandomProductViewRequest();
        ChefResponse prodRes = ChefAPI.processRequest(productRequest);
        ServiceResponse sr = new ServiceResponse(prodRes);
        return sr;
    }

    private ServiceResponse voteForProduct(String productid, String vote) {
        VoteForProductRequest likeRequest = new VoteForProductRequest(productid, vote);
        ChefResponse prodRes = ChefAPI.processRequest(likeRequest);
        ServiceResponse sr = new ServiceResponse(prodRes);
        return sr;
    }

    private ServiceResponse getProductAlternatives(String productid) {
        AlternativesRequest likeRequest = new AlternativesRequest(productid);
        ChefResponse altRes = ChefAPI.processRequest(likeRequest);
        ServiceResponse sr = new ServiceResponse(altRes);
        return sr;
    }

    private ServiceResponse getHistory(Integer count, Integer offset) {
        HistoryRequest historyRequest = new HistoryRequest(count, offset);
        ChefResponse historyRes = ChefAPI.processRequest(historyRequest);
        ServiceResponse sr = new ServiceResponse(historyRes);
        return sr;
    }

    private ServiceResponse healthyMe() {
        HealthyMeRequest healthyMe = new HealthyMeRequest();
        ChefResponse prodRes = ChefAPI.processRequest(healthyMe);
        ServiceResponse sr = new ServiceResponse(prodRes);
        return sr;
    }

    private ServiceResponse productViewEvent(String productid, String reason) {
        ProductViewEvent prodViewEvent = new ProductViewEvent(productid, reason);
        ChefResponse prodViewRes = ChefAPI.processRequest(prodViewEvent);
        ServiceResponse sr = new ServiceResponse(prodViewRes);
        return sr;
    }

}

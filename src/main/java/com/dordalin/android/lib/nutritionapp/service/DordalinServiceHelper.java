/*
 * Builds one explicit Intent per server operation, starts DordalinService with it, and routes
 * every reply back through this single ResultReceiver into a ResponsePublisher. Each asynchronous
 * method follows the same path: createIntent stamps the request type and this receiver onto the
 * Intent, the method adds its own extras, and executeIntent assigns a fresh request id, starts the
 * service, marks the id pending and, for a DordalinSubscriberActivity, lets the activity track it.
 * Later, onReceiveResult unpacks a ServiceResponse, publishes it, and then removes its id from the
 * pending list. The two GooglePlay methods skip the service start and call
 * DordalinService.handleIntent directly, returning its response to the caller. The instance, the
 * id counter and the pending list are shared by the whole process.
 */
package com.dordalin.android.lib.nutritionapp.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.PurchaseMethod;
import com.dordalin.android.lib.common.data.PurchaseType;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.android.lib.common.util.StorageFacility;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide helper that turns each API call into an Intent for DordalinService and receives
 * every result back as the ResultReceiver. Each asynchronous method returns the request id to
 * watch for, or null when the request never started.
 */
public class DordalinServiceHelper extends ResultReceiver
{
    /**
     * Log tag passed to every DordalinApp logging call made by this class.
     */
    private static final String TAG = "DordalinServiceHelper";
    
    public static final String LOGIN_FAIL_REASON_INCORRECT_USER_PWD = "incorrect-credentials";   
    public static final String LOGIN_FAIL_REASON_BLOCK = "blocked";
    public static final String LOGIN_FAIL_REASON_FAKE_SIGNUP_REQUIRED = "signup-required";
    public static final String LOGIN_FAIL_REASON_GRACE_END = "grace-expired";
    public static final String LOGIN_FAIL_REASON_DEVICE_ACTIVATION_REQUIRED = "device-activation-required";    
    
    public static final String AD_LOCATION_DOUBLE_BANNER = "double-banner";
    public static final String AD_LOCATION_BOTTOM_BANNER = "bottom-banner";

    public static final String VIEW_NAME_HOME = "home";
    public static final String VIEW_NAME_SEARCH = "search";    
    public static final String VIEW_NAME_SCAN = "scan";
    public static final String VIEW_NAME_PRODUCT = "product";
    public static final String VIEW_NAME_DISCUSSION = "home";
    
    /**
     * Every ServiceResponse enters here in onReceiveResult. Callers reach it only through
     * publisher(), which hands out the subscriber side.
     */
    ResponsePublisher mPublisher;
    // Added on the caller's thread and removed on the service worker.
    CopyOnWriteArrayList<Integer> mRequests;  
    
    /**
     * Created lazily by getInstance on first use and then kept for the life of the process; the
     * constructor is private, so no second instance can exist.
     */
    private static DordalinServiceHelper mInstance = null;  
    /**
     * Holds the last id handed out. It starts at 0, so the first request of the process gets 1.
     * Only generateRequestId reads or writes it, under the class lock.
     */
    private static Integer requestIdCounter = 0;
    
    /**
     * Lock object for the inner null check in getInstance; the method itself is also synchronized
     * on the class.
     */
    private static final Object syncObj = new Object();
    
    /**
     * Private, so getInstance is the only way in and every request in the process shares one
     * receiver and one pending list.
     */
    private DordalinServiceHelper()
    {
        // No Handler is given to ResultReceiver, so onReceiveResult runs directly on whichever
        // thread delivers the result. For a result sent from another process that is a binder
        // thread, not the main thread.
        super(null);
        DordalinApp.verboseLog(TAG, "constructor");
        
        mPublisher = new ResponsePublisher();
        mRequests = new CopyOnWriteArrayList<Integer>();
    }

    /***
     * Get the instance of the service helper class for this specific process. 
     */
    public static synchronized DordalinServiceHelper getInstance()
    {
        // The method is static synchronized, so only one thread at a time reaches this check. The
        // first caller creates the instance, and every later caller gets that same object back.
        if (mInstance == null)
        {
            synchronized (syncObj)
            {
                if (mInstance == null)
                {
                    mInstance = new DordalinServiceHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the subscriber side of the one shared publisher. Responses to every request in the
     * process go through it, and nothing in this class splits them by caller, so a subscriber can
     * see responses to requests it did not make.
     */
    public ResponsePublisher.ResponseSubscriber publisher()
    {
        return mPublisher.getSubscriber();
    }
    
    /***
     * Creates a new Intent initialized as need for the Dordalin Service.
     * Such as specifying the request-type and the response handler (this)
     * @param context - context within which we call this
     * @param requestType - the type of request we wish to perform
     * @return initialized intent needed for service execution
     */
    private Intent createIntent(Context context, RequestType requestType)
    {
        // Explicit intent, so only DordalinService receives it.
        Intent i = new Intent(context, DordalinService.class);
        // The service reads the operation from this string form of the RequestType, not from the
        // enum itself.
        i.putExtra("request-type", requestType.getText());
        // ResultReceiver is Parcelable. The service receives a copy that sends results back to
        // this instance, which is how every reply reaches onReceiveResult.
        i.putExtra("result-receiver", this);
        return i;
    }
    
    /***
     * Just a counter for the request 
     */
    private static synchronized Integer generateRequestId()
    {
        // Static synchronized, so two threads never get the same id. Example: with the counter at
        // 41, the next call stores 42 and returns it. Ids are never handed back, so the sequence
        // only climbs for the life of the process; past Integer.MAX_VALUE the int arithmetic wraps
        // to negative values.
        requestIdCounter = requestIdCounter + 1;
        return requestIdCounter;
    }
    
    /***
     * Common handler for executing intents in the Dordalin Service
     * @param c - context
     * @param i - intent - a complete intent ready to get started
     * @param requestInfo - object that contains info to pass on to the response handler
     * @return a request id to be used later on by the user of this class to track progress
     *      - when the response is handled this ID can be used to find out it's a response 
     *        we're waiting for. 
     */
    private Integer executeIntent(Context c, DordalinActivity activity, Intent i, Object requestInfo)
    {
        // The id is taken before the start attempt, so a failed start still uses up a number and
        // the next request gets the one after it.
        Integer requestId =  generateRequestId();
        // The id travels inside the Intent. onReceiveResult later removes response.getRequestId()
        // from the pending list, so the value carried back must equal this one.
        i.putExtra("request-id", requestId);
        
        ComponentName cn = null;
        
        try
        {
            // startService returns the component it started, or null when no matching service is
            // found. Android can also refuse the start with IllegalStateException, for example
            // when the app may not start services from the background.
            cn = c.startService(i);
        }
        catch (IllegalStateException ex)
        {
            // On either failure the method returns null and the id never enters mRequests, so
            // nothing is left pending and the caller should treat null as "request not sent".
            return null;
        }
        
        if (cn == null)
        {
            return null;
        }
        
        // The id is recorded only after a successful start, so mRequests holds only requests that
        // actually reached the service.
        mRequests.add(requestId);
        
        // Tracking is optional. With a null activity, or one that is not a
        // DordalinSubscriberActivity, the caller still gets the id but requestInfo is not
        // recorded.
        if (activity != null)
        {
	        if (activity instanceof DordalinSubscriberActivity)
	        {
	        	DordalinSubscriberActivity subscriberActivity = (DordalinSubscriberActivity)activity;
	        	subscriberActivity.trackRequest(requestId, requestInfo);
	        }
        }
        
        return requestId; 
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData)
    {
        DordalinApp.verboseLog(TAG, "onReceiveResult: " + resultCode);
        // The service is expected to put its ServiceResponse under the key "SR". The resultCode is
        // only logged and plays no part in routing.
        ServiceResponse response = (ServiceResponse)resultData.getParcelable("SR");
        // Published before the removal call below, so while subscribers handle the response,
        // isRequestPending still reports its id as pending.
        mPublisher.publish(response); 
        mRequests.remove(response.getRequestId());
    }

    public boolean isRequestPending(Integer requestId)
    {
        // True only between a successful executeIntent and the matching onReceiveResult. A null id
        // from a failed start is never added to the list, so it gives false.
        return mRequests.contains(requestId);
    }
    
    /***************************************************************
     * Authentication   
     ***************************************************************/
    
    public Integer login(final DordalinActivity activity)
    {
    	// Like every short overload in this class, it forwards to the full form with requestInfo
    	// set to null. A subscriber activity still tracks the id, just with null info.
    	return login(activity, null);
    }
    
    public Integer login(final DordalinActivity activity, final Object requestInfo)
    {
        DordalinApp.verboseLog(TAG, "login");
        Intent i = createIntent(activity, RequestType.eLogin);
        // The activity serves twice, as the Context that starts the service and as the tracker
        // that executeIntent hands the request id to.
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer signup(final DordalinActivity activity, final String userName, final String password, final String zipcode)
    {
    	return signup(activity, userName, password, zipcode, null);
    }
    
    public Integer signup(final DordalinActivity activity, final String userName, final String password, final String zipcode, final Object requestInfo)
    {
        DordalinApp.verboseLog(TAG, "signup");
        // Credentials and zipcode travel as plain string extras. A null argument is stored as a
        // null extra rather than being left out.
        Intent i = createIntent(activity, RequestType.eSignup);
        i.putExtra("user-name", userName);
        i.putExtra("password", password);
        i.putExtra("zipcode", zipcode);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer resetPassword(final DordalinActivity activity, final String userName)
    {
    	return resetPassword(activity, userName, null);
    }
    
    public Integer resetPassword(final DordalinActivity activity, final String userName, final Object requestInfo)
    {
        DordalinApp.verboseLog(TAG, "reset password");
        // Only the user name is sent, under "user-name", the same key that signup and
        // sendEmailConfirmation use.
        Intent i = createIntent(activity, RequestType.eResetPassword);
        i.putExtra("user-name", userName);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    /***************************************************************
     * Products    
     ***************************************************************/

    public Integer getProductByUPC(final DordalinActivity activity, final String upc, final String upcType, final String viewReason, final String campaignId)
    {
    	return getProductByUPC(activity, upc, upcType, viewReason, campaignId, null);
    }
    
    public Integer getProductByUPC(final DordalinActivity activity, final String upc, final String upcType, final String viewReason, final String campaignId, final Object requestInfo)
    {
        // The lookup is by code plus code type. viewReason and campaignId are sent here and in
        // getProductByID under the same keys, so the service gets them whichever way the product
        // is fetched.
        Intent i = createIntent(activity, RequestType.eGetProductByUPC);
        i.putExtra("upc", upc);
        i.putExtra("upc-type", upcType);
        i.putExtra("view-reason", viewReason);
        i.putExtra("campaign-id", campaignId);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getProductByID(final DordalinActivity activity, final String productId, final String viewReason, final String campaignId)
    {
    	return getProductByID(activity, productId, viewReason, campaignId, null);
    }
    
    public Integer getProductByID(final DordalinActivity activity, final String productId, final String viewReason, final String campaignId, final Object requestInfo)
    {
        // Same view-reason and campaign-id pair as the UPC lookup, with the product id under
        // "product-id".
        Intent i = createIntent(activity, RequestType.eGetProductByID);
        i.putExtra("product-id", productId);
        i.putExtra("view-reason", viewReason);
        i.putExtra("campaign-id", campaignId);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer getRandomProduct(final DordalinActivity activity)
    {
    	return getRandomProduct(activity, null);
    }
    
    public Integer getRandomProduct(final DordalinActivity activity, final Object requestInfo)
    {
    	// Carries nothing beyond the request type and receiver that createIntent sets.
    	Intent i = createIntent(activity, RequestType.eGetRandomProduct);
    	return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer getProductAlternatives(final DordalinActivity activity, final String productId)
    {
    	return getProductAlternatives(activity, productId, null);
    }
    
    public Integer getProductAlternatives(final DordalinActivity activity, final String productId, Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetProductAlternatives);
        // Keyed by "product-id", the same key that getProductByID and productViewEvent use.
        i.putExtra("product-id", productId);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer productViewEvent(final DordalinActivity activity, final String productId, final String viewReason)
    {
    	return productViewEvent(activity, productId, viewReason, null);
    }
    
    public Integer productViewEvent(final DordalinActivity activity, final String productId, final String viewReason, Object requestInfo)
    {
    	// Reports a view rather than fetching data, yet it still returns an id and goes through
    	// the same pending tracking as any fetch.
    	Intent i = createIntent(activity, RequestType.eProductViewEvent);
        i.putExtra("product-id", productId);
        i.putExtra("view-reason", viewReason);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    /***************************************************************
     * Search   
     ***************************************************************/
    
    public Integer searchProducts(final DordalinActivity activity, final String searchType, final String search, final boolean spellCheck, final boolean autoCorrect, final Integer offset, final Integer count, final String mealType)
    {
    	return searchProducts(activity, searchType, search, spellCheck, autoCorrect, offset, count, mealType, null);
    }
    
    public Integer searchProducts(final DordalinActivity activity, final String searchType, final String search, final boolean spellCheck, final boolean autoCorrect, final Integer offset, final Integer count, final String mealType, final Object requestInfo)
    {
        // offset and count are boxed Integers, so Java picks Intent's Serializable overload for
        // them. A null is then stored as a null extra instead of failing on unboxing. spellCheck
        // and autoCorrect are primitives and always present.
        Intent i = createIntent(activity, RequestType.eSearchProducts);
        i.putExtra("search-type", searchType);
        i.putExtra("search", search);
        i.putExtra("spell-check", spellCheck);
        i.putExtra("auto-correct", autoCorrect);
        i.putExtra("count", count);
        i.putExtra("offset", offset);
        // mealType is a free string under "meal-type"; getJournalRecentItems sends its meal filter
        // under the same key.
        i.putExtra("meal-type", mealType);
        return executeIntent(activity, activity, i, requestInfo);
    }

    /***************************************************************
     * Messaging   
     ***************************************************************/
    
    public Integer getMessages(final DordalinActivity activity, final Integer offset, final Integer count)
    {
    	return getMessages(activity, offset, count, null);
    }
    
    public Integer getMessages(final DordalinActivity activity, final Integer offset, final Integer count, final Object requestInfo)
    {
        // Paging works as in searchProducts: boxed offset and count, either of which may be null
        // and is then stored as a null extra.
        Intent i = createIntent(activity, RequestType.eGetMessages);
        i.putExtra("count", count);
        i.putExtra("offset", offset);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getMessage(final DordalinActivity activity, final String messageId)
    {
    	return getMessage(activity, messageId, null);
    }
    
    public Integer getMessage(final DordalinActivity activity, final String messageId, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetMessage);
        // The message id key is "messageid", without a hyphen. deleteMessage, readMessage and
        // sendMessageEvent use the same spelling, so it must stay in step with the service.
        i.putExtra("messageid", messageId);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer updateLocation(final Context c, final Float longitude, final Float latitude, final long timestamp, final Float horizontalAccuracy)
    {
    	return updateLocation(c, longitude, latitude, timestamp, horizontalAccuracy, null);
    }
    
    public Integer updateLocation(final Context c, final Float longitude, final Float latitude, final long timestamp, final Float horizontalAccuracy, final Object requestInfo)
    {
        // Takes a plain Context rather than an activity, so it can be called where no
        // DordalinActivity exists.
        Intent i = createIntent(c, RequestType.eUpdateLocation);
        // longitude, latitude and horizontalAccuracy are boxed Floats and go through the
        // Serializable overload, so any of them may be null. timestamp is a primitive long and
        // always present.
        i.putExtra("longitude", longitude);
        i.putExtra("latitude", latitude);
        i.putExtra("timestamp", timestamp);
        i.putExtra("horizontal-accuracy", horizontalAccuracy);
        // With a null activity, executeIntent tracks nothing. The id is still returned and still
        // marked pending until the response arrives.
        return executeIntent(c, null, i, requestInfo);        
    }    
    
    /***************************************************************
     * External Sites / Devices communication support
     ***************************************************************/ 

    public Integer shareTemplate(final DordalinActivity activity, final String shareType, final String itemType, final String itemReference)
    {
    	return shareTemplate(activity, shareType, itemType, itemReference, null);
    }
    
    public Integer shareTemplate(final DordalinActivity activity, final String shareType, final String itemType, final String itemReference, Object requestInfo)
    {
        // The share-type, item-type and item-reference trio is the same one that shareEvent sends,
        // so a template request and the later share event can describe the same item.
        Intent i = createIntent(activity, RequestType.eShareTemplate);
        i.putExtra("share-type", shareType);
        i.putExtra("item-type", itemType);
        i.putExtra("item-reference", itemReference);
        return executeIntent(activity, activity, i, requestInfo);                
    }

    public Integer externalAuthDetailsFetch(final DordalinActivity activity, final String externalAuthDetails)
    {
    	return externalAuthDetailsFetch(activity, externalAuthDetails, null);
    }
    
    public Integer externalAuthDetailsFetch(final DordalinActivity activity, final String externalAuthDetails, final Object requestInfo)
    {
        // The caller's string is forwarded unchanged under "external-auth-details"; nothing here
        // parses it.
        Intent i = createIntent(activity, RequestType.eExternalAuthDetails);
        i.putExtra("external-auth-details", externalAuthDetails);
        return executeIntent(activity, activity, i, requestInfo);                
    }
    
    public Integer shareEvent(final DordalinActivity activity, final String shareMethod, final String shareType, final String itemType, final String itemReference)
    {
    	return shareEvent(activity, shareMethod, shareType, itemType, itemReference, null);
    }
    
    public Integer shareEvent(final DordalinActivity activity, final String shareMethod, final String shareType, final String itemType, final String itemReference, Object requestInfo)
    {
        // Adds the share method to the same trio of keys that shareTemplate uses.
        Intent i = createIntent(activity, RequestType.eShareEvent);
        i.putExtra("share-method", shareMethod);
        i.putExtra("share-type", shareType);
        i.putExtra("item-type", itemType);
        i.putExtra("item-reference", itemReference);
        return executeIntent(activity, activity, i, requestInfo);                
    }
    
    /***************************************************************
     * Messages  
     ***************************************************************/
    
    public Integer deleteMessage(final DordalinActivity activity, final Message message)
    {
    	return deleteMessage(activity, message, null);
    }
    
    public Integer deleteMessage(final DordalinActivity activity, final Message message, Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eDeleteMessage);
        // Only the message id is sent, so message must be non-null. A null message throws
        // NullPointerException here, before any request id is generated.
        i.putExtra("messageid", message.getMessageId());
        return executeIntent(activity, activity, i, requestInfo);                
    }
    
    public Integer readMessage(final DordalinActivity activity, final Message message)
    {
    	return readMessage(activity, message, null);
    }
    
    public Integer readMessage(final DordalinActivity activity, final Message message, Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eReadMessage);
        // As in deleteMessage, the Message object is reduced to its id before the Intent is sent.
        i.putExtra("messageid", message.getMessageId());
        return executeIntent(activity, activity, i, requestInfo);                
    }
    
    public Integer registerDevice(final Context context, final String pushToken, final String pushTokenParams)
    {
    	return registerDevice(context, pushToken, pushTokenParams, null);
    }
    
    public Integer registerDevice(final Context context, final String pushToken, final String pushTokenParams, Object requestInfo)
    {
        // Takes a Context rather than an activity and passes no activity to executeIntent, so no
        // activity tracks this request; the caller only gets the returned id.
        Intent i = createIntent(context, RequestType.eRegisterDevice);
        i.putExtra("push-token", pushToken);
        i.putExtra("push-token-params", pushTokenParams);
        return executeIntent(context, null, i, context);
    }
    
    public Integer sendMessageEvent(final DordalinActivity activity, final Message message, final String eventName, final String resource)
    {
    	return sendMessageEvent(activity, message, eventName, resource, null);
    }
    
    public Integer sendMessageEvent(final DordalinActivity activity, final Message message, final String eventName, final String resource, Object requestInfo)
    {
    	// The Message form reduces to its id and defers to the string form, which is the only one
    	// that builds the Intent.
    	return sendMessageEvent(activity, message.getMessageId(), eventName, resource, requestInfo);
    }
    
    public Integer sendMessageEvent(final DordalinActivity activity, final String messageId, final String eventName, final String resource)
    {
    	return sendMessageEvent(activity, messageId, eventName, resource, null);
    }
    
    public Integer sendMessageEvent(final DordalinActivity activity, final String messageId, final String eventName, final String resource, Object requestInfo)
    {
        // eventName and resource travel alongside the message id. sendEvent also uses
        // "event-name", but with generic parameters and no message.
        Intent i = createIntent(activity, RequestType.eMessageEvent);
        i.putExtra("messageid", messageId);
        i.putExtra("event-name", eventName);
        i.putExtra("resource", resource);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getBrowseTree(final DordalinActivity activity)
    {
    	return getBrowseTree(activity, null);
    }
    
    public Integer getBrowseTree(final DordalinActivity activity, final Object requestInfo)
    {
        // Sends only the request type; the tree comes back in the response.
        Intent i = createIntent(activity, RequestType.eGetBrowseTree);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getBrowseQuery(final DordalinActivity activity, final Integer offset, final Integer count, final String query, final String categoryId, final String sort, final String search)
    {
    	return getBrowseQuery(activity, offset, count, query, categoryId, sort, search, null);
    }
    
    public Integer getBrowseQuery(final DordalinActivity activity, final Integer offset, final Integer count, final String query, final String categoryId, final String sort, final String search, final Object requestInfo)
    {
        // query, categoryId, sort and search pass through as given. sort is not translated here,
        // unlike getList, which turns a boolean into "ascending" or "descending".
        Intent i = createIntent(activity, RequestType.eGetBrowseQuery);
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        i.putExtra("query", query);
        i.putExtra("category-id", categoryId);
        i.putExtra("sort", sort);
        i.putExtra("search", search);
        
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getSessionUserStats(final DordalinActivity activity, final String query)
    {
    	return getSessionUserStats(activity, query, null);
    }
    
    public Integer getSessionUserStats(final DordalinActivity activity, final String query, Object requestInfo)
    {
        // Sends the same request type and the same "query" extra as generalRequest, so for the
        // same query the two methods build identical Intents.
        Intent i = createIntent(activity, RequestType.eGeneralRequest);
        i.putExtra("query", query);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer generalRequest(final DordalinActivity activity, final String query)
    {
    	return generalRequest(activity, query, null);
    }
    
    public Integer generalRequest(final DordalinActivity activity, final String query, Object requestInfo)
    {
        // A catch-all request: the whole operation is described by the query string, and
        // RequestType.eGeneralRequest tells the service to read it.
        Intent i = createIntent(activity, RequestType.eGeneralRequest);
        i.putExtra("query", query);
        return executeIntent(activity, activity, i, requestInfo);        
    }
    
    public Integer getAd(final DordalinActivity activity, final String view, final String mode, final String[] locations, final String extra, final String campaignId)
    {
        return getAd(activity, view, mode, locations, extra, campaignId, null);
    }
    
    public Integer getAd(final DordalinActivity activity, final String view, final String mode, final String[] locations, final String extra, final String campaignId, final Object requestInfo)
    {
        // locations are sent as a single comma separated value
        String loc = "";
        // Example: {AD_LOCATION_DOUBLE_BANNER, AD_LOCATION_BOTTOM_BANNER} starts the builder with
        // "double-banner", and the loop appends ",bottom-banner", giving
        // "double-banner,bottom-banner". An empty array leaves loc as the empty string. locations
        // itself must not be null, since its length is read first.
        if (locations.length > 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(locations[0]);
            
            // Starts at 1 because element 0 was appended before the loop, which puts a comma only
            // between elements, never first or last.
            for (int i = 1; i < locations.length; i++)
            {
                sb.append(",");
                sb.append(locations[i]);
            }
            loc = sb.toString();
        }        
        
        Intent i = createIntent(activity, RequestType.eGetAd);
        i.putExtra("view", view);
        i.putExtra("mode", mode);
        // The joined list goes under the singular key "location".
        i.putExtra("location", loc);
        i.putExtra("extra", extra);
        i.putExtra("campaign-id", campaignId);
        return executeIntent(activity, activity, i, requestInfo);        
    }

    public Integer sendEmailConfirmation(final DordalinActivity activity, final String userName)
    {
    	return sendEmailConfirmation(activity, userName, null);
    }

    public Integer sendEmailConfirmation(final DordalinActivity activity, final String userName, final Object requestInfo)
    {
		// Sends only the user name; a null user name is stored as a null extra.
		Intent i = createIntent(activity, RequestType.eSendConfirmationEmail);
        i.putExtra("user-name", userName);
		return executeIntent(activity, activity, i, requestInfo);        
    }

    public Integer updatePassword(final DordalinActivity activity, final String password, final String newPassword)
    {
    	return updatePassword(activity, password, newPassword, null);
    }
    
    public Integer updatePassword(final DordalinActivity activity, final String password, final String newPassword, final Object requestInfo)
    {
    	// Both the current and the new password are sent. Nothing here compares them or checks the
    	// new one.
    	Intent i = createIntent(activity, RequestType.ePasswordUpdate);
    	i.putExtra("password", password);    	
    	i.putExtra("new-password", newPassword);
    	return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer updateEmail(final DordalinActivity activity, final String email, final String password)
    {
    	return updateEmail(activity, email, password, null);
    }

    public Integer updateEmail(final DordalinActivity activity, final String email, final String password, final Object requestInfo)
    {
    	// The password goes along with the new email. Neither value is checked before sending.
    	Intent i = createIntent(activity, RequestType.eEmailUpdate);
    	i.putExtra("email", email);    	
    	i.putExtra("password", password);
    	return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer updateUser(final DordalinActivity activity, final String nickname, final String zipcode, final String bio)
    {
    	return updateUser(activity, nickname, zipcode, bio, null);
    }
    
    public Integer updateUser(final DordalinActivity activity, final String nickname, final String zipcode, final String bio, final Object requestInfo)
    {
    	// All three profile fields are always put, even when null, so the service cannot tell
    	// "left out" from "cleared" by key presence.
    	Intent i = createIntent(activity, RequestType.eUserUpdate);
    	i.putExtra("nickname", nickname);    	
    	i.putExtra("zipcode", zipcode);    	
    	i.putExtra("bio", bio);
    	return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getPreferenceView(final DordalinActivity activity, final String preferenceView, final Date timestamp)
    {
    	// Short form: includeLabels false and requestInfo null.
    	return getPreferenceView(activity, preferenceView, timestamp, false, null);
    }
    
    public Integer getPreferenceView(final DordalinActivity activity, final String preferenceView, final Date timestamp, final boolean includeLabels, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetPreferences);
        i.putExtra("preference-view", preferenceView);
        // ParcelableDate wraps the Date so it can travel as a Parcelable extra. Every date this
        // class sends is wrapped the same way.
        i.putExtra("timestamp", new ParcelableDate(timestamp));
        i.putExtra("preference-labels", includeLabels);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer updatePreference(final DordalinActivity activity, final Preference preference, final String preferenceValue, final String preferenceView, final Date timestamp)
    {
    	// Preference-object form: predefinedName is null, so the service gets the group and name
    	// from the Preference together with the view.
    	return updatePreference(activity, preference, null, preferenceValue, preferenceView, timestamp, null);
    }

    public Integer updatePreference(final DordalinActivity activity, final String predefinedName, final String preferenceValue, final Date timestamp)
    {
    	// Predefined-name form: no Preference and no view, so the group and name keys are absent
    	// and "preference-view" holds null.
    	return updatePreference(activity, null, predefinedName, preferenceValue, null, timestamp, null);
    }
    
    public Integer updatePreference(final DordalinActivity activity, final Preference preference, final String predefinedName, final String preferenceValue, final String preferenceView, final Date timestamp, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eUpdatePreference);
        i.putExtra("preference-view", preferenceView);
        // Group and name are added only for a real Preference. getGroup() must return non-null
        // here, or the getName() call on it throws.
        if (preference != null)
        {
	        i.putExtra("preference-group-name", preference.getGroup().getName());
	        i.putExtra("preference-name", preference.getName());
        }
        // Put in both forms, so in the Preference form the key exists with a null value.
        i.putExtra("predefined-name", predefinedName);
        i.putExtra("preference-value", preferenceValue);         
        i.putExtra("timestamp", new ParcelableDate(timestamp));
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getFeeds(final DordalinActivity activity)
    {
        // Defaults: no items, a null count and null requestInfo.
        return getFeeds(activity, false, null, null);
    }
    
    public Integer getFeeds(final DordalinActivity activity, final Boolean includeItems)
    {
        return getFeeds(activity, includeItems, null, null);
    }
    
    public Integer getFeeds(final DordalinActivity activity, final Boolean includeItems, final Integer count)
    {
        return getFeeds(activity, includeItems, count, null);
    }
    
    public Integer getFeeds(final DordalinActivity activity, final Boolean includeItems, final Integer count, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetFeeds);
        // includeItems is a boxed Boolean, so like the boxed Integers it goes through the
        // Serializable overload, and a null is stored as a null extra.
        i.putExtra("include-items", includeItems);
        i.putExtra("count", count);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getFeed(final DordalinActivity activity, final String feedId, final Date feedTime, final Integer offset, final Integer count)
    {
        return getFeed(activity, feedId, feedTime, offset, count, null);
    }
    
    public Integer getFeed(final DordalinActivity activity, final String feedId, final Date feedTime, final Integer offset, final Integer count, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetFeed);
        // One feed is addressed by its id plus a feed time wrapped in ParcelableDate, with boxed
        // offset and count for paging.
        i.putExtra("feed-id", feedId);
        i.putExtra("feed-time", new ParcelableDate(feedTime));
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getJournalSummary(final DordalinActivity activity, final Date endTime, boolean includeHtml, boolean includeStats, boolean prefStatOnly)
    {
    	// Short form fixes the duration to "day" and passes null requestInfo.
    	return getJournalSummary(activity, endTime, "day", includeHtml, includeStats, prefStatOnly, null);
    }
    
    public Integer getJournalSummary(final DordalinActivity activity, final Date endTime, final String duration, boolean includeHtml, boolean includeStats, boolean prefStatOnly, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetJournalSummary);
        // The window is given by its end time and a duration string; no start time is sent.
        i.putExtra("end-time", new ParcelableDate(endTime));
        i.putExtra("duration", duration);
        i.putExtra("include-html", includeHtml);
        i.putExtra("include-stats", includeStats);
        i.putExtra("pref-stat-only", prefStatOnly);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getList(final DordalinActivity activity, final String listType, final String listId, final Integer offset, final Integer count, final boolean ascending)
    {
    	// The shortest form passes null start and end times, which are still wrapped and sent.
    	return getList(activity, listType, listId, offset, count, ascending, null, null);
    }

    public Integer getList(final DordalinActivity activity, final String listType, final String listId, final Integer offset, final Integer count, final boolean ascending, final Date startTime, final Date endTime)
    {
        return getList(activity, listType, listId, offset, count, ascending, startTime, endTime, null);
    }    
    
    public Integer getList(final DordalinActivity activity, final String listType, final String listId, final Integer offset, final Integer count, final boolean ascending, final Date startTime, final Date endTime, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetList);
        i.putExtra("list-type", listType);
        i.putExtra("list-id", listId);
        // Unlike searchProducts, a null offset or count here leaves the key out entirely instead
        // of storing null.
        if (offset != null)
        {
            i.putExtra("offset", offset);
        }
        if (count != null)
        {
            i.putExtra("count", count);
        }
        // Example: ascending true sends sort "ascending", false sends "descending". getLists and
        // getPosts turn their boolean into the same two strings.
        if (ascending)
        {
            i.putExtra("sort", "ascending");
        }
        else
        {
            i.putExtra("sort", "descending");
        }
        // Both dates are always sent, wrapped in ParcelableDate, whether or not the caller gave
        // them.
        i.putExtra("start-time", new ParcelableDate(startTime));
        i.putExtra("end-time", new ParcelableDate(endTime));
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer addListItem(final DordalinActivity activity, final String listType, final String listId, final ItemListItem newItem)
    {
    	return addListItem(activity, listType, listId, newItem, null);
    }
    
    public Integer addListItem(final DordalinActivity activity, final String listType, final String listId, final ItemListItem newItem, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eAddListItem);
        // Type and id pick the list, and the Parcelable item carries the content.
        i.putExtra("list-type", listType);        
        i.putExtra("list-id", listId);
        i.putExtra("list-item", newItem);
        
        // File work happens only when the item holds a new image bitmap; otherwise the item alone
        // is sent.
        Bitmap resizedBitmap = newItem.getNewImageBitmap();
        
        if (resizedBitmap != null)
        {
            // The bitmap is written to a temp file, and only a Uri to it goes in the Intent, which
            // keeps the pixel data out of the Intent itself.
            File newFile = StorageFacility.createTempImageFile(activity);
            try
            {
                // 60 is passed to saveBitmap unchanged; every image upload in this class passes
                // the same value.
                StorageFacility.saveBitmap(resizedBitmap, newFile, 60);
            }
            catch (IOException e)
            {
                // A write failure returns null before executeIntent runs, so no request id is used
                // and nothing is marked pending. Callers see the same null as for a failed service
                // start.
                return null;
            }
            // privateFileToUri turns the app-private file into the Uri sent under "image".
            i.putExtra("image", StorageFacility.privateFileToUri(activity, newFile));
        }
        return executeIntent(activity, activity, i, requestInfo);
    }    

    public Integer updateListItem(final DordalinActivity activity, final String listType, final String listId, final ItemListItem item)
    {
    	return updateListItem(activity, listType, listId, item, null);
    }
    
    public Integer updateListItem(final DordalinActivity activity, final String listType, final String listId, final ItemListItem item, final Object requestInfo)
    {
        // Unlike addListItem, a new image bitmap on the item is not written out here; only the
        // Parcelable item is sent.
        Intent i = createIntent(activity, RequestType.eUpdateListItem);
        i.putExtra("list-type", listType);        
        i.putExtra("list-id", listId);
        i.putExtra("list-item", item);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer getJournalRecentItems(final DordalinActivity activity, final Integer offset, final Integer count, String mealType)
    {
    	return getJournalRecentItems(activity, offset, count, mealType, null);
    }

    public Integer getJournalRecentItems(final DordalinActivity activity, final Integer offset, final Integer count, String mealType, final Object requestInfo)
    {
        // Boxed offset and count pass through as in searchProducts, and the meal filter uses the
        // shared "meal-type" key.
        Intent i = createIntent(activity, RequestType.eGetJournalRecentItems);
        i.putExtra("offset", offset);
        i.putExtra("count", count); 
        i.putExtra("meal-type", mealType);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer deleteListItem(final DordalinActivity activity, final String listId, final ItemListItem item)
    {
    	return deleteListItem(activity, listId, item, null);
    }
    
    public Integer deleteListItem(final DordalinActivity activity, final String listId, final ItemListItem item, final Object requestInfo)
    {
        // No list type is sent, only the list id and the item.
        Intent i = createIntent(activity, RequestType.eDeleteListItem);    
        i.putExtra("list-id", listId);        
        i.putExtra("list-item", item);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getJournalMetadata(final DordalinActivity activity, final String metadataType)
    {
    	return getJournalMetadata(activity, metadataType, null);
    }
    
    public Integer getJournalMetadata(final DordalinActivity activity, final String metadataType, final Object requestInfo)
    {
        // Sends only the metadata type string.
        Intent i = createIntent(activity, RequestType.eGetJournalMetadata);
        i.putExtra("metadata-type", metadataType);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getLists(final DordalinActivity activity, final String listType, final String listId, final Date timestamp, final int offset, final int count, final boolean ascending, final Object requestInfo)
    {
        // Only one form exists, so callers must pass requestInfo explicitly.
        Intent i = createIntent(activity, RequestType.eGetLists);
        i.putExtra("list-type", listType);
        // The listId argument travels under "query", not "list-id".
        i.putExtra("query", listId);
        i.putExtra("timestamp", new ParcelableDate(timestamp));
        // offset and count are primitive ints here, so unlike the boxed versions they can never be
        // null and are always sent.
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        i.putExtra("sort", (ascending ? "ascending" : "descending"));
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer addList(final DordalinActivity activity, final ItemList list)
    {
    	return addList(activity, list, null);
    }
    
    public Integer addList(final DordalinActivity activity, final ItemList list, Object requestInfo)
    {
        // The whole ItemList goes in the Intent as one extra.
        Intent i = createIntent(activity, RequestType.eAddList);
        i.putExtra("list", list);
        return executeIntent(activity, activity, i, requestInfo);    
    }
    
    public Integer copyListItems(final DordalinActivity activity, final String listId, final String destListId, ValueList metadate, final Date timestamp)
    {
    	// The short form's argument named metadate is forwarded unchanged as metadata.
    	return copyListItems(activity, listId, destListId, metadate, timestamp, null);
    }
    
    public Integer copyListItems(final DordalinActivity activity, final String listId, final String destListId, ValueList metadata, final Date timestamp, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eCopyListItems);
        i.putExtra("list-id", listId);
        i.putExtra("dest-list-id", destListId);
        // metadata is optional. When null the key is left out rather than stored empty.
        if (metadata != null) i.putExtra("metadata", metadata);
        i.putExtra("timestamp", new ParcelableDate(timestamp));
        return executeIntent(activity, activity, i, requestInfo);    
    }
    
    public Integer deleteList(final DordalinActivity activity, final String listId)
    {
    	return deleteList(activity, listId, null);
    }
    
    public Integer deleteList(final DordalinActivity activity, final String listId, Object requestInfo)
    {
        // Only the list id is sent; truncateList also sends the list type.
        Intent i = createIntent(activity, RequestType.eDeleteList);
        i.putExtra("list-id", listId);
        return executeIntent(activity, activity, i, requestInfo);    
    }

    public Integer truncateList(final DordalinActivity activity, final String listType, final String listId)
    {
    	return truncateList(activity, listType, listId, null);
    }
    
    public Integer truncateList(final DordalinActivity activity, final String listType, final String listId, Object requestInfo)
    {
        // Sends both list type and id. deleteList identifies a list by id alone.
        Intent i = createIntent(activity, RequestType.eTruncateList);
        i.putExtra("list-type", listType);
        i.putExtra("list-id", listId);
        return executeIntent(activity, activity, i, requestInfo);    
    }
    
    public Integer getUgcNutrients(final DordalinActivity activity, final Integer categoryId)
    {
    	return getUgcNutrients(activity, categoryId, null);
    }
    
    public Integer getUgcNutrients(final DordalinActivity activity, final Integer categoryId, Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetUgcNutrients);
        // Without a category id the key is absent, not null, so the service can tell "no filter"
        // apart by key presence.
        if (categoryId != null)
        {
            i.putExtra("category-id", categoryId);
        }
        return executeIntent(activity, activity, i, requestInfo);
    }    

    public Integer addUgcProduct(final DordalinActivity activity, final Product product)
    {
    	return addUgcProduct(activity, product, null);
    }
    
    public Integer addUgcProduct(final DordalinActivity activity, final Product product, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eAddUgcProduct);
        // The whole Product goes in as one extra, with no image handling. Images go through
        // uploadUgcImage.
        i.putExtra("product", product);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer uploadUgcImage(final DordalinActivity activity, final Product product, final Bitmap picture)
    {
    	return uploadUgcImage(activity, product, picture, null);
    }
    
    public Integer uploadUgcImage(final DordalinActivity activity, final Product product, final Bitmap picture, Object requestInfo)
    {
        // Unlike addListItem, the picture is always written to a temp file before the request is
        // sent.
        Intent i = createIntent(activity, RequestType.eAddUgcProductImage);
        i.putExtra("product", product);
        File newFile = StorageFacility.createTempImageFile(activity);
        try
        {
            StorageFacility.saveBitmap(picture, newFile, 60);
        }
        catch (IOException e)
        {
            // As with the other uploads, a write failure returns null with no request id used.
            return null;
        }
        i.putExtra("image", StorageFacility.privateFileToUri(activity, newFile));        
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public void clearCurrentSession()
    {
    }

    /***************************************************************
     * History, votes and comments
     ***************************************************************/

    public Integer getProductHistory(final DordalinActivity activity, final Integer offset, final Integer count)
    {
        // The history, vote and comment methods have no requestInfo parameter. They pass null, so
        // a subscriber activity tracks these ids with null info.
        Intent i = createIntent(activity, RequestType.eGetHistory);
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        return executeIntent(activity, activity, i, null);
    }

    public Integer voteForProduct(final DordalinActivity activity, final String productId, final String vote)
    {
        // The vote is sent as the caller's string, unchanged.
        Intent i = createIntent(activity, RequestType.eVoteForProduct);
        i.putExtra("product-id", productId);
        i.putExtra("vote", vote);
        return executeIntent(activity, activity, i, null);
    }

    public Integer getProductComments(final DordalinActivity activity, final Product product, final Integer offset, final Integer count)
    {
        Intent i = createIntent(activity, RequestType.eGetProductComments);
        // product must be non-null: its id is read before any request id is generated.
        i.putExtra("product-id", product.getProductId());
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        return executeIntent(activity, activity, i, null);
    }

    public Integer updateComment(final DordalinActivity activity, final Product product, final String comment)
    {
        Intent i = createIntent(activity, RequestType.eUpdateComment);
        // Same rule as getProductComments: the Product is reduced to its id, and the comment text
        // goes under "comment".
        i.putExtra("product-id", product.getProductId());
        i.putExtra("comment", comment);
        return executeIntent(activity, activity, i, null);
    }

    /***************************************************************
     * Chats
     ***************************************************************/

    public Integer getChats(final DordalinActivity activity, final Integer offset, final Integer count, final boolean includeLastPost, final Object requestInfo)
    {
        // includeLastPost is a primitive, so it is always present. offset and count are boxed and
        // may be null.
        Intent i = createIntent(activity, RequestType.eGetChats);
        i.putExtra("offset", offset);
        i.putExtra("count", count);
        i.putExtra("include-last-post", includeLastPost);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getChat(final DordalinActivity activity, final String chatId, final boolean includeLastPost, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eGetChat);
        // Fetches a single chat by id; includeLastPost is sent the same way as in getChats.
        i.putExtra("chat-id", chatId);
        i.putExtra("include-last-post", includeLastPost);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer chatRead(final DordalinActivity activity, final String chatId, final Object requestInfo)
    {
        // Marks a chat read by id alone; no read position is sent.
        Intent i = createIntent(activity, RequestType.eReadChat);
        i.putExtra("chat-id", chatId);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer muteChat(final DordalinActivity activity, final Chat chat, final Date muteUntil, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eMuteChat);
        // The chat id comes from the Chat object, and the mute end is sent as "timestamp", wrapped
        // in ParcelableDate.
        i.putExtra("chat-id", chat.getChatId());
        i.putExtra("timestamp", new ParcelableDate(muteUntil));
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer unmuteChat(final DordalinActivity activity, final Chat chat, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eUnmuteChat);
        // No timestamp is sent; only the chat id identifies what to unmute.
        i.putExtra("chat-id", chat.getChatId());
        return executeIntent(activity, activity, i, requestInfo);
    }

    /**
     * A null user removes the caller from the chat.
     */
    public Integer removeChatParticipant(final DordalinActivity activity, final Chat chat, final UserData user, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eRemoveChatParticipant);
        i.putExtra("chat-id", chat.getChatId());
        // Leaves "user-id" out entirely rather than storing null.
        if (user != null)
        {
            i.putExtra("user-id", user.getUserId());
        }
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer sendEvent(final DordalinActivity activity, final String eventName, String param1, String param2, String param3)
    {
    	return sendEvent(activity, eventName, param1, param2, param3, null);
    }
    
    public Integer sendEvent(final DordalinActivity activity, final String eventName, String param1, String param2, String param3, final Object requestInfo)
    {
    	// Nulls appear as empty text only in this log line. The extras below keep the original
    	// nulls.
    	DordalinApp.debugLog(TAG,  String.format("sending event: %s - %s, %s, %s", eventName, 
    			(param1 != null ? param1 : ""), 
    			(param2 != null ? param2 : ""), 
    			(param3 != null ? param3 : "")));
    	
        Intent i = createIntent(activity, RequestType.eSendEvent);
        // The event name and up to three free-form parameters are sent as given.
        i.putExtra("event-name", eventName);
        i.putExtra("param-1", param1);
        i.putExtra("param-2", param2);
        i.putExtra("param-3", param3);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    
    public Integer activateDevice(final DordalinActivity activity, final String token)
    {
    	return activateDevice(activity, token, null);
    }
    
    public Integer activateDevice(final DordalinActivity activity, final String token, final Object requestInfo)
    {
        // The token string is forwarded unchanged under "token".
        Intent i = createIntent(activity, RequestType.eActivateDevice);
        i.putExtra("token", token);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer getStorePackages(final DordalinActivity activity, final String trackSource, final String trackResource, String trackToken)
    {
    	return getStorePackages(activity, trackSource, trackResource, trackToken, null);
    }
    
    public Integer getStorePackages(final DordalinActivity activity, final String trackSource, final String trackResource, String trackToken, final Object requestInfo)
    {
        // Track source and resource travel with every store request. storePurchase and
        // storeRestore send the same two keys, and here the track token is added.
        Intent i = createIntent(activity, RequestType.eGetStorePackages);
        i.putExtra("track-source", trackSource);
        i.putExtra("track-resource", trackResource);
        i.putExtra("track-token", trackToken);
        return executeIntent(activity, activity, i, requestInfo);
    }

    public Integer storePurchase(final DordalinActivity activity, final String trackSource, final String trackResource, final StorePurchaseOption option, String receipt)
    {
    	return storePurchase(activity, trackSource, trackResource, option, receipt, null);
    }
    
    public Integer storePurchase(final DordalinActivity activity, final String trackSource, final String trackResource, final StorePurchaseOption option, String receipt, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eStorePurchase);
        
        i.putExtra("track-source", trackSource);
        i.putExtra("track-resource", trackResource);
        // The whole StorePurchaseOption goes in the Intent, while storeRestore reduces its
        // enum-like values to text.
        i.putExtra("store-purchase-option", option);
        i.putExtra("receipt", receipt);
        
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    public Integer storeRestore(final DordalinActivity activity, final String trackSource, final String trackResource, final PurchaseMethod method, final PurchaseType type, final String receipt)
    {
    	return storeRestore(activity, trackSource, trackResource, method, type, receipt, null);
    }
    
    public Integer storeRestore(final DordalinActivity activity, final String trackSource, final String trackResource, final PurchaseMethod method, final PurchaseType type, final String receipt, final Object requestInfo)
    {
        Intent i = createIntent(activity, RequestType.eStoreRestore);
        i.putExtra("track-source", trackSource);
        i.putExtra("track-resource", trackResource);    
        // method and type are sent as their getText() strings, so neither may be null, or the call
        // throws before the service is started.
        i.putExtra("purchase-method", method.getText());    
        i.putExtra("purchase-type", type.getText());
        i.putExtra("receipt", receipt);
        return executeIntent(activity, activity, i, requestInfo);
    }
    
    /***********************
     * User Images support
     */
    
    public Integer uploadUserImage(final DordalinActivity activity, final Bitmap newImage)
    {
    	return uploadUserImage(activity, newImage, null);
    }
    
    public Integer uploadUserImage(final DordalinActivity activity, final Bitmap newImage, final Object requestInfo)
    {
        // The image is cropped to a square first, so only the cropped bitmap reaches the temp file
        // and the service.
        Bitmap resizedBitmap = ImageUtil.cropImageToSquare(newImage);
        Intent i = createIntent(activity, RequestType.eUploadUserImage);
        File newFile = StorageFacility.createTempImageFile(activity);
        try
        {
            StorageFacility.saveBitmap(resizedBitmap, newFile, 60);
        }
        catch (IOException e)
        {
            // A write failure returns null without starting the service or using a request id.
            return null;
        }
        i.putExtra("image", StorageFacility.privateFileToUri(activity, newFile));        
        
        return executeIntent(activity, activity, i, requestInfo);
    }

    /***********************
     * Community Support
     */
    
    
    public Integer getPosts(final DordalinActivity activity, final Integer offset, final Integer count, final boolean ascending, final Date timestamp, final String postFilter, 
    		final ICommunityObject communityObject, final UserData userForPostFilter, final boolean includeRootObject, final String textFilter, final Object requestInfo)
    {
    	// offset and count are boxed and put even when null. The boolean becomes "ascending" or
    	// "descending" as in getList.
    	Intent i = createIntent(activity, RequestType.eGetPosts);
    	i.putExtra("offset", offset);
    	i.putExtra("count", count);
    	if (ascending)
    	{
    		i.putExtra("sort", "ascending");
    	}
    	else
    	{
    		i.putExtra("sort", "descending");
    	}
    	i.putExtra("timestamp", new ParcelableDate(timestamp));
    	// postFilter goes under "query". textFilter, when present, goes under "search".
    	i.putExtra("query", postFilter);
    	
    	// With no community object, user or text filter, those keys are absent. offset, count,
    	// sort, timestamp, query and include-root-object are always sent.
    	if (communityObject != null)
    	{
    		i.putExtra("object-type", communityObject.getObjectType());
    		i.putExtra("object-id", communityObject.getObjectId());
    	}
    	
    	if (userForPostFilter != null)
    	{
    		i.putExtra("user-id", userForPostFilter.getUserId());
    	}
    	
    	i.putExtra("include-root-object", includeRootObject);
    	
    	if (textFilter != null)
    	{
    		i.putExtra("search", textFilter);
    	}
    	
    	return executeIntent(activity, activity, i, requestInfo);
    }	
	
	public Integer discussionViewEvent(final DordalinActivity activity, final CommunityPost post, final String viewReason)
	{
		return discussionViewEvent(activity, post, viewReason, null);   
	}
	
	public Integer discussionViewEvent(final DordalinActivity activity, final CommunityPost post, final String viewReason, final Object requestInfo)
	{
    	// Parallel to productViewEvent but keyed by post id. post must be non-null, since its id
    	// is read first.
    	Intent i = createIntent(activity, RequestType.ePostViewEvent);
    	i.putExtra("post-id", post.getPostId());
    	i.putExtra("view-reason", viewReason);
    	
    	return executeIntent(activity, activity, i, requestInfo);
    }
	
	public Integer updateCommunityRelation(final DordalinActivity activity, final ICommunityObject communityObject, final CommunityRelationType relationType, final String relationValue)
	{
		return updateCommunityRelation(activity, communityObject, relationType, relationValue, null);		
	}
	
	public Integer updateCommunityRelation(final DordalinActivity activity, final ICommunityObject communityObject, final CommunityRelationType relationType, final String relationValue, final Object requestInfo)
	{
    	// Object type and id come from the community object, and the relation type is sent as
    	// text. communityObject and relationType must both be non-null.
    	Intent i = createIntent(activity, RequestType.eUpdateRelation);
    	i.putExtra("object-type", communityObject.getObjectType());
    	i.putExtra("object-id", communityObject.getObjectId());
    	i.putExtra("relation-type", relationType.getText());
    	i.putExtra("relation-value", relationValue);
    	
    	return executeIntent(activity, activity, i, requestInfo);
    }
	
	public Integer addPost(final DordalinActivity activity, final String view, final String placeholder, final ICommunityObject communityObject, final String postBody, final Bitmap postImage)
	{
		return addPost(activity, view, placeholder, communityObject, postBody, postImage, null);
	}

	public Integer addPost(final DordalinActivity activity, final String view, final String placeholder, final ICommunityObject communityObject, final String postBody, final Bitmap postImage, final Object requestInfo)
	{
    	// view and placeholder are always sent, and the object type and id only when a community
    	// object is given.
    	Intent i = createIntent(activity, RequestType.eAddPost);
		i.putExtra("view", view);
		i.putExtra("placeholder", placeholder);
    	
    	if (communityObject != null)
    	{
    		i.putExtra("object-type", communityObject.getObjectType());
    		i.putExtra("object-id", communityObject.getObjectId());
    	}
    	
    	i.putExtra("post-body", postBody);
		
    	// The image is optional here. Without one, no temp file is created and the post is sent as
    	// text only.
    	if (postImage != null)
    	{
	    	File newFile = StorageFacility.createTempImageFile(activity);
	    	try
	    	{
	    		StorageFacility.saveBitmap(postImage, newFile, 60);
	    	}
	    	catch (IOException e)
	    	{
	    		// A failed write returns null and abandons the post before any request id is used.
	    		return null;
	    	}
	        i.putExtra("image", StorageFacility.privateFileToUri(activity, newFile));        	
    	}
    	
    	return executeIntent(activity, activity, i, requestInfo);
    }
	
	public Integer getPost(final DordalinActivity activity, final String postId, final String viewReason)
	{
		return getPost(activity, postId, viewReason, null);
	}
	
	public Integer getPost(final DordalinActivity activity, final String postId, final String viewReason, final Object requestInfo)
	{
    	// Takes the post id as a string, unlike discussionViewEvent, which takes a CommunityPost.
    	Intent i = createIntent(activity, RequestType.eGetPost);
		i.putExtra("post-id", postId);
		i.putExtra("view-reason", viewReason);
		
    	return executeIntent(activity, activity, i, requestInfo);
	}
	
	public Integer deleteCommunityPost(final DordalinActivity activity, final CommunityPost post)
	{
		return deleteCommunityPost(activity, post, null);
	}
	
	public Integer deleteCommunityPost(final DordalinActivity activity, final CommunityPost post, final Object requestInfo)
	{
		Intent i = createIntent(activity, RequestType.eDeletePost);
		i.putExtra("post-id", post.getPostId());
		return executeIntent(activity, activity, i, requestInfo);
	}
	
	public Integer getUser(final DordalinActivity activity, final String userId, final boolean includeCommunityStats)
	{
		return getUser(activity, userId, includeCommunityStats, null);
	}
	
	public Integer getUser(final DordalinActivity activity, final String userId, final boolean includeCommunityStats, final Object requestInfo)
	{
		// includeCommunityStats is a primitive, so it is always sent.
		Intent i = createIntent(activity, RequestType.eGetUser);
		i.putExtra("user-id", userId);
		i.putExtra("include-community-stats", includeCommunityStats);
		return executeIntent(activity, activity, i, requestInfo);
	}
	
	public Integer getCommunityRelations(final DordalinActivity activity, final Integer offset, final Integer count, final CommunityRelationType relationType, final String relationValue, final UserData user, final ICommunityObject communityObject, final Object requestInfo)
	{
	   	// relationType is required because getText() is called on it. The value, user and
	   	// community object are optional and left out when null.
	   	Intent i = createIntent(activity, RequestType.eGetRelations);
	   	i.putExtra("count", count);
	   	i.putExtra("offset", offset);
	   	i.putExtra("relation-type", relationType.getText());
	   	
	   	if (relationValue != null)
	   	{
	   		i.putExtra("relation-value", relationValue);
	   	}
	   	if (user != null)
	   	{
	   		i.putExtra("user-id", user.getUserId());
	   	}
	   	if (communityObject != null)
	   	{
	   		i.putExtra("object-type", communityObject.getObjectType());
	   		i.putExtra("object-id", communityObject.getObjectId());
	   	}
	   	
	   	return executeIntent(activity, activity, i, requestInfo);
	}
	
	public Integer checkUserNick(final DordalinActivity activity, final String userNick, final Object requestInfo)
	{
		// Uses the "nickname" key, the same one updateUser sends.
		Intent i = createIntent(activity, RequestType.eCheckNick);
		i.putExtra("nickname", userNick);
		return executeIntent(activity, activity, i, requestInfo);
	}
	
	/***********************
	 * Journal Export Support
	 */

	public Integer journalExport(final DordalinActivity activity, final Date timestamp, final String duration, final Object requestInfo)
	{
		// Same end-time and duration pair as getJournalSummary, under the same keys.
		Intent i = createIntent(activity, RequestType.eJournalExport);
		i.putExtra("end-time", new ParcelableDate(timestamp));
		i.putExtra("duration", duration);
		return executeIntent(activity, activity, i, requestInfo);
	}
	
	private ServiceResponse executeIntentBlocking(final Context c, Intent i)
	{
		// Calls the service's static handler directly on the calling thread and returns its
		// response. No request id is generated, nothing enters mRequests and nothing is published
		// here, though the Intent still carries this receiver from createIntent.
		return DordalinService.handleIntent(c, i);
	}
	
	/***********************
	 * GooglePlay Support
	 */
	
	public ServiceResponse updateAppBundlesStatusBlocking(final Context c, final String appBundlesUserId, final String appBundlesExpateDate, final String appBundlesStatus, final boolean includeAppConfig)
	{
		// The Blocking variants take a plain Context and return the ServiceResponse itself instead
		// of a request id.
		Intent i = createIntent(c, RequestType.eUpdateAppBundlesStatus);
		i.putExtra("app-bundles-user-id", appBundlesUserId);
		// The argument named appBundlesExpateDate is sent under "app-bundles-expires-date".
		i.putExtra("app-bundles-expires-date", appBundlesExpateDate);
		i.putExtra("app-bundles-status", appBundlesStatus);
		i.putExtra("include-app-config", includeAppConfig);
		return executeIntentBlocking(c, i);
	}
	
	public ServiceResponse updatePlayPassActiveStatusBlocking(final Context c, final boolean isActive, final boolean includeAppConfig)
	{
		// isActive and includeAppConfig are primitives, so both keys are always present.
		Intent i = createIntent(c, RequestType.eUpdatePlayPassStatus);
		i.putExtra("play-pass-is-active", isActive);
		i.putExtra("include-app-config", includeAppConfig);
		return executeIntentBlocking(c, i);
	}
}

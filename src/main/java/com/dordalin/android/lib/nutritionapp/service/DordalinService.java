/*
 * Turns Intents sent by the app into server calls and reports each outcome back to the sender.
 * onHandleIntent passes each Intent to handleIntent, which reads the request type and lets
 * dispatchIntent build the matching ChefRequest from the Intent extras. The request goes to
 * ChefAPI through requestProcess, and the resulting ServiceResponse is sent to an optional
 * ResultReceiver. Login is built from stored credentials rather than extras: login clears the
 * session held in CredentialsStore, logs in with the saved auth type and stores the new session.
 * When a call that needs a session comes back with result code 401, dispatchIntent runs login and
 * replays the same Intent once. The PARAM_NAME constants are the extra keys that senders and this
 * class must agree on.
 */
package com.dordalin.android.lib.nutritionapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.HeadData;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.request.ActivateDeviceRequest;
import com.dordalin.android.lib.common.request.AddListItemRequest;
import com.dordalin.android.lib.common.request.AddListRequest;
import com.dordalin.android.lib.common.request.AddPostRequest;
import com.dordalin.android.lib.common.request.AddUgcProductImageRequest;
import com.dordalin.android.lib.common.request.AddUgcProductRequest;
import com.dordalin.android.lib.common.request.AlternativesRequest;
import com.dordalin.android.lib.common.request.BrowseQueryRequest;
import com.dordalin.android.lib.common.request.BrowseTreeRequest;
import com.dordalin.android.lib.common.request.CheckNickRequest;
import com.dordalin.android.lib.common.request.ChefRequest;
import com.dordalin.android.lib.common.request.CopyListItemsRequest;
import com.dordalin.android.lib.common.request.DeleteListItemRequest;
import com.dordalin.android.lib.common.request.DeleteListRequest;
import com.dordalin.android.lib.common.request.DeleteMessageRequest;
import com.dordalin.android.lib.common.request.DeletePostRequest;
import com.dordalin.android.lib.common.request.ExternalAuthDetailsRequest;
import com.dordalin.android.lib.common.request.GeneralRequest;
import com.dordalin.android.lib.common.request.GetAdRequest;
import com.dordalin.android.lib.common.request.GetChatRequest;
import com.dordalin.android.lib.common.request.GetChatstRequest;
import com.dordalin.android.lib.common.request.GetCommentsRequest;
import com.dordalin.android.lib.common.request.GetFeedRequest;
import com.dordalin.android.lib.common.request.GetFeedsRequest;
import com.dordalin.android.lib.common.request.GetJournalMetadataRequest;
import com.dordalin.android.lib.common.request.GetJournalRecentItemsRequest;
import com.dordalin.android.lib.common.request.GetJournalSummaryRequest;
import com.dordalin.android.lib.common.request.GetListRequest;
import com.dordalin.android.lib.common.request.GetListsRequest;
import com.dordalin.android.lib.common.request.GetMessageRequest;
import com.dordalin.android.lib.common.request.GetMessagesRequest;
import com.dordalin.android.lib.common.request.GetPostRequest;
import com.dordalin.android.lib.common.request.GetPostsRequest;
import com.dordalin.android.lib.common.request.GetPreferencesRequest;
import com.dordalin.android.lib.common.request.GetRelationsRequest;
import com.dordalin.android.lib.common.request.GetStorePackagesRequest;
import com.dordalin.android.lib.common.request.GetUgcNutrientsRequest;
import com.dordalin.android.lib.common.request.GetUserRequest;
import com.dordalin.android.lib.common.request.HistoryRequest;
import com.dordalin.android.lib.common.request.JournalExportRequest;
import com.dordalin.android.lib.common.request.LoginExternalRequest;
import com.dordalin.android.lib.common.request.LoginRequest;
import com.dordalin.android.lib.common.request.MessageEventRequest;
import com.dordalin.android.lib.common.request.MuteChatRequest;
import com.dordalin.android.lib.common.request.PasswordUpdateRequest;
import com.dordalin.android.lib.common.request.PostViewEvent;
import com.dordalin.android.lib.common.request.ProductViewEvent;
import com.dordalin.android.lib.common.request.ProductViewRequest;
import com.dordalin.android.lib.common.request.RandomProductViewRequest;
import com.dordalin.android.lib.common.request.ReadChatRequest;
import com.dordalin.android.lib.common.request.ReadMessageRequest;
import com.dordalin.android.lib.common.request.RegisterDeviceRequest;
import com.dordalin.android.lib.common.request.RemoveChatParticipanttRequest;
import com.dordalin.android.lib.common.request.ResetPasswordRequest;
import com.dordalin.android.lib.common.request.SearchProductsRequest;
import com.dordalin.android.lib.common.request.SendConfirmationRequest;
import com.dordalin.android.lib.common.request.SendEventRequest;
import com.dordalin.android.lib.common.request.ShareEventRequest;
import com.dordalin.android.lib.common.request.ShareTemplateRequest;
import com.dordalin.android.lib.common.request.SignupRequest;
import com.dordalin.android.lib.common.request.StorePurchaseRequest;
import com.dordalin.android.lib.common.request.StoreRestorePurchaseRequest;
import com.dordalin.android.lib.common.request.TruncateListRequest;
import com.dordalin.android.lib.common.request.UnmuteChatRequest;
import com.dordalin.android.lib.common.request.UpdateAppBundlesStatus;
import com.dordalin.android.lib.common.request.UpdateCommentRequest;
import com.dordalin.android.lib.common.request.UpdateListItemRequest;
import com.dordalin.android.lib.common.request.UpdateLocationRequest;
import com.dordalin.android.lib.common.request.UpdatePlayPassStatus;
import com.dordalin.android.lib.common.request.UpdatePreferenceRequest;
import com.dordalin.android.lib.common.request.UpdateRelationRequest;
import com.dordalin.android.lib.common.request.UpdateUserEmailRequest;
import com.dordalin.android.lib.common.request.UploadUserImageRequest;
import com.dordalin.android.lib.common.request.UserUpdateRequest;
import com.dordalin.android.lib.common.request.VoteForProductRequest;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.util.ContentModerationHelper;
import com.dordalin.android.lib.nutritionapp.ChefAPI;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

/**
 * IntentService hands queued Intents to onHandleIntent one at a time on a single worker thread, so
 * requests started through the service are processed in arrival order. handleIntent is public and
 * static and can also be called directly, outside that queue.
 */
public class DordalinService extends IntentService {
	
	/**
	 * Tag passed to every DordalinApp log call in this class.
	 */
	private static final String TAG = "DordalinService";

	/**
	 * Extra keys read by dispatchIntent. A sender must store each value under the exact key and
	 * with the type the matching case reads (String, int, boolean, float, long or Parcelable). If
	 * the extra is missing or has another type, the getter returns null or the default given in
	 * that case.
	 */
	public final static String PARAM_NAME_USER_NAME = "user-name";
	public final static String PARAM_NAME_PASSWORD = "password";
	public final static String PARAM_NAME_NEW_PASSWORD = "new-password";
	public final static String PARAM_NAME_PREFERENCE_VIEW = "preference-view";
	public final static String PARAM_NAME_PREFERENCE_GROUP_NAME = "preference-group-name";
	public final static String PARAM_NAME_PREFERENCE_NAME = "preference-name";
	public final static String PARAM_NAME_PREFERENCE_PREDEFINED = "predefined-name";
	public final static String PARAM_NAME_PREFERENCE_VALUE = "preference-value";
	public final static String PARAM_NAME_ZIPCODE = "zipcode";
	public final static String PARAM_NAME_NICKNAME = "nickname";
	public final static String PARAM_NAME_BIO  = "bio";
	public final static String PARAM_NAME_UPC = "upc";
	public final static String PARAM_NAME_UPC_TYPE = "upc-type";
	public final static String PARAM_NAME_PRODUCT_ID = "product-id";
	public final static String PARAM_NAME_PUSH_TOKEN = "push-token";
	public final static String PARAM_NAME_PUSH_TOKEN_PARAMS = "push-token-params";
	/**
	 * Key of the ResultReceiver that handleIntent replies to. It is optional: without it the
	 * response is only returned from handleIntent.
	 */
	public final static String PARAM_NAME_RESULT_RECEIVER = "result-receiver";
	/**
	 * Key of an int that is copied into the response so a caller can match replies to its
	 * requests; it is 0 when the extra is absent.
	 */
	public final static String PARAM_NAME_REQUEST_ID = "request-id";
	/**
	 * Key of the request type as a string, which handleIntent parses with RequestType.fromString
	 * before dispatching.
	 */
	public final static String PARAM_NAME_REQUEST_TYPE = "request-type";
	public final static String PARAM_NAME_MESSAGE_ID = "messageid";
	/**
	 * Paging offset. Most paged cases default it to 0 and their count to 15, so a second page of
	 * 15 is requested with offset 15.
	 */
	public final static String PARAM_NAME_OFFSET = "offset";
	public final static String PARAM_NAME_INCLUDE_LAST_POST = "include-last-post";
	public final static String PARAM_NAME_COUNT = "count";
	public final static String PARAM_NAME_LATITUDE = "latitude";
	public final static String PARAM_NAME_LONGITUDE = "longitude";
	/**
	 * The value under this key is read as a long of milliseconds for eUpdateLocation. Every other
	 * case that uses it reads a ParcelableDate: preferences, lists, posts, the copy start time and
	 * the chat mute-until time.
	 */
	public final static String PARAM_NAME_TIMESTAMP = "timestamp";
	public final static String PARAM_NAME_HORIZONTAL_ACCURACY = "horizontal-accuracy";
	public final static String PARAM_NAME_VIEW = "view";
	public final static String PARAM_NAME_MODE = "mode";
	public final static String PARAM_NAME_LOCATION = "location";
	public final static String PARAM_NAME_EXTRA = "extra";
	public final static String PARAM_NAME_CAMPAIGN_ID = "campaign-id";
	public final static String PARAM_NAME_QUERY = "query";
	/**
	 * Holds the same string as PARAM_NAME_CATEGORY_ID, so both names address one extra.
	 */
	public final static String PARAM_NAME_QUERY_CATEGORY_ID = "category-id";
	/**
	 * Holds the same string as PARAM_NAME_SORT, so eGetBrowseQuery and the list and post cases all
	 * read one "sort" extra.
	 */
	public final static String PARAM_NAME_QUERY_SORT = "sort";
	public final static String PARAM_NAME_SEARCH = "search";
	/**
	 * Carries the token for eExternalAuthDetails; PARAM_NAME_TOKEN is used only by
	 * eActivateDevice.
	 */
	public final static String PARAM_NAME_EXTERNAL_AUTH_DETAILS = "external-auth-details";
	public final static String PARAM_NAME_TOKEN = "token";
	public final static String PARAM_NAME_INCLUDE_PREFERENCE_LABELS = "preference-labels";
	public final static String PARAM_NAME_INCLUDE_ROOT_OBJECT = "include-root-object";
	public final static String PARAM_NAME_INCLUDE_COMMUNITY_STATS = "include-community-stats";
	public final static String PARAM_NAME_INCLUDE_HTML = "include-html";
	public final static String PARAM_NAME_INCLUDE_STATS = "include-stats";
	public final static String PARAM_NAME_PREF_STAT_ONLY = "pref-stat-only";
	public final static String PARAM_NAME_FEEDS_INCLUDE_ITEMS = "include-items";
	public final static String PARAM_NAME_FEED_ID = "feed-id";
	public final static String PARAM_NAME_FEED_TIME = "feed-time";
	public final static String PARAM_NAME_END_TIME = "end-time";
	public final static String PARAM_NAME_START_TIME = "start-time";
	public final static String PARAM_NAME_DURATION = "duration";
	public final static String PARAM_NAME_LIST_TYPE = "list-type";
	public final static String PARAM_NAME_LIST_ID = "list-id";
	public final static String PARAM_NAME_LIST = "list";
	public final static String PARAM_NAME_LIST_ITEM = "list-item";
	public final static String PARAM_NAME_SORT = "sort";
	public final static String PARAM_NAME_PRODUCT = "product";
	public final static String PARAM_NAME_METADATA = "metadata";
	public final static String PARAM_NAME_METADATA_TYPE = "metadata-type";
	public final static String PARAM_NAME_USER_ID = "user-id";
	public final static String PARAM_NAME_RELATION_TYPE = "relation-type";
	public final static String PARAM_NAME_RELATION_VALUE = "relation-value";
	public final static String PARAM_NAME_POST_ID = "post-id";
	public final static String PARAM_NAME_POST_BODY = "post-body";
	public final static String PARAM_NAME_AUTO_CORRECT = "auto-correct";
	public final static String PARAM_NAME_SPELL_CHECK = "spell-check";
	public final static String PARAM_NAME_MEAL_TYPE = "meal-type";
	public final static String PARAM_NAME_VIEW_REASON = "view-reason";
	public final static String PARAM_NAME_SEARCH_TYPE = "search-type";
	public final static String PARAM_NAME_TRACK_SOURCE = "track-source";
	public final static String PARAM_NAME_TRACK_RESOURCE = "track-resource";
	public final static String PARAM_NAME_TRACK_TOKEN = "track-token";
	public final static String PARAM_NAME_PURCHASE_METHOD = "purchase-method";
	public final static String PARAM_NAME_PURCHASE_TYPE = "purchase-type";
	public final static String PARAM_NAME_RECEIPT = "receipt";
	public final static String PARAM_NAME_STORE_PURCHASE_OPTION = "store-purchase-option";
	public final static String PARAM_NAME_DEVICE_UNIQUE_ID = "device-unique-id";
	public final static String PARAM_NAME_EMAIL = "email";
	public final static String PARAM_NAME_SHARE_METHOD = "share-method";
	public final static String PARAM_NAME_SHARE_TYPE = "share-type";
	public final static String PARAM_NAME_SHARE_ITEM_TYPE = "item-type";
	public final static String PARAM_NAME_SHARE_ITEM_REFERENCE = "item-reference";
	/**
	 * A Uri whose content is opened through the ContentResolver and streamed with the request.
	 * Used by eAddListItem, eAddUgcProductImage, eUploadUserImage and eAddPost.
	 */
	public static final String PARAM_NAME_IMAGE_URI = "image";
	public static final String PARAM_NAME_CATEGORY_ID = "category-id";
	public static final String PARAM_NAME_PARAM_1 = "param-1";
	public static final String PARAM_NAME_PARAM_2 = "param-2";
	public static final String PARAM_NAME_PARAM_3 = "param-3";
	public static final String PARAM_NAME_EVENT_NAME = "event-name";
	public static final String PARAM_NAME_RESOURCE = "resource";
	public static final String PARAM_NAME_COMMUNITY_OBJ_TYPE = "object-type";
	public static final String PARAM_NAME_COMMUNITY_OBJ_ID = "object-id";
	public static final String PARAM_NAME_ALT_COUNT = "product-alternatives";
	public static final String PARAM_NAME_INCLUDE_APP_CONFIG = "include-app-config";
	public static final String PARAM_NAME_DEST_LIST_ID = "dest-list-id";
	public static final String PARAM_NAME_APP_BUNDLES_EXPIRES_DATE = "app-bundles-expires-date";
	public static final String PARAM_NAME_APP_BUNDLES_USER_ID = "app-bundles-user-id";
	public static final String PARAM_NAME_APP_BUNDLES_STATUS = "app-bundles-status";
	public static final String PARAM_NAME_PLAY_PASS_IS_ACTIVE = "play-pass-is-active";
	public static final String PARAM_NAME_PLACEHOLDER = "placeholder";
	public static final String PARAM_NAME_WEIGHT = "weight";
	public static final String PARAM_NAME_CHAT_ID = "chat-id";
	public static final String PARAM_NAME_VOTE = "vote";
	public static final String PARAM_NAME_COMMENT = "comment";
	

	
	/**
	 * The name given to IntentService labels its worker thread.
	 */
	public DordalinService() {
		super("Dordalin Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Lifecycle logging only; the service has no instance state of its own, and all work
		// happens per Intent.
		DordalinApp.verboseLog(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DordalinApp.verboseLog(TAG, "onDestroy");
	}
	
	/**
	 * Runs on the IntentService worker thread. The returned response is ignored here because the
	 * reply travels through the ResultReceiver.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// A null Intent carries no request type or receiver, so it is skipped without any reply.
		if (intent == null)
			return;
		
		DordalinApp.verboseLog(TAG, "onHandleIntent");
    	handleIntent(this, intent);
	}
	
	/**
	 * Both sends the response to the receiver, when one is present, and returns it. That lets a
	 * direct caller that holds a Context use the result synchronously.
	 */
	public static ServiceResponse handleIntent(Context context, Intent intent) {
		DordalinApp.verboseLog(TAG, "handleIntent");
		
    	// Parsed first because it selects the dispatch case and is stamped onto the response
    	// afterwards.
    	RequestType requestType = RequestType.fromString(intent.getStringExtra(PARAM_NAME_REQUEST_TYPE));
    	ServiceResponse response = null;
        
		// Read before dispatching so it is still available after dispatchIntent returns. Null
		// means the sender does not want a callback.
		ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra(PARAM_NAME_RESULT_RECEIVER);
    	// Boxed to Integer for setRequestId; it defaults to 0 when the sender gives no id.
    	Integer reqID = intent.getIntExtra(PARAM_NAME_REQUEST_ID, 0);
    	
		DordalinApp.verboseLog(TAG, "handleIntent:" + requestType.getText());
    	// The result code sent to the receiver stays 0. Success or failure is carried inside the
    	// ServiceResponse, not in this code.
    	int code = 0;
    	// Passing true allows dispatchIntent one re-login and replay if the session has expired.
    	response = dispatchIntent(context, requestType, intent, true);
		// Set after dispatch because dispatchIntent may return a response it got from login or
		// from the replayed call. Stamping here gives whichever response comes back the sender's
		// id and type.
		response.setRequestId(reqID);
		response.setRequestType(requestType);
		if (receiver != null) {
			Bundle b = new Bundle();
			// Receivers must read the response under the key "SR". ServiceResponse travels as a
			// Parcelable inside the Bundle.
			b.putParcelable("SR", response);
			DordalinApp.debugLog(TAG, "before send");
			// ResultReceiver.send posts onReceiveResult to the Handler the receiver was created
			// with, or runs it on this worker thread if it has none.
			receiver.send(code, b);
			DordalinApp.debugLog(TAG, "after send");
		}
    	
		return response;
	}
	
	/**
	 * Builds a request for requestType from the Intent extras, sends it, and returns the response.
	 * The retry flag is true on the first call and false on the replay after a re-login, which
	 * limits each Intent to one replay.
	 */
	private static ServiceResponse dispatchIntent(Context context, RequestType requestType, Intent intent, boolean retry) {
		// Remains null for request types that have no case in the switch below.
		ChefRequest request = null;
		// Only the image-carrying cases set these; every other request is built without a stream.
		InputStream streamData = null;
		Uri imageUri = null;
		ServiceResponse response = null;

		// Login is answered straight from stored credentials. It skips the switch and the 401
		// check below, so a failed login is never retried.
		if (requestType == RequestType.eLogin)
			return login();
    	
		switch (requestType) {
		case eResetPassword: {
			String username = intent.getStringExtra(PARAM_NAME_USER_NAME);
			request = new ResetPasswordRequest(username);
			break;
		}

    	case eSignup: {
			String username = intent.getStringExtra(PARAM_NAME_USER_NAME);
			String password = intent.getStringExtra(PARAM_NAME_PASSWORD);
			String zipcode = intent.getStringExtra(PARAM_NAME_ZIPCODE);
			request = new SignupRequest(username, password, zipcode);
			break;
    	}
    	
    	// Both product lookups build a ProductViewRequest. The four-argument form takes a UPC and
    	// its type, and the three-argument form below takes a product id.
    	case eGetProductByUPC: {
    		String upcStr = intent.getStringExtra(PARAM_NAME_UPC);
    		String upcType = intent.getStringExtra(PARAM_NAME_UPC_TYPE);
    		String reason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
    		String campaignId = intent.getStringExtra(PARAM_NAME_CAMPAIGN_ID);
			request = new ProductViewRequest(upcStr, upcType, reason, campaignId);
    		break;
    	}
    	
    	case eGetProductByID: {
    		String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
    		String reason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
    		String campaignId = intent.getStringExtra(PARAM_NAME_CAMPAIGN_ID);
			request = new ProductViewRequest(productId, reason, campaignId);
			break;
    	}
		
    	case eGetRandomProduct: {
			request = new RandomProductViewRequest();
    		break;
    	}
    	
    	case eGeneralRequest: {
    		String query = intent.getStringExtra(PARAM_NAME_QUERY);
			request = new GeneralRequest(query);
    		break;
    	}
    	
    	case eGetProductAlternatives: {
    		String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
			request = new AlternativesRequest(productId);
    		break;
    	}
    	
    	case eProductViewEvent: {
    		String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
    		String reason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
			request = new ProductViewEvent(productId, reason);
    		break;
    	}

    	// Defaults are spell check and auto-correct off, 15 results, offset 0. A missing search
    	// type or meal type is passed on as null.
    	case eSearchProducts: {
    		String searchType = intent.getStringExtra(PARAM_NAME_SEARCH_TYPE);
    		String query = intent.getStringExtra(PARAM_NAME_SEARCH);
    		boolean spellCheck = intent.getBooleanExtra(PARAM_NAME_SPELL_CHECK, false);
    		boolean autoCorrect = intent.getBooleanExtra(PARAM_NAME_AUTO_CORRECT, false);
    		int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
    		int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
    		String mealType = intent.getStringExtra(PARAM_NAME_MEAL_TYPE);
			request = new SearchProductsRequest(searchType, query, spellCheck, autoCorrect, count, offset, mealType);
    		break;
    	}
    	
		case eRegisterDevice: {
			String pushToken = intent.getStringExtra(PARAM_NAME_PUSH_TOKEN);
			String pushParams = intent.getStringExtra(PARAM_NAME_PUSH_TOKEN_PARAMS);
			
			request = new RegisterDeviceRequest(pushToken, pushParams);
			break;
		}
		
		case eGetMessages: {
			// GetMessagesRequest takes count before offset, the reverse of the order used by
			// BrowseQueryRequest and GetPostsRequest.
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			
			request = new GetMessagesRequest(count, offset);
			break;
		}

		case eGetMessage: {
			String messageId = intent.getStringExtra(PARAM_NAME_MESSAGE_ID);
			
			request = new GetMessageRequest(messageId);
			break;
		}

		case eUpdateLocation: {
			float longitude = intent.getFloatExtra(PARAM_NAME_LONGITUDE, 0);
			float latitude = intent.getFloatExtra(PARAM_NAME_LATITUDE, 0);
			// A missing timestamp becomes Date(0), the epoch. Missing coordinates and accuracy
			// become 0.
			Date timestamp = new Date(intent.getLongExtra(PARAM_NAME_TIMESTAMP, 0));
			float horizontalAccuracy = intent.getFloatExtra(PARAM_NAME_HORIZONTAL_ACCURACY, 0);

			request = new UpdateLocationRequest(longitude, latitude, timestamp, horizontalAccuracy);
			break;
		}

		case eDeleteMessage: {
			String messageId = intent.getStringExtra(PARAM_NAME_MESSAGE_ID);
			
			request = new DeleteMessageRequest(messageId);
			break;
		}

		case eReadMessage: {
			String messageId = intent.getStringExtra(PARAM_NAME_MESSAGE_ID);
			
			request = new ReadMessageRequest(messageId);
			break;
		}

		case eMessageEvent: {
			String messageId = intent.getStringExtra(PARAM_NAME_MESSAGE_ID);
			String event = intent.getStringExtra(PARAM_NAME_EVENT_NAME);
			String resource = intent.getStringExtra(PARAM_NAME_RESOURCE);
			
			request = new MessageEventRequest(messageId, event, resource);
			break;
		}
		
		case eShareTemplate: {
			String share_type = intent.getStringExtra(PARAM_NAME_SHARE_TYPE);
			String item_type = intent.getStringExtra(PARAM_NAME_SHARE_ITEM_TYPE);
			String item_reference = intent.getStringExtra(PARAM_NAME_SHARE_ITEM_REFERENCE);
			
			request = new ShareTemplateRequest(share_type, item_type, item_reference);
			break;
		}
		
		case eShareEvent: {
			String share_method = intent.getStringExtra(PARAM_NAME_SHARE_METHOD);
			String share_type = intent.getStringExtra(PARAM_NAME_SHARE_TYPE);
			String item_type = intent.getStringExtra(PARAM_NAME_SHARE_ITEM_TYPE);
			String item_reference = intent.getStringExtra(PARAM_NAME_SHARE_ITEM_REFERENCE);
			
			request = new ShareEventRequest(share_method, share_type, item_type, item_reference);
			break;
		}
		
		
		case eGetAd: {
			String view = intent.getStringExtra(PARAM_NAME_VIEW);
			String mode = intent.getStringExtra(PARAM_NAME_MODE);
			String location = intent.getStringExtra(PARAM_NAME_LOCATION);
			String extra = intent.getStringExtra(PARAM_NAME_EXTRA);
			String campaignId = intent.getStringExtra(PARAM_NAME_CAMPAIGN_ID);
			
			request = new GetAdRequest(view, mode, location, extra, campaignId);
			break;
		}
		
		case eExternalAuthDetails: {
			// The token is read from the external-auth-details key, not from PARAM_NAME_TOKEN.
			String token = intent.getStringExtra(PARAM_NAME_EXTERNAL_AUTH_DETAILS);
			
			request = new ExternalAuthDetailsRequest(token);
			break;
		}
		
		case eGetBrowseTree: {
			
			request = new BrowseTreeRequest();
			break;
		}
		
		// Offset defaults to 0 and count to 15. The query, category, sort and search strings are
		// passed through as they are, null when absent.
		case eGetBrowseQuery: {
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			String query = intent.getStringExtra(PARAM_NAME_QUERY);
			String categoryId = intent.getStringExtra(PARAM_NAME_QUERY_CATEGORY_ID);
			String sort = intent.getStringExtra(PARAM_NAME_QUERY_SORT);
			String search = intent.getStringExtra(PARAM_NAME_SEARCH);
			request = new BrowseQueryRequest(offset, count, query, categoryId, sort, search);
			break;
		}
		
		case eSendConfirmationEmail: {
			// The address is read from the user-name key; PARAM_NAME_EMAIL is used only by
			// eEmailUpdate.
			String email = intent.getStringExtra(PARAM_NAME_USER_NAME);
			
			request = new SendConfirmationRequest(email);
			break;
		}
		
		case ePasswordUpdate: {
			String password = intent.getStringExtra(PARAM_NAME_PASSWORD);
			String newPassword = intent.getStringExtra(PARAM_NAME_NEW_PASSWORD);
			
			request = new PasswordUpdateRequest(password, newPassword);
			break;
		}
		
		case eUserUpdate: {
			String nickname = intent.getStringExtra(PARAM_NAME_NICKNAME);
			String zipcode = intent.getStringExtra(PARAM_NAME_ZIPCODE);
			String bio = intent.getStringExtra(PARAM_NAME_BIO);
			
			request = new UserUpdateRequest(nickname, zipcode, bio);
			break;
		}

		case eGetPreferences: {
			String view = intent.getStringExtra(PARAM_NAME_PREFERENCE_VIEW);
			// getDate is called on this extra directly, so senders of eGetPreferences must always
			// supply a ParcelableDate under the timestamp key.
			ParcelableDate timestamp = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			boolean includePreferenceLabels = intent.getBooleanExtra(PARAM_NAME_INCLUDE_PREFERENCE_LABELS, false);
			
			request = new GetPreferencesRequest(view, timestamp.getDate(), includePreferenceLabels);
			break;
		}

		case eUpdatePreference: {
			String view = intent.getStringExtra(PARAM_NAME_PREFERENCE_VIEW);
			String groupName = intent.getStringExtra(PARAM_NAME_PREFERENCE_GROUP_NAME);
			String preferenceName = intent.getStringExtra(PARAM_NAME_PREFERENCE_NAME);
			String preferenceValue = intent.getStringExtra(PARAM_NAME_PREFERENCE_VALUE);
			String predefinedName = intent.getStringExtra(PARAM_NAME_PREFERENCE_PREDEFINED);
			ParcelableDate timestamp = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			
			// The constructor takes the predefined name before the value, the reverse of the order
			// in which they are read above.
			request = new UpdatePreferenceRequest(view, groupName, preferenceName, predefinedName, preferenceValue, timestamp.getDate());
			break;
		}
		
		case eGetFeeds: {
			boolean includeItems = intent.getBooleanExtra(PARAM_NAME_FEEDS_INCLUDE_ITEMS, false);
			// Whether feed items are included defaults to false; count defaults to 15.
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			
			request = new GetFeedsRequest(includeItems, count);
			break;
		}
		
		case eGetFeed: {
			String feedId = intent.getStringExtra(PARAM_NAME_FEED_ID);
			// As with the other ParcelableDate extras, the feed time must be supplied because
			// getDate is called on it without a check.
			ParcelableDate feedTime = intent.getParcelableExtra(PARAM_NAME_FEED_TIME);
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			
			request = new GetFeedRequest(feedId, feedTime.getDate(), offset, count);
			break;
		}
		
		case eGetJournalSummary: {
			ParcelableDate endTime = intent.getParcelableExtra(PARAM_NAME_END_TIME);
			String duration = intent.getStringExtra(PARAM_NAME_DURATION);
			boolean includeHtml = intent.getBooleanExtra(PARAM_NAME_INCLUDE_HTML, false);
			boolean includeStats = intent.getBooleanExtra(PARAM_NAME_INCLUDE_STATS, false);
			boolean prefStatOnly = intent.getBooleanExtra(PARAM_NAME_PREF_STAT_ONLY, false);
			
			// The summary window is given by an end time plus a duration string. The three flags
			// default to false when not supplied.
			request = new GetJournalSummaryRequest(endTime.getDate(), duration, includeHtml, includeStats, prefStatOnly);
			break;
		}
		
		case eGetJournalRecentItems: {
			int offset =  intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count =  intent.getIntExtra(PARAM_NAME_COUNT, 15);
			String mealType = intent.getStringExtra(PARAM_NAME_MEAL_TYPE);
			
			request = new GetJournalRecentItemsRequest(offset, count, mealType);
			break;
		}
		
		case eGetLists: {
			String listType =  intent.getStringExtra(PARAM_NAME_LIST_TYPE);
			String query =  intent.getStringExtra(PARAM_NAME_QUERY);
			ParcelableDate timestamp = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			int offset =  intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			// Unlike most paged cases, eGetLists and eGetList default count to 0 rather than 15.
			int count =  intent.getIntExtra(PARAM_NAME_COUNT, 0);
			String sort =  intent.getStringExtra(PARAM_NAME_SORT);
			
			request = new GetListsRequest(listType, query, timestamp.getDate(), offset, count, sort);
			break;
		}
		
		case eGetList: {
			String listType =  intent.getStringExtra(PARAM_NAME_LIST_TYPE);
			// The list id is read into a variable named query and passed as the second constructor
			// argument.
			String query =  intent.getStringExtra(PARAM_NAME_LIST_ID);
			int offset =  intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count =  intent.getIntExtra(PARAM_NAME_COUNT, 0);
			String sort =  intent.getStringExtra(PARAM_NAME_SORT);
			ParcelableDate startTime = intent.getParcelableExtra(PARAM_NAME_START_TIME);
			ParcelableDate endTime = intent.getParcelableExtra(PARAM_NAME_END_TIME);
			
			// Both the start and end time are unwrapped with getDate, so both extras are required
			// for eGetList.
			request = new GetListRequest(listType, query, offset, count, sort, startTime.getDate(), endTime.getDate());
			break;
		}
		
		case eAddList: {
			// The whole ItemList arrives as a Parcelable and is passed unchanged to
			// AddListRequest.
			ItemList list = intent.getParcelableExtra(PARAM_NAME_LIST);
			
			request = new AddListRequest(list);
			break;
		}
		
		case eAddListItem: {
			String listType = intent.getStringExtra(PARAM_NAME_LIST_TYPE);
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			ItemListItem listItem =  intent.getParcelableExtra(PARAM_NAME_LIST_ITEM);
			// The image is optional. If the Uri cannot be opened, the FileNotFoundException is
			// caught and streamData stays null, so the item is sent without an image.
			imageUri = (Uri) intent.getParcelableExtra(PARAM_NAME_IMAGE_URI);
			if (imageUri != null) {
				try {
					// The open stream is handed to the request object; nothing in this method
					// closes it.
					streamData = context.getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
				}
			}
			
			request = new AddListItemRequest(listType, listId, listItem, streamData);
			break;
		}
		
		case eUpdateListItem: {
			String listType = intent.getStringExtra(PARAM_NAME_LIST_TYPE);
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			ItemListItem listItem =  intent.getParcelableExtra(PARAM_NAME_LIST_ITEM);
			
			request = new UpdateListItemRequest(listType, listId, listItem);
			break;
		}
		
		case eDeleteListItem: {
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			ItemListItem listItem =  intent.getParcelableExtra(PARAM_NAME_LIST_ITEM);
			
			request = new DeleteListItemRequest(listId, listItem);
			break;
		}
		
		case eCopyListItems: {
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			String destListId = intent.getStringExtra(PARAM_NAME_DEST_LIST_ID);
			Parcelable metaData = intent.getParcelableExtra(PARAM_NAME_METADATA);
			// Metadata is optional and, when present, must be a ValueList because it is cast
			// directly.
			ValueList list = null;
			if (metaData != null)
				list = (ValueList) metaData;
			// The copy start time comes from the shared timestamp key, not from
			// PARAM_NAME_START_TIME.
			ParcelableDate startTime = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			
			request = new CopyListItemsRequest(listId, destListId, list, startTime.getDate());
			break;
		}
		
		case eDeleteList: {
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			
			request = new DeleteListRequest(listId);
			break;
		}
		
		case eTruncateList: {
			String listType = intent.getStringExtra(PARAM_NAME_LIST_TYPE);
			String listId = intent.getStringExtra(PARAM_NAME_LIST_ID);
			
			request = new TruncateListRequest(listType, listId);
			break;
		}
		
		case eGetJournalMetadata: {
			String metaDataType = intent.getStringExtra(PARAM_NAME_METADATA_TYPE);
			
			request = new GetJournalMetadataRequest(metaDataType);
			break;
		}
		
		case eGetUgcNutrients: {
			// An id of 0, or a missing extra, is sent as null, so 0 cannot be requested as a
			// category. For example, 12 is sent as 12, while an absent extra reads as 0 and
			// becomes null.
			Integer categoryId =  intent.getIntExtra(PARAM_NAME_CATEGORY_ID, 0);
			if (categoryId == 0)
				categoryId = null;
			
			request = new GetUgcNutrientsRequest(categoryId);
			break;
		}
		
		case eAddUgcProduct: {
			// The product is taken as a Parcelable from the Intent and sent as it is.
			Product product =  intent.getParcelableExtra(PARAM_NAME_PRODUCT);
			
			request = new AddUgcProductRequest(product);
			break;
		}
		
		case eAddUgcProductImage: {
			Product product =  intent.getParcelableExtra(PARAM_NAME_PRODUCT);
			// The same optional image handling as eAddListItem: an unreadable Uri leaves
			// streamData null and the product is sent without image data.
			imageUri = (Uri) intent.getParcelableExtra(PARAM_NAME_IMAGE_URI);
			if (imageUri != null) {
				try {
					streamData = context.getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
				}
			}
			
			request = new AddUgcProductImageRequest(product, streamData);
			break;
		}
		
		case eSendEvent: {
			String event = intent.getStringExtra(PARAM_NAME_EVENT_NAME);
			String param1 = intent.getStringExtra(PARAM_NAME_PARAM_1);
			String param2 = intent.getStringExtra(PARAM_NAME_PARAM_2);
			String param3 = intent.getStringExtra(PARAM_NAME_PARAM_3);
			
			// Up to three free-form string parameters go with the event name; any that are missing
			// are passed as null.
			request = new SendEventRequest(event, param1, param2, param3);
			break;
		}
		
		case eActivateDevice: {
			String token = intent.getStringExtra(PARAM_NAME_TOKEN);
			
			request = new ActivateDeviceRequest(token);
			break;
		}

		case eGetStorePackages: {
			String trackSource = intent.getStringExtra(PARAM_NAME_TRACK_SOURCE);
			String trackResource = intent.getStringExtra(PARAM_NAME_TRACK_RESOURCE);
			String trackToken = intent.getStringExtra(PARAM_NAME_TRACK_TOKEN);
			
			request = new GetStorePackagesRequest(trackSource, trackResource, trackToken);
			break;
		}

		case eStorePurchase: {
			String trackSource = intent.getStringExtra(PARAM_NAME_TRACK_SOURCE);
			String trackResource = intent.getStringExtra(PARAM_NAME_TRACK_RESOURCE);
			// Cast to StorePurchaseOption, so a sender must put exactly that type under the
			// store-purchase-option key.
			StorePurchaseOption packageDetails = (StorePurchaseOption) intent.getParcelableExtra(PARAM_NAME_STORE_PURCHASE_OPTION);
			String receipt = intent.getStringExtra(PARAM_NAME_RECEIPT);
			
			request = new StorePurchaseRequest(trackSource, trackResource, packageDetails, receipt);
			break;
		}

		case eStoreRestore: {
			String trackSource = intent.getStringExtra(PARAM_NAME_TRACK_SOURCE);
			String trackResource = intent.getStringExtra(PARAM_NAME_TRACK_RESOURCE);
			String purchaseMethod = intent.getStringExtra(PARAM_NAME_PURCHASE_METHOD);
			String purchaseType = intent.getStringExtra(PARAM_NAME_PURCHASE_TYPE);
			String receipt = intent.getStringExtra(PARAM_NAME_RECEIPT);
			
			request = new StoreRestorePurchaseRequest(trackSource, trackResource, purchaseMethod, purchaseType, receipt);
			break;
		}
		
		case eUploadUserImage: {
			
			// With no Uri, or one that cannot be opened, UploadUserImageRequest receives a null
			// stream.
			imageUri = (Uri) intent.getParcelableExtra(PARAM_NAME_IMAGE_URI);
			if (imageUri != null) {
				try {
					streamData = context.getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
				}
			}
			request = new UploadUserImageRequest(streamData);
			break;
		}
		
		case eEmailUpdate: {
			String email = intent.getStringExtra(PARAM_NAME_EMAIL);
			String password = intent.getStringExtra(PARAM_NAME_PASSWORD);
			
			request = new UpdateUserEmailRequest(email, password);
			break;
		}
		
		case eGetPosts: {
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			String sort = intent.getStringExtra(PARAM_NAME_SORT);
			// The timestamp is required here, because getDate is called on it when the request is
			// built below.
			ParcelableDate timestamp = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			String query = intent.getStringExtra(PARAM_NAME_QUERY);
			String objType = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_TYPE);
			String objId = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_ID);
			String userId = intent.getStringExtra(PARAM_NAME_USER_ID);
			boolean includeRootObject = intent.getBooleanExtra(PARAM_NAME_INCLUDE_ROOT_OBJECT, false);
			String searchText = intent.getStringExtra(PARAM_NAME_SEARCH);
			
			
			// The ten values are passed in this order; the boolean and search text come last,
			// after the user id.
			request = new GetPostsRequest(offset, count, sort, timestamp.getDate(), query, objType, objId, userId, includeRootObject, searchText);
			break;
		}
		
		case ePostViewEvent: {
			String postId = intent.getStringExtra(PARAM_NAME_POST_ID);
			String view_reason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
			
			request = new PostViewEvent(postId, view_reason);
			break;
		}
		
		case eUpdateRelation: {
			String targetType = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_TYPE);
			String targetId = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_ID);
			String relation = intent.getStringExtra(PARAM_NAME_RELATION_TYPE);
			String value = intent.getStringExtra(PARAM_NAME_RELATION_VALUE);
			
			// The target type and id name the community object, and the relation type and value
			// describe the change to it.
			request = new UpdateRelationRequest(targetType, targetId,relation, value);
			break;
		}
		
		case eAddPost: {
			String view = intent.getStringExtra(PARAM_NAME_VIEW);
			String placeholder = intent.getStringExtra(PARAM_NAME_PLACEHOLDER);
			String objType = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_TYPE);
			String objId = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_ID);
			String postBody = intent.getStringExtra(PARAM_NAME_POST_BODY);
			// A post image is optional and follows the same open-or-null handling as the other
			// image cases.
			imageUri = (Uri) intent.getParcelableExtra(PARAM_NAME_IMAGE_URI);
			if (imageUri != null) {
				try {
					streamData = context.getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
				}
			}
			
			request = new AddPostRequest(view, placeholder, objType, objId, postBody, streamData);
			break;
		}
		
		case eGetPost: {
			String postId = intent.getStringExtra(PARAM_NAME_POST_ID);
			String reason = intent.getStringExtra(PARAM_NAME_VIEW_REASON);
			
			request = new GetPostRequest(postId, reason);
			break;
		}

		case eDeletePost: {
			String postId = intent.getStringExtra(PARAM_NAME_POST_ID);
			
			request = new DeletePostRequest(postId);
			break;
		}
		
		case eGetUser: {
			String userId = intent.getStringExtra(PARAM_NAME_USER_ID);
			// Community stats are requested only when the sender sets the flag; the default is
			// false.
			boolean includeStats = intent.getBooleanExtra(PARAM_NAME_INCLUDE_COMMUNITY_STATS, false);
			
			request = new GetUserRequest(userId, includeStats);
			break;
		}
		
		case eGetRelations: {
			String type = intent.getStringExtra(PARAM_NAME_RELATION_TYPE);
			String targetType = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_TYPE);
			String targetId = intent.getStringExtra(PARAM_NAME_COMMUNITY_OBJ_ID);
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			String userId = intent.getStringExtra(PARAM_NAME_USER_ID);
			String value = intent.getStringExtra(PARAM_NAME_RELATION_VALUE);
			
			// The relation type string is converted with CommunityRelationType.fromString. The
			// constructor order also differs from the read order: value and user id come before
			// the target.
			request = new GetRelationsRequest(CommunityRelationType.fromString(type), value, userId, targetType, targetId, offset, count);
			break;
		}
		
		case eCheckNick: {
			String nickname = intent.getStringExtra(PARAM_NAME_NICKNAME);
			
			request = new CheckNickRequest(nickname);
			break;
		}
		
		case eJournalExport: {
			ParcelableDate endTime = intent.getParcelableExtra(PARAM_NAME_END_TIME);
			String duration = intent.getStringExtra(PARAM_NAME_DURATION);
			
			// The export window is given, like the journal summary, by a required end time and a
			// duration string.
			request = new JournalExportRequest(endTime.getDate(), duration);
			break;
		}
		
		case eUpdateAppBundlesStatus: {
			String userId = intent.getStringExtra(PARAM_NAME_APP_BUNDLES_USER_ID);
			// The expiration date stays a string and is passed to the request without parsing.
			String expirationDate = intent.getStringExtra(PARAM_NAME_APP_BUNDLES_EXPIRES_DATE);
			String appBundlesStatus = intent.getStringExtra(PARAM_NAME_APP_BUNDLES_STATUS);
			boolean includeAppconfig = intent.getBooleanExtra(PARAM_NAME_INCLUDE_APP_CONFIG, false);
			
			request = new UpdateAppBundlesStatus(userId, expirationDate, appBundlesStatus, includeAppconfig);
			break;
		}
		
		case eUpdatePlayPassStatus: {
			// Both flags default to false when the sender omits them.
			boolean isActive = intent.getBooleanExtra(PARAM_NAME_PLAY_PASS_IS_ACTIVE, false);
			boolean includeAppconfig = intent.getBooleanExtra(PARAM_NAME_INCLUDE_APP_CONFIG, false);
			
			request = new UpdatePlayPassStatus(isActive, includeAppconfig);
			break;
		}
			
		
		case eGetHistory: {
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			
			// HistoryRequest takes count before offset.
			request = new HistoryRequest(count, offset);
			break;
		}
		
		case eVoteForProduct: {
			String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
			String vote = intent.getStringExtra(PARAM_NAME_VOTE);
			
			request = new VoteForProductRequest(productId, vote);
			break;
		}
		
		case eGetProductComments: {
			String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			
			// GetCommentsRequest takes count before offset, after the product id.
			request = new GetCommentsRequest(productId, count, offset);
			break;
		}
		
		case eUpdateComment: {
			String productId = intent.getStringExtra(PARAM_NAME_PRODUCT_ID);
			String comment = intent.getStringExtra(PARAM_NAME_COMMENT);
			
			request = new UpdateCommentRequest(productId, comment);
			break;
		}
		
		case eGetChats: {
			int offset = intent.getIntExtra(PARAM_NAME_OFFSET, 0);
			int count = intent.getIntExtra(PARAM_NAME_COUNT, 15);
			boolean includeLastPost = intent.getBooleanExtra(PARAM_NAME_INCLUDE_LAST_POST, false);
			
			// Chat paging uses the usual defaults of offset 0 and count 15. The last post is
			// included only when asked for.
			request = new GetChatstRequest(offset, count, includeLastPost);
			break;
		}
		
		case eGetChat: {
			String chatId = intent.getStringExtra(PARAM_NAME_CHAT_ID);
			boolean includeLastPost = intent.getBooleanExtra(PARAM_NAME_INCLUDE_LAST_POST, false);
			
			request = new GetChatRequest(chatId, includeLastPost);
			break;
		}
		
		case eReadChat: {
			String chatId = intent.getStringExtra(PARAM_NAME_CHAT_ID);
			
			request = new ReadChatRequest(chatId);
			break;
		}
		
		case eMuteChat: {
			String chatId = intent.getStringExtra(PARAM_NAME_CHAT_ID);
			// The mute-until time comes from the timestamp key and must be present, since getDate
			// is called on it.
			ParcelableDate muteUntil = intent.getParcelableExtra(PARAM_NAME_TIMESTAMP);
			
			request = new MuteChatRequest(chatId, muteUntil.getDate());
			break;
		}
		
		case eUnmuteChat: {
			String chatId = intent.getStringExtra(PARAM_NAME_CHAT_ID);
			
			request = new UnmuteChatRequest(chatId);
			break;
		}
		
		case eRemoveChatParticipant: {
			String chatId = intent.getStringExtra(PARAM_NAME_CHAT_ID);
			String userId = intent.getStringExtra(PARAM_NAME_USER_ID);
			
			request = new RemoveChatParticipanttRequest(chatId, userId);
			break;
		}
		
		// Request types with no case here leave request null when it reaches requestProcess.
		default:
			break;
		}
		
		// Every request built above, including image uploads, goes to the server through
		// requestProcess.
		response = requestProcess(request);
		
		// Only eGetPosts responses go through ContentModerationHelper, and this happens before the
		// 401 check. A replayed eGetPosts call passes its own response through the helper again.
		if (RequestType.eGetPosts == requestType) {
			ContentModerationHelper.filterBlockedCommunityPostsSync(context, response);
		}
		
		// a session-expired result triggers one re-login and a single resend
		if ((response.getHttpCode().intValue() == 200) 
			&& (response.getResultCode().intValue() == 401)
			&& request.isLoginRequired()) {
			// On the replayed call retry is false, so a second 401 is returned as it is. That caps
			// each Intent at two sends and one login.
			if (!retry)
				return response;
			else {
				DordalinApp.debugLog(TAG, "login again");
				// The login response replaces the original 401. If login fails, the caller
				// receives the login failure, for example "signup-required", instead of the
				// expired-session result.
				response = login();
				if (response.isSuccess()) {
					DordalinApp.debugLog(TAG, "resend intent");
					// The replay rebuilds the request from the same Intent, so any image Uri is
					// opened again and the new request gets a fresh stream.
					response = dispatchIntent(context, requestType, intent, false);
				}
			}
		}
		
		
		return response;

	}

	/**
	 * Wraps the ChefResponse from ChefAPI in a ServiceResponse, the type that is returned and
	 * parcelled to receivers.
	 */
	private static ServiceResponse requestProcess(ChefRequest request) {

		ChefResponse response = ChefAPI.processRequest(request);
		return new ServiceResponse(response);
	}

	/**
	 * Logs in with whatever CredentialsStore holds and records the new session. It is called
	 * directly for eLogin and again by dispatchIntent when a session has expired.
	 */
	private static ServiceResponse login() {

		ChefRequest request = null;
		
		// Cleared before anything else, so even the signup-required exits below leave no old
		// session behind.
		CredentialsStore.clearSessionData();

		CredentialsStore.AuthType authType = CredentialsStore.getAuthType();
		// With no stored auth type, a response is built locally with HTTP 200 and result 401, the
		// same pair dispatchIntent treats as an expired session, labelled "signup-required".
		if (authType == null) {
			return new ServiceResponse(Integer.valueOf(200),
					Integer.valueOf(401), "signup-required");
		}

		switch (authType) {

		case eGuest:
			// Guest sessions log in with the fixed name and password "guest".
			request = new LoginRequest("guest", "guest");
			break;
		case eEmail:
			// Email logins replay the user name and password saved in CredentialsStore.
			request = new LoginRequest(CredentialsStore.getUserName(), CredentialsStore.getPassword());
			break;
		case eFacebook:
			// We need to call external login api.
			request = new LoginExternalRequest("facebook", CredentialsStore.getExternalAuthAuthToken(), CredentialsStore.getExternalAuthAccessToken());
			break;
		case eGoogle:
			// Google logins use the provider string "google-plus" with the stored external tokens.
			request = new LoginExternalRequest("google-plus", CredentialsStore.getExternalAuthAuthToken(), CredentialsStore.getExternalAuthAccessToken());
			break;

		// Any other auth type gets the same local signup-required response as a missing one.
		default:
			return new ServiceResponse(Integer.valueOf(200),
					Integer.valueOf(401), "signup-required");

		}
		
		// Captured before the request is sent, so the computed offset also includes the time the
		// request took.
		Date currentTime = new Date();
		ChefResponse response = ChefAPI.processRequest(request);
		// Session details are stored only for a non-null, valid response; otherwise the session
		// stays cleared from the start of this method.
		if (response != null && response.isValid()) {
			HeadData h = response.getHead();
			UserData ud = response.getUser();
			long timeOffset = 0;
			try {
				// The offset is the server time minus the local send time. For example, a server
				// timestamp of 12:00:03.000 and a local time of 12:00:00.500 give +2500 ms. If the
				// timestamp is missing, the exception is caught and the offset stays 0.
				timeOffset = h.getRequestTimestamp().getTime() - currentTime.getTime();
			} catch (Exception e) {
			}
			// Stores the session id, user id, expiry and clock offset together for the requests
			// that follow.
			CredentialsStore.setSessionDetails(h.getSessionId(), ud.getUserId(),
					h.getSessionExpires(), timeOffset);

		}

		// Returned whether or not the login worked; dispatchIntent checks isSuccess before
		// replaying.
		return new ServiceResponse(response);
	}
}

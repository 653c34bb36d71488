/*
 * Launches the app's screens and a few outside apps. Each public start method builds an Intent for
 * its target, fills in extras for that screen, and passes it to startActivityChecked or
 * startActivityForResultChecked. Those wrappers drop null intents and call the private
 * startActivity and startActivityForResult, which add task flags, write the back-animation extras
 * and build an ActivityOptions bundle before a startDordalin method calls the platform. Request
 * codes are ordinals of DordalinActivityRequestCode, and each launch mode travels as a text extra
 * set by createDordalinActivityIntent. A static tracking counter and map, guarded by synchronized
 * methods, let unique-instance screens learn whether a newer copy has replaced them.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ShareCompat;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.common.data.MissingInfo;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.common.util.StorageFacility;
import com.dordalin.android.lib.common.util.permission.IPermissionCheckHandler;
import com.dordalin.android.lib.common.util.permission.PermissionManager;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.marketing.MarketingPromoStoreWrapperActivity;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.about.AboutActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.addproduct.AddUserProductActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.browse.BrowseActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.browser.BrowserActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.chat.ChatActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.chat.ChatFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.community.AddUserPostActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation.DeviceActivationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.helpusout.HelpUsOutActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.ItemListActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.messages.MessageActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.messages.MessagesActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.ProductActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.productlist.ProductListActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.productlist.ProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.relations.PeopleActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.relations.RelationsActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.scanner.CaptureActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.settings.SettingsActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.user.UserActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.dialog.HelpUsOutDialog;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Everything is static, including the tracking counter and map that all
 * callers share.
 */
public class ActivityUtil {
    private static final String TAG = "ActivityUtil";
    /**
     * Lower bound of a separate block of request codes, kept apart from the enum ordinals used
     * everywhere else in this class.
     */
    public static final int FACEBOOK_CODE_RANGE_START = 10000;
    /**
     * Request codes from DordalinActivityRequestCode are small ordinals (0 to 15) and stay well
     * below this range.
     */
    public static final int FACEBOOK_CODE_RANGE_END = 10100;

    /**
     * Extra key that holds LaunchMode.getText(). createDordalinActivityIntent writes it on every
     * intent it builds.
     */
    public static final String PARAM_NAME_LAUNCH_MODE     = "launch-mode";
    /**
     * Extra keys for animation resource ids that the started screen receives for the trip back.
     * startActivityForResult writes them from the chosen TransitionAnimation.
     */
    public static final String PARAM_NAME_BACK_ANIM_IN    = "back-anim-in";
    public static final String PARAM_NAME_BACK_ANIM_OUT   = "back-anim-out";

    /**
     * The request codes sent to the platform are these ordinals, not stored numbers. Inserting or
     * reordering values shifts every later code, so a result handler matching the old number would
     * no longer match.
     */
    public enum DordalinActivityRequestCode {
        eMessage,
        eRegistration,
        eFacebook,
        eGoogle,
        eScan,
        eItemList,
        eAddUserProduct,
        eExternalTakePictureCamera,
        eExternalTakePictureGallery,
        eDeviceActivation,
        eStore,
        eAddUserPost,
        eDiscussion,
        eOnboard,
        eUser,
        eShareBroadcastReceiver
    }

    /**
     * Name of the one temp photo file shared by dispatchTakePictureIntent, which deletes it and
     * then targets it, and getExternalBitmapTaken, which reads it and deletes it. A second
     * dispatch before the read deletes the first photo.
     */
    public static final String TEMP_IMAGE_FILE_NAME = "temp.jpg";
    /**
     * Decides how a screen is reused. The text form is what goes into the launch-mode extra and
     * what fromString parses back.
     */
    public enum LaunchMode {
        eSingleInstance("single-instance"),
        eSingleUniqueInstance("single-unique-instance"),
        eMultipleInstance("multiple-instance");

        private String mText;

        LaunchMode(String textValue) {
            mText = textValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Matches each mode's text without regard to case. Null or any unknown text falls back to
         * eMultipleInstance instead of failing. For example, "SINGLE-INSTANCE" gives
         * eSingleInstance, while "single" gives eMultipleInstance.
         */
        public static LaunchMode fromString(String text) {
            if (text == null) {
                return eMultipleInstance;
            }
            LaunchMode[] values = values();
            for(LaunchMode mode : values) {
                if (text.equalsIgnoreCase(mode.mText)) {
                    return mode;
                }
            }

            return eMultipleInstance;
        }
    }

    /**
     * Maps an auth type to its request code. Only eFacebook and eGoogle have one; every other type
     * returns null, so callers must check before calling ordinal(). authType itself must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    public static DordalinActivityRequestCode getExternalAuthActivityCode(CredentialsStore.AuthType authType) {
        switch(authType) {
            case eFacebook:
                return ActivityUtil.DordalinActivityRequestCode.eFacebook;
            case eGoogle:
                return ActivityUtil.DordalinActivityRequestCode.eGoogle;
        }

        return null;
    }

    /**
     * Every app-screen intent starts here. A null mode fails before any intent is built.
     */
    public static Intent createDordalinActivityIntent(Context context, Class<?> cls, LaunchMode launchMode)  {
        if (launchMode == null) {
            throw new IllegalArgumentException("launchMode must be supplied");
        }

        Intent intent = new Intent(context, cls);

        // The mode text is stored under PARAM_NAME_LAUNCH_MODE, so the started screen gets the
        // same value that LaunchMode.fromString can parse.
        intent.putExtra(PARAM_NAME_LAUNCH_MODE, launchMode.getText());
        switch(launchMode) {
            case eSingleInstance:
                // On the platform, REORDER_TO_FRONT brings an existing instance of this screen in
                // the task to the top instead of stacking a new one, and SINGLE_TOP reuses the
                // screen when it is already on top. The other two modes add no flags, so each
                // launch creates a new instance; unique instances are sorted out later through the
                // tracking map.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case eSingleUniqueInstance:
            case eMultipleInstance:
                break;
            // Cannot be reached with the current three modes. It throws if a mode is added without
            // a case here.
            default:
                throw new RuntimeException("unknown launch mode");
        }

        return intent;
    }

    /**
     * Chooses both the enter and exit animations for the launch and the pair stored for going
     * back. eNone maps to the nothing animation in every slot.
     */
    public enum TransitionAnimation {
        eNone,
        eSlideLeft,
        eSlideBottom,
        eFade
    }
    /**
     * Calls back through the public startActivityChecked with preferNewTask set to false, so the
     * target opens in the current task.
     */
    private static void startActivity(DordalinActivity activity, Intent intent, TransitionAnimation animation) {
        startActivityChecked(activity, intent, animation, false);
    }

    /**
     * With preferNewTask, NEW_TASK plus CLEAR_TASK wipes the existing task so the target becomes
     * its root, and back from there leaves the app instead of returning to the caller. It never
     * passes a request code, so no result comes back.
     */
    private static void startActivity(DordalinActivity activity, Intent intent, TransitionAnimation animation, boolean preferNewTask) {
        if (preferNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // A null request code selects the plain-start branch in startActivityForResult.
        startActivityForResultChecked(activity, intent, null, animation);
    }

    /**
     * Every animated launch ends here. It writes the back-animation extras, builds the enter and
     * exit options, then starts with or without a result depending on whether requestCode is null.
     * animation must be non-null, because both switches dereference it.
     */
    private static void startActivityForResult(DordalinActivity activity, Intent intent, Integer requestCode, TransitionAnimation animation) {

        // First switch: animations for the trip back, stored in the intent. For example,
        // eSlideBottom stores nothing for the screen coming back in and slide_down_out for the one
        // leaving, the reverse of the upward entry chosen below.
        switch(animation) {

            case eSlideBottom:
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN,  R.anim.nothing);
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_OUT,  R.anim.slide_down_out);
                break;
            case eSlideLeft:
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN,  R.anim.slide_right_in);
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_OUT,  R.anim.slide_right_out);
                break;
            case eFade:
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN,  R.anim.fade_in);
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_OUT,  R.anim.fade_out);
                break;
            // eNone lands here and stores the nothing animation for both directions.
            default:
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN,  R.anim.nothing);
                intent.putExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_OUT,  R.anim.nothing);
                break;
        }

        // Second switch: animations for this launch. The defaults cover eNone, and eSlideBottom
        // overrides only the incoming side, so the caller stays still while the new screen slides
        // up.
        int animationIn = R.anim.nothing;
        int animationOut = R.anim.nothing;

        switch(animation) {

            case eSlideBottom:
                animationIn = R.anim.slide_up_in;
                break;
            case eSlideLeft:
                animationIn = R.anim.slide_left_in;
                animationOut = R.anim.slide_left_out;
                break;
            case eFade:
                animationIn = R.anim.fade_in;
                animationOut = R.anim.fade_out;
                break;
        }

        // makeCustomAnimation takes the incoming animation first and the outgoing one second. The
        // resulting bundle goes to the platform along with the start call.
        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(activity, animationIn, animationOut);

        Bundle bundle = options.toBundle();

        // A request code means the caller wants onActivityResult. requestCode is unboxed only on
        // this non-null branch.
        if (requestCode != null) {
            startDordalinActivityForResultWithBundle(activity, intent, requestCode, bundle);
        } else {
            startDordalinActivityWithBundle(activity, intent, bundle);
        }
    }

    /**
     * The key is the caller's simple class name, a dash and the value. For example,
     * ProductActivity with a null value gives "ProductActivity-default". Screens of one class
     * created with the same value share a key, so the map keeps only the newer id.
     */
    private static String buildUniqueId(DordalinActivity activity, String uniqueValue) {
        if (uniqueValue == null) {
            uniqueValue = "default";
        }

        return String.format("%s-%s", activity.getClass().getSimpleName(), uniqueValue);
    }

    /**
     * Counter for the whole class. Each created screen takes the next value, starting at 1, and
     * the synchronized methods below guard it with the class lock.
     */
    private static int sActivityTrackingId = 0;
    /**
     * Latest tracking id for each unique key. Only eSingleUniqueInstance screens fill it, and this
     * class overwrites entries but never removes them.
     */
    private static HashMap<String, Integer> sActivityTrackingMap = new HashMap<String, Integer>();
    /**
     * Call once when a screen is created and keep the returned id. Every mode takes a new id, but
     * only unique-instance screens record it, replacing any older id under the same key. Example:
     * ProductActivity with value "42" created twice gets ids 5 and 9, and the map ends with
     * "ProductActivity-42" mapped to 9.
     */
    public static synchronized int trackActivityCreated(DordalinActivity activity, LaunchMode launchMode, String uniqueValue) {
        sActivityTrackingId++;

        switch(launchMode) {
            case eSingleInstance:
            case eMultipleInstance:
                break;

            case eSingleUniqueInstance:
                sActivityTrackingMap.put(buildUniqueId(activity, uniqueValue), sActivityTrackingId);
                break;

            default:
                throw new RuntimeException("unknown launch mode");

        }

        return sActivityTrackingId;
    }

    /**
     * Tells a restarting screen whether it should finish. Single-instance and multiple-instance
     * screens always get false. A unique screen gets true when its key is missing or holds a
     * different id. Continuing the example, the first ProductActivity restarting with id 5 finds 9
     * and gets true, while the one with id 9 gets false. trackingId must be the value
     * trackActivityCreated returned for that screen.
     */
    public static synchronized boolean trackSouldFinishOnRestart(DordalinActivity activity, LaunchMode launchMode, String uniqueValue, int trackingId) {
        switch(launchMode) {
            case eSingleInstance:
            case eMultipleInstance:
                return false;

            case eSingleUniqueInstance:
                String uniqueId = buildUniqueId(activity, uniqueValue);

                // The null check comes first so compareTo is never called on a missing entry.
                // compareTo then compares the boxed value with the passed id by value.
                if (sActivityTrackingMap.get(uniqueId) == null || sActivityTrackingMap.get(uniqueId).compareTo(trackingId) != 0) {
                    return  true;
                }

                return false;

            default:
                throw new RuntimeException("unknown launch mode");
        }

    }

    /**
     * Starts the PendingIntent's sender with the enum ordinal as the request code, so the result
     * arrives in onActivityResult like any other launch. The empty fill-in intent and zero flag
     * masks leave the sender's own intent as it is, and no animation options are applied.
     */
    public static void sendPendingIntentForResult(Activity activity, PendingIntent pendingIntent, DordalinActivityRequestCode activityResultCode) throws IntentSender.SendIntentException {
        IntentSender intentSender = pendingIntent.getIntentSender();

        activity.startIntentSenderForResult(intentSender, activityResultCode.ordinal(), new Intent(), 0, 0, 0);
    }

    //Activity factory helpers
    public static void startAppFirstActivity(DordalinActivity launcherActivity, Bundle bundle) {
        // The first screen is home with no action. Unlike the one-argument startHomeActivity, this
        // path does not check whether the caller is already home.
        startHomeActivity(launcherActivity, null, bundle);
    }

    public static void startOnboardActivity(DordalinActivity callingActivity) {
        // Defaults: stay in the current task and carry no completion uri.
        startOnboardActivity(callingActivity, false, null);
    }

    public static void startOnboardActivity(DordalinActivity callingActivity, boolean startInNewTask, Uri completeUri) {

        DordalinApp.debugLog(TAG, String.format("Starting onboard activity from %s", callingActivity.toString()));

        Intent intent = createDordalinActivityIntent(callingActivity, OnboardActivity.class, LaunchMode.eSingleInstance);

        // A new task clears the caller away, so the launch below passes no request code. On the
        // platform, a result cannot return to an activity outside the new task.
        if (startInNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        }

        // Added under complete-uri only when given, so the screen sees a missing extra rather than
        // a null one.
        if (completeUri != null) {
            intent.putExtra("complete-uri", completeUri);
        }

        // Outside a new task, the eOnboard code asks for the onboarding result, and the fade
        // applies either way.
        startActivityForResultChecked(callingActivity, intent,  startInNewTask ? null : DordalinActivityRequestCode.eOnboard.ordinal(), TransitionAnimation.eFade);
    }

    public static void startHomeActivity(DordalinActivity callingActivity) {
        // Does nothing when the caller is already home. The overloads below skip this check and
        // relaunch.
        if (callingActivity instanceof  HomeActivity) {
            return;
        }
        startHomeActivity(callingActivity, null);
    }

    public static void startHomeActivity(DordalinActivity callingActivity, String action) {
        startHomeActivity(callingActivity, action, null);
    }

    public static void startHomeActivity(DordalinActivity callingActivity, String action, Bundle bundle) {

        DordalinApp.debugLog(TAG, String.format("Starting home activity from %s", callingActivity.toString()));

        // Home launches as a top-level screen: single-instance flags plus task clearing, so back
        // from home leaves the app.
        Intent intent = createDordalinActivityIntent(callingActivity, HomeActivity.class, LaunchMode.eSingleInstance);

        // A null or empty action leaves the intent's action unset instead of setting an empty
        // string.
        if(TextUtils.isEmpty(action) == false) {
            intent.setAction(action);
        }

        if(bundle != null) {
            // Copies the bundle's entries in after the launch-mode extra, so a launch-mode key in
            // the bundle would replace it.
            intent.putExtras(bundle);
        }

        startActivityChecked(callingActivity, intent,  TransitionAnimation.eFade, true);

    }

    public static void startHomeActivityDiscussions(DordalinActivity callingActivity, String subview) {
        DordalinApp.debugLog(TAG, String.format("Starting home activity from %s", callingActivity.toString()));
        // Same top-level launch as startHomeActivity, but with the ACTION_OPEN_DISCUSSIONS action
        // and its subview argument. subview is stored as given, null included.
        Intent intent = createDordalinActivityIntent(callingActivity, HomeActivity.class, LaunchMode.eSingleInstance);
        intent.setAction("ACTION_OPEN_DISCUSSIONS");
        intent.putExtra("ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW", subview);
        startActivityChecked(callingActivity, intent,  TransitionAnimation.eFade, true);
    }

    public static void startScanProductActivity(DordalinActivity callingActivity) {
        startScanProductActivity(callingActivity, false);
    }

    public static void startScanProductActivity(DordalinActivity callingActivity, boolean forResult) {
        // When the caller is already the scanner, it restarts scanning in place and launches
        // nothing.
        if (callingActivity instanceof CaptureActivity) {
            CaptureActivity previousActivity = (CaptureActivity) callingActivity;
            previousActivity.restartScanner();
        } else {
            DordalinApp.debugLog(TAG, String.format("Starting scan activity from %s", callingActivity.toString()));
            Intent intent = createDordalinActivityIntent(callingActivity, CaptureActivity.class, LaunchMode.eSingleInstance);
            // For a result, the scanner opens in the current task and answers under eScan.
            // Otherwise it replaces the whole task. The for-result extra is written in both cases,
            // so the scanner always finds an explicit true or false.
            if (forResult) {
                intent.putExtra("for-result", true);
                startActivityForResultChecked(callingActivity, intent, DordalinActivityRequestCode.eScan.ordinal(), TransitionAnimation.eFade);
            } else {
                intent.putExtra("for-result", false);
                startActivityChecked(callingActivity, intent,  TransitionAnimation.eFade,true);
            }
        }
    }

    public static void startBrowseActivity(DordalinActivity callingActivity) {

        DordalinApp.debugLog(TAG, String.format("Starting scan activity from %s", callingActivity.toString()));
        // Browse opens in the current task with a fade.
        Intent intent = createDordalinActivityIntent(callingActivity, BrowseActivity.class, LaunchMode.eSingleInstance);
        startActivityChecked(callingActivity, intent,  TransitionAnimation.eFade);
    }

    /**
     * Returns false when the caller is already a search screen and the term is searched there in
     * place, and true when a new search screen is launched. searchLocation must be non-null on the
     * launch branch, because getText() is called on it.
     */
    public static boolean startSearchActivity(DordalinActivity callingActivity, SearchActivity.SearchLocation searchLocation, String searchTerm) {
        if (callingActivity instanceof SearchActivity) {
            SearchActivity previousActivity = (SearchActivity) callingActivity;
            previousActivity.performSearch(searchTerm);
            return false;
        } else {
            DordalinApp.debugLog(TAG, String.format("Starting scan activity from %s", callingActivity.toString()));
            // Multiple-instance, so each new search from another screen stacks a fresh search
            // screen.
            Intent intent = createDordalinActivityIntent(callingActivity, SearchActivity.class, LaunchMode.eMultipleInstance);
            intent.putExtra("search-term", searchTerm);
            intent.putExtra("search-location", searchLocation.getText());

            startActivityChecked(callingActivity, intent, TransitionAnimation.eFade);
        }

        return true;
    }

    public static void startProductActivity(DordalinActivity callingActivity, Product product, String reason, boolean sendSearchEvent) {
        // The shorter overloads default the animation to eFade and scanFoodTriggered to false.
        startProductActivity(callingActivity, product, reason, sendSearchEvent, false);
    }

    public static void startProductActivity(DordalinActivity callingActivity, Product product, String reason, boolean sendSearchEvent, boolean scanFoodTriggered) {
        startProductActivity(callingActivity, product, reason, TransitionAnimation.eFade, sendSearchEvent, scanFoodTriggered);
    }

    public static void startProductActivity(DordalinActivity callingActivity, Product product, String reason, TransitionAnimation animation, boolean sendSearchEvent) {
        startProductActivity(callingActivity, product, reason, animation, sendSearchEvent, false);
    }

    public static void startProductActivity(DordalinActivity callingActivity, Product product, String reason, TransitionAnimation animation, boolean sendSearchEvent, boolean scanFoodTriggered) {
        DordalinApp.debugLog(TAG, String.format("Starting product activity from %s", callingActivity.toString()));
        // Product screens are unique-instance and open in the current task with the product,
        // reason and two flags as extras.
        Intent intent = createDordalinActivityIntent(callingActivity, ProductActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("product", product);
        intent.putExtra("reason", reason );
        intent.putExtra("send-event", sendSearchEvent);
        intent.putExtra("scan-food-triggered", scanFoodTriggered);
        startActivityChecked(callingActivity, intent, animation);
    }

    /**
     * Builds an address from the API base plus a string resource, optionally adding app and
     * version parameters and a user id. Each separator depends on whether a ? is already present.
     * Example with a resource that has no ?: addAgent adds ?app=A&ver=V, then addUserId finds the
     * ? and adds &userid=U. With addAgent false, the user id is added as ?userid=U instead.
     */
    public static String buildChefUrl(int stringResId, boolean addAgent, boolean addUserId) {
        String url = String.format("%s%s", DordalinApp.getApp().getApiUrl(false), DordalinApp.getApp().getStringResource(stringResId));
        // Default separator. It is switched to ? only when no query exists yet, and the check runs
        // after the agent step so a ? added there counts.
        String paramSeparator = "&";

        if (addAgent) {
            url = String.format("%s%sapp=%s&ver=%s", url, url.contains("?") ? "&" : "?", DordalinApp.getApp().getActualApp().getAgentString(), PackageInfoUtil.getPackageVersionName());
        }

        if (addUserId) {
            if (url.contains("?") == false) {
                paramSeparator = "?";
            }

            UserData loggedUser = DordalinApp.getApp().getLoggedUser();

            // When no user is logged in, the user id is left out without any error, even when
            // addUserId is true.
            if (loggedUser != null) {
                url = String.format("%s%suserid=%s", url, paramSeparator, loggedUser.getUserId());
            }
        }

        return url;
    }

    public static void startAboutActivity(DordalinActivity callingActivity) {
        Intent intent = createDordalinActivityIntent(callingActivity, AboutActivity.class, LaunchMode.eSingleInstance);
        // Passes false explicitly, so About opens in the current task with a slide-left.
        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft, false);
    }

    public static void startBrowserActivity(DordalinActivity callingActivity, String uri) {
        // Defaults: header shown and slide-left animation.
        startBrowserActivity(callingActivity, uri, true, TransitionAnimation.eSlideLeft);
    }

    public static void startBrowserActivity(DordalinActivity callingActivity, String uri, boolean showHeader, TransitionAnimation transitionAnim) {
        DordalinApp.debugLog(TAG, String.format("Starting browser activity from %s", callingActivity.toString()));
        // In-app browser screen, unique-instance. The uri is passed on as a plain string without
        // being parsed here.
        Intent intent = createDordalinActivityIntent(callingActivity, BrowserActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("uri", uri);
        intent.putExtra("show-header", showHeader);

        startActivityChecked(callingActivity, intent, transitionAnim);
    }

    public static void startExternalBrowserActivity(DordalinActivity callingActivity, String uri) {
        DordalinApp.debugLog(TAG, String.format("Starting external browser activity from %s", callingActivity.toString()));
        // Hands the uri to whichever outside app can view it. This intent carries no launch-mode
        // extra but still gets the slide-left animation options.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(android.net.Uri.parse(uri));
        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft);
    }

    public static void startProductListActivity(DordalinActivity callingActivity, ProductListAdapter.ListType listType) {
        boolean startNewList = true;

        // Skips the launch only when the caller is a product list already showing the same list
        // type. A different type opens a new list that replaces the task.
        if (callingActivity instanceof ProductListActivity) {
            ProductListActivity previousActivity = (ProductListActivity) callingActivity;
            if (previousActivity.getListType() == listType) {
                startNewList = false;
            }
        }

        if (startNewList) {
            DordalinApp.debugLog(TAG, String.format("Starting product list activity %s from %s", listType.getText(), callingActivity.toString()));
            Intent intent = createDordalinActivityIntent(callingActivity, ProductListActivity.class, LaunchMode.eSingleUniqueInstance);
            intent.putExtra(ProductListActivity.PARAM_LIST_TYPE, listType.getText());

            startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft, true);
        }
    }

    public static void startMessagesActivity(DordalinActivity callingActivity) {
        DordalinApp.debugLog(TAG, String.format("Starting messages activity from %s", callingActivity.toString()));
        // Top-level screen that replaces the task, so back from messages leaves the app.
        Intent intent = createDordalinActivityIntent(callingActivity, MessagesActivity.class, LaunchMode.eSingleInstance);
        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft, true);
    }

    public static void startMessageActivity(DordalinActivity callingActivity, Message message) {
        DordalinApp.debugLog(TAG, String.format("Starting message activity from %s", callingActivity.toString()));
        // Unique-instance message screen opened for a result under eMessage with a slide-left.
        Intent intent = createDordalinActivityIntent(callingActivity, MessageActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("message", message);
        startActivityForResultChecked(callingActivity, intent,  DordalinActivityRequestCode.eMessage.ordinal(), TransitionAnimation.eSlideLeft);
    }

    public static void startHelpUsOut(DordalinActivity callingActivity, String entryType, String upcType, String upc, ArrayList<MissingInfo> missingInfoList, HelpUsOutDialog.HelpUsOutType helpUsOutType, String productId) {
        DordalinApp.debugLog(TAG, String.format("Starting HelpUsOut activity from %s", callingActivity.toString()));
        // Multiple-instance. missingInfoList is converted to a string list, and the other strings
        // are stored as given, null included. helpUsOutType must be non-null, because getText() is
        // called on it.
        Intent intent = createDordalinActivityIntent(callingActivity, HelpUsOutActivity.class, LaunchMode.eMultipleInstance);
        intent.putExtra("entry-type", entryType);
        intent.putExtra("upc-type", upcType);
        intent.putExtra("upc", upc);
        intent.putExtra("help-method", helpUsOutType.getText());

        intent.putExtra("product-id", productId);
        intent.putStringArrayListExtra("missing-info", MissingInfo.eNumToStringArrayList(missingInfoList));

        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideBottom);
    }

    public static void startRegistrationActivity(DordalinActivity callingActivity, RegistrationActivity.RegistrationMode registrationMode) {
        startRegistrationActivity(callingActivity, registrationMode, null);
    }

    public static void startRegistrationActivity(DordalinActivity callingActivity, RegistrationActivity.RegistrationMode registrationMode, ServiceResponse failedResponse) {
        DordalinApp.debugLog(TAG, String.format("Starting Registration activity from %s", callingActivity.toString()));
        Intent intent = createDordalinActivityIntent(callingActivity, RegistrationActivity.class, LaunchMode.eSingleInstance);
        // The mode is sent as its ordinal, an int, so the order of the enum is part of what the
        // registration screen receives. A failed response is attached only when one is present.
        intent.putExtra("register-mode", registrationMode.ordinal());
        if (failedResponse != null) {
            intent.putExtra("login-fail-response", failedResponse);
        }

        startActivityForResultChecked(callingActivity, intent, DordalinActivityRequestCode.eRegistration.ordinal(), TransitionAnimation.eFade);
    }

    public static void startSettingsActivity(DordalinActivity callingActivity, String targetTab) {
        DordalinApp.debugLog(TAG, String.format("Starting Settings activity from %s", callingActivity.toString()));
        // Single-instance settings screen. It is added to the intent only when targetTab is
        // non-null, then settings replaces the task like the other top-level screens.
        Intent intent = createDordalinActivityIntent(callingActivity, SettingsActivity.class, LaunchMode.eSingleInstance);

        if (targetTab != null) {
            intent.putExtra("target-tab", targetTab);
        }

        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft, true);
    }

    public static void startStoreActivity(DordalinActivity callingActivity, String storeSource, String fromResource, String tokenId, String title,
                                          String subtitle, String packId, String purchaseOption) {
        // Short form: no first-time offer, and the store opens for a result.
        startStoreActivity(callingActivity, storeSource, fromResource, tokenId, title, subtitle, packId, purchaseOption, false, true);
    }

    public static void startStoreActivity(DordalinActivity callingActivity, String storeSource, String fromResource, String tokenId, String title,
                                          String subtitle, String packId, String purchaseOption, boolean showFtuOffer, boolean forResult) {
        // Returns without launching when the caller is already the store screen.
        // startStoreActivityRestoreFlow is the path that skips this check.
        if (callingActivity instanceof StoreActivity) {
            //We are already in store, no need
            return;
        }

        startStoreActivityUnchecked(callingActivity, storeSource, fromResource, tokenId, title, subtitle, packId, purchaseOption, showFtuOffer, forResult);
    }

    /**
     * Opens the store to restore purchases. It is called from inside a store screen (the
     * marketing-promo wrapper), so the "already in store" check is skipped.
     */
    public static void startStoreActivityRestoreFlow(DordalinActivity callingActivity, String storeSource, String fromResource, String tokenId, String title,
                                                     String subtitle, String packId, String purchaseOption, boolean forResult) {
        startStoreActivityUnchecked(callingActivity, storeSource, fromResource, tokenId, title, subtitle, packId, purchaseOption, false, forResult);
    }

    private static void startStoreActivityUnchecked(DordalinActivity callingActivity, String storeSource, String fromResource, String tokenId, String title,
                                                    String subtitle, String packId, String purchaseOption, boolean showFtuOffer, boolean forResult) {
        // Store launch shared by both public entry points. All eight strings and the offer flag
        // are stored as extras, as given.
        DordalinApp.debugLog(TAG, String.format("Starting store activity from %s", callingActivity.toString()));

        Intent intent = createDordalinActivityIntent(callingActivity, StoreActivity.class, LaunchMode.eSingleInstance);
        intent.putExtra("source", storeSource);
        intent.putExtra("resource", fromResource);
        intent.putExtra("token", tokenId);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("package", packId);
        intent.putExtra("purchase-option", purchaseOption);
        intent.putExtra("show-ftu-offer", showFtuOffer);

        // Both branches ask for a result under eStore. With forResult false, NO_ANIMATION plus
        // eNone makes the store appear without any transition instead of sliding up from the
        // bottom.
        if (forResult) {
            startActivityForResultChecked(callingActivity, intent, DordalinActivityRequestCode.eStore.ordinal(), TransitionAnimation.eSlideBottom);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResultChecked(callingActivity, intent, DordalinActivityRequestCode.eStore.ordinal(), TransitionAnimation.eNone);
        }
    }

    /**
     * The promo store screen shows only the marketing promo described by the JSON, over the
     * current screen; its purchase result comes back under eStore.
     */
    public static void startMarketingPromoStoreWrapperActivity(DordalinActivity callingActivity, String promoJson) {
        DordalinApp.debugLog(TAG, String.format("Starting marketing promo store from %s", callingActivity.toString()));
        Intent intent = createDordalinActivityIntent(callingActivity, MarketingPromoStoreWrapperActivity.class, LaunchMode.eSingleInstance);
        intent.putExtra(MarketingPromoStoreWrapperActivity.ARG_DATA_JSON, promoJson);
        // eNone means neither the entry animation nor the stored back animation moves.
        startActivityForResultChecked(callingActivity, intent, DordalinActivityRequestCode.eStore.ordinal(), TransitionAnimation.eNone);
    }

    public static void startChatActivity(DordalinActivity callingActivity, Chat chat, TransitionAnimation transitionAnim) {
        DordalinApp.debugLog(TAG, String.format("Starting chat activity from %s", callingActivity.toString()));
        // Unique-instance chat screen in the current task. The animation is the caller's choice.
        Intent intent = createDordalinActivityIntent(callingActivity, ChatActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra(ChatFragment.PARAM_CHAT, chat);
        startActivityChecked(callingActivity, intent, transitionAnim);
    }

    /**
     * Parses a mailto string by hand. The text before ? is the address, and subject and body
     * parameters are matched without regard to case and URL-decoded as UTF-8. Example:
     * "mailto:X?Subject=Hi%20there" gives address X, subject "Hi there" and an empty body. A
     * repeated parameter overwrites the earlier one.
     */
    public static void performMailto(Activity callingActivity, String mailtoUrl) {

        String body = "";
        String subject = "";
        String emailAddress;

        mailtoUrl = mailtoUrl.replace("mailto:", "");
        String[] queryStringSplit = mailtoUrl.split("\\?");

        emailAddress = queryStringSplit[0];

        if (queryStringSplit.length > 1)    //Has Query string
        {
            String queryString = queryStringSplit[1];
            String[] paramArray = queryString.split("\\&");
            for (String param : paramArray) {
                String[] paramValue = param.split("\\=");

                // Parameters with no = sign, such as "subject" alone, are skipped and leave the
                // defaults in place.
                if (paramValue.length >= 2) {
                    if (paramValue[0].compareToIgnoreCase("subject") == 0) {
                        // Reset before decoding, so a failed decode leaves an empty subject rather
                        // than a value from an earlier parameter.
                        subject = "";
                        try {
                            subject = URLDecoder.decode(paramValue[1], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            //Nothing to do here...
                        }
                    } else if (paramValue[0].compareToIgnoreCase("body") == 0) {
                        body = "";
                        try {
                            body = URLDecoder.decode(paramValue[1], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            //Nothing to do here...
                        }
                    }
                }
            }
        }

        // Always sent as plain text with no attachments.
        sendMail(callingActivity, subject, "text/plain", body, emailAddress, null);
    }

    /**
     * The share intent is typed message/rfc822 whatever mimeType says, so the chooser lists apps
     * that accept that type. mimeType only chooses between an HTML body and a plain one, and it
     * must be non-null because contains is called on it.
     */
    public static void sendMail(Activity callingActivity, String subject, String mimeType, String body, String emailAddress, ArrayList<Uri> attachments) {

        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(callingActivity);
        builder.setType("message/rfc822");

        if (emailAddress != null) {
            builder.addEmailTo(emailAddress);
        }

        if (subject != null) {
            builder.setSubject(subject);
        }

        if (mimeType.contains("html")) {
            builder.setHtmlText(body);
        } else {
            builder.setText(body);
        }

        // Each uri is attached as a stream. A null or empty list attaches nothing.
        if (attachments != null) {
            if (attachments.size() >= 1) {
                for (Uri attach : attachments) {
                    builder.addStream(attach);
                }
            }
        }


        // The chooser title is a fixed English string, not a string resource.
        builder.setChooserTitle("Send email");
        builder.startChooser();
    }

    public static void showHelpUsOut(DordalinActivity activity, HelpUsOutDialog.HelpUsOutType helpUsOutType, String title, String type, String upcType, String upc, String productId, ArrayList<MissingInfo> missingInfoList) {
        // Shows the help dialog with all details in a bundle, then sends a show event. The bundle
        // gets the original productId, which may be null, because the fallback to upc happens only
        // afterwards for the event.
        Bundle bundle = new Bundle();
        bundle.putString("body", title);
        bundle.putString("help-method", helpUsOutType.getText());
        bundle.putString("entry-type", type);
        bundle.putString("upc-type", upcType);
        bundle.putString("upc", upc);
        bundle.putString("product-id", productId);
        bundle.putStringArrayList("missing-info", MissingInfo.eNumToStringArrayList(missingInfoList));
        activity.showDordalinDialog(DialogFactory.DialogType.eHelpUsOut, bundle, "help-us-out");

        if (productId == null) {
            productId = upc;
        }
        DordalinServiceHelper.getInstance().sendEvent(activity, helpUsOutType.getEventName(), "show", productId, null);
    }

    public static void startItemListActivity(DordalinActivity activity, ItemList itemList) {
        // Unique-instance list screen opened for a result under eItemList with a slide-left.
        Intent intent = createDordalinActivityIntent(activity, ItemListActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("list", itemList);
        startActivityForResultChecked(activity, intent,  DordalinActivityRequestCode.eItemList.ordinal(), TransitionAnimation.eSlideLeft);
    }

    public static void startAddUserProductActivity(DordalinActivity activity, String productName) {
        // Multiple-instance screen opened for a result under eAddUserProduct. The name is added
        // only when given.
        Intent intent = createDordalinActivityIntent(activity, AddUserProductActivity.class, LaunchMode.eMultipleInstance);

        if (productName != null) {
            intent.putExtra("product-name", productName);
        }

        startActivityForResultChecked(activity, intent,  DordalinActivityRequestCode.eAddUserProduct.ordinal(), TransitionAnimation.eSlideLeft);
    }

    public static void startDiscussionActivity(DordalinActivity callingActivity, CommunityPost communityPost, String viewReason) {
        DordalinApp.debugLog(TAG, String.format("Starting discussions activity from %s", callingActivity.toString()));
        // Unique-instance discussion screen opened for a result under eDiscussion, carrying the
        // post and the reason it was viewed.
        Intent intent = createDordalinActivityIntent(callingActivity, DiscussionActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("post", communityPost);
        intent.putExtra("view-reason", viewReason);

        startActivityForResultChecked(callingActivity, intent,  DordalinActivityRequestCode.eDiscussion.ordinal(), TransitionAnimation.eSlideLeft);
    }

    /**
     * True when at least one activity resolves the bare action under the default category.
     * dispatchTakePictureIntent uses it to check for a camera app before any other step.
     */
    private static boolean isIntentAvailable(Activity activity, String action) {
        final PackageManager packageManager = activity.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void startGetExternalPicture(DordalinActivity callingActivity) {
        // Only shows the eExternalPicture dialog; nothing is launched here.
        callingActivity.showDordalinDialog(DialogFactory.DialogType.eExternalPicture, null);
    }

    /**
     * Takes a photo into the temp file in steps, each of which stops with a dialog on failure: a
     * camera app must exist, storage must be writable, and the temp file must be obtainable. Then
     * any old file is deleted, camera permission is requested, and the capture starts under
     * eExternalTakePictureCamera only on grant. showAlerts silences only the no-camera dialog;
     * storage failures always show one.
     */
    public static void dispatchTakePictureIntent(DordalinActivity callingActivity, boolean showAlerts) {
        if (isIntentAvailable(callingActivity, MediaStore.ACTION_IMAGE_CAPTURE) == false) {
            if (showAlerts) {
                Bundle bundle = new Bundle();

                bundle.putString("title", callingActivity.getString(R.string.popup_no_cam_title));
                bundle.putString("body", callingActivity.getString(R.string.popup_no_cam_body));
                bundle.putString("cancel-label",
                        callingActivity.getString(R.string.popup_default_button_label_dismiss));

                callingActivity.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
            }

            return;
        }

        // Storage is checked before any file or permission work is done.
        if (StorageFacility.canSave() == false) {
            Bundle bundle = new Bundle();

            bundle.putString("title", callingActivity.getString(R.string.popup_no_sdcard_title));
            bundle.putString("body", callingActivity.getString(R.string.popup_no_sdcard_body));
            bundle.putString("cancel-label",
                    callingActivity.getString(R.string.popup_default_button_label_dismiss));

            callingActivity.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
            return;
        } else {
            File imageFile = StorageFacility.getPrivateExternalImageFile(callingActivity, TEMP_IMAGE_FILE_NAME);

            if (imageFile == null) {
                Bundle bundle = new Bundle();

                bundle.putString("title", callingActivity.getString(R.string.popup_no_sdcard_title));
                bundle.putString("body", callingActivity.getString(R.string.popup_no_sdcard_body));
                bundle.putString("cancel-label",
                        callingActivity.getString(R.string.popup_default_button_label_dismiss));

                callingActivity.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);

                return;
            } else {
                // A leftover photo is removed, so a later read cannot return an image from an
                // earlier capture.
                if (imageFile.exists()) {
                    imageFile.delete();
                }


                // The answer comes back in onCheckComplete. The handler captures imageFile, so the
                // same file is used when the grant arrives.
                PermissionManager.getInstance().requestPermission(callingActivity, Manifest.permission.CAMERA, false, true, new IPermissionCheckHandler() {
                    @Override
                    public boolean shouldShowPreauthDialog() {
                        return false;
                    }

                    @Override
                    public String getPreauthTitle() {
                        return null;
                    }

                    @Override
                    public String getPreauthBody() {
                        return null;
                    }

                    @Override
                    public void onCheckComplete(Result result) {
                        switch (result) {
                            case eGranted:
                                // The camera app writes the full image to the uri given as
                                // EXTRA_OUTPUT. getExternalBitmapTaken looks up the same temp file
                                // name to read it.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageFacility.privateFileToUri(callingActivity, imageFile));
                                // Launched directly, without the animation options or the
                                // launch-mode extra.
                                startDordalinActivityForResult(callingActivity, intent, DordalinActivityRequestCode.eExternalTakePictureCamera.ordinal());
                                break;

                            // A refusal ends the flow without any message. Any other result value
                            // throws.
                            case ePreauthDenied:
                            case eDenied:
                                break;
                            default:
                                throw new InvalidParameterException(String.format("unknown result: %s", result.toString()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads the temp photo and then deletes the file, so this call consumes the capture. Returns
     * null when the file location cannot be obtained.
     */
    public static Bitmap getExternalBitmapTaken(DordalinActivity caller) {
        File imageFile = StorageFacility.getPrivateExternalImageFile(caller, TEMP_IMAGE_FILE_NAME);

        if (imageFile == null) {
            return null;
        }

        Bitmap bitmap = ImageUtil.loadImageFromFile(imageFile, true);

        imageFile.delete();
        return bitmap;
    }

    /**
     * Opens the system document picker for openable images and asks for a result under
     * eExternalTakePictureGallery. When storage cannot save, it shows the same dialog as the
     * camera path and stops.
     */
    public static void dispatchChoosePictureIntent(DordalinActivity callingActivity) {
        if (StorageFacility.canSave() == false) {
            Bundle bundle = new Bundle();

            bundle.putString("title", callingActivity.getString(R.string.popup_no_sdcard_title));
            bundle.putString("body", callingActivity.getString(R.string.popup_no_sdcard_body));
            bundle.putString("cancel-label",
                    callingActivity.getString(R.string.popup_default_button_label_dismiss));

            callingActivity.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
            return;
        } else {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            startDordalinActivityForResult(callingActivity, intent, DordalinActivityRequestCode.eExternalTakePictureGallery.ordinal());
        }
    }

    public static void startDeviceActivationActivity(DordalinActivity activity) {
        DordalinApp.debugLog(TAG, String.format("Starting device activation activity from %s", activity.toString()));

        Intent intent = createDordalinActivityIntent(activity, DeviceActivationActivity.class, LaunchMode.eSingleInstance);
        // Single-instance device activation screen, opened for a result under eDeviceActivation
        // with a fade.
        startActivityForResultChecked(activity, intent, DordalinActivityRequestCode.eDeviceActivation.ordinal(), TransitionAnimation.eFade);
    }

    public static void startNewPostActivity(DordalinActivity activity, ICommunityObject parent, String postView, String hintText) {
        // Multiple-instance post editor opened for a result under eAddUserPost. A null parent
        // leaves the parent-object extra out.
        Intent intent = createDordalinActivityIntent(activity, AddUserPostActivity.class, LaunchMode.eMultipleInstance);

        if (parent != null) {
            intent.putExtra("parent-object", parent);
        }

        intent.putExtra("view", postView);
        intent.putExtra("hint", hintText);
        startActivityForResultChecked(activity, intent,  DordalinActivityRequestCode.eAddUserPost.ordinal(), TransitionAnimation.eSlideBottom);
    }

    public static void startUserActivity(DordalinActivity activity, UserData userData, boolean refresh){
        // Unique-instance user screen opened for a result under eUser. refresh is stored as
        // should-refresh.
        Intent intent = createDordalinActivityIntent(activity, UserActivity.class, LaunchMode.eSingleUniqueInstance);

        intent.putExtra("user", userData);
        intent.putExtra("should-refresh", refresh);
        startActivityForResultChecked(activity, intent,  DordalinActivityRequestCode.eUser.ordinal(), TransitionAnimation.eSlideLeft);
    }

    public static void startPeopleActivity(DordalinActivity callingActivity) {

        // Returns at once when the caller is already the people screen. Otherwise the people
        // screen replaces the task.
        if (callingActivity instanceof PeopleActivity) {
            return;
        }

        DordalinApp.debugLog(TAG, String.format("Starting people activity from %s", callingActivity.toString()));
        Intent intent = createDordalinActivityIntent(callingActivity, PeopleActivity.class, LaunchMode.eSingleInstance);

        startActivityChecked(callingActivity, intent, TransitionAnimation.eSlideLeft, true);
    }

    public static void startRelationsActivity(DordalinActivity callingActivity, CommunityRelation communityRelation, String title, String noItemFoundText) {
        DordalinApp.debugLog(TAG, String.format("Starting people activity from %s", callingActivity.toString()));
        // Unique-instance relations screen in the current task with a fade.
        Intent intent = createDordalinActivityIntent(callingActivity, RelationsActivity.class, LaunchMode.eSingleUniqueInstance);
        intent.putExtra("relations-context", communityRelation);
        intent.putExtra("title", title);
        intent.putExtra("no-item-text", noItemFoundText);
        startActivityChecked(callingActivity, intent, TransitionAnimation.eFade);
    }

    /**
     * Tries the store app's market uri first, then the store's web page. If neither has a handler,
     * nothing opens and no error reaches the caller.
     */
    public static void openPlayStoreAppDetail(DordalinActivity activity, String packageName) {
        final String appPackageName = packageName;
        String marketString = "market://details?id=" + appPackageName;
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketString));

            // NEW_TASK opens the store in its own task rather than on top of this app's stack.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when nothing handles the uri, and the
            // exception passes through startDordalinActivity unchanged. That is what triggers the
            // fallback.
            startDordalinActivity(activity, marketIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                // Web fallback for the same package id, started with the same flag and path as the
                // first attempt.
                String marketUriString = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriString));
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startDordalinActivity(activity, marketIntent);
            } catch (ActivityNotFoundException e) {
                //No app can open the link
            }
        }
    }


    /**
     * Public entry for launches that want a result. It logs a debug line naming the wrapped call,
     * ignores a null intent, then applies animations through the private startActivityForResult. A
     * null requestCode turns it into a plain start.
     */
    static public void startActivityForResultChecked(DordalinActivity activity, Intent intent, Integer requestCode, TransitionAnimation transitionAnim) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil;->startActivityForResult(Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;Landroid/content/Intent;Ljava/lang/Integer;Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil$TransitionAnimation;)V");
        if (intent == null) {
            return;
        }

        ActivityUtil.startActivityForResult(activity, intent, requestCode, transitionAnim);
    }

    /**
     * Three-argument form. It ends up in the four-argument form with isTopLevel set to false.
     */
    static public void startActivityChecked(DordalinActivity activity, Intent intent, TransitionAnimation transitionAnim) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil;->startActivity(Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;Landroid/content/Intent;Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil$TransitionAnimation;)V");
        if (intent == null) {
            return;
        }

        ActivityUtil.startActivity(activity, intent, transitionAnim);
    }

    /**
     * With isTopLevel true, the target becomes the new root of a cleared task.
     */
    static public void startActivityChecked(DordalinActivity activity, Intent intent, TransitionAnimation transitionAnim, boolean isTopLevel) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil;->startActivity(Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;Landroid/content/Intent;Lcom/dordalin/android/lib/nutritionapp/ui/activity/util/ActivityUtil$TransitionAnimation;Z)V");
        if (intent == null) {
            return;
        }

        ActivityUtil.startActivity(activity, intent, transitionAnim, isTopLevel);
    }

    /**
     * The last layer: this method and the three below it log, drop null intents and call the
     * platform directly. The two without a bundle skip the custom animation options.
     */
    static public void startDordalinActivityForResultWithBundle(DordalinActivity activity, Intent intent, int requestCode, Bundle options) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;->startActivityForResult(Landroid/content/Intent;ILandroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Used by the camera and picker flows, which need a result but no animation options.
     */
    static public void startDordalinActivityForResult(DordalinActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }

    static public void startDordalinActivityWithBundle(DordalinActivity activity, Intent intent, Bundle bundle) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent, bundle);
    }

    static public void startDordalinActivity(DordalinActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dordalin/android/lib/nutritionapp/ui/activity/DordalinActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
}

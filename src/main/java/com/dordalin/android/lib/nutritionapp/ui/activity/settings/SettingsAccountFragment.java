/*
 * Android settings screen for the logged user's account: onCreateView binds views from the layout,
 * then calls setupUIListeners and populateCurrnetSettings, in that order, since both use the bound
 * fields. Nick and bio edits go out through DordalinServiceHelper.updateUser, and the replies come
 * back through handleServiceCallback, which updates the app's logged user and refills the screen
 * or shows per-field errors. Logging out and turning the geo indicator off only show a
 * confirmation dialog; the answers arrive later in logOutConfirmed and onItemChanged.
 * CredentialsStore holds the auth type and geo flag that the screen reads and writes.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.appbundles.AppBundlesHelper;
import com.dordalin.android.lib.nutritionapp.playpass.PlayPassHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.util.KeyboardHelper;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;
import com.google.android.material.textfield.TextInputLayout;

import io.torverel.commons.android.MM_StoreHelper;

import java.util.ArrayList;

public class SettingsAccountFragment extends DordalinFragment
{
    private Button                  mLogInOutButton                 = null;
    private RemoteImageView         mUserImage                      = null;
    private View                    mUploadImageButton              = null;
    private View                    mManageSubscriptionButton       = null;
    private TextInputLayout         mInputTextNick                  = null;
    private TextInputLayout         mInputEmail                     = null;
    private TextInputLayout         mInputPassword                  = null;
    private TextInputLayout         mInputBio                       = null;
    private ViewGroup               mAccountViewSection             = null;
    /**
     * Checkbox row for the geographical service; its shown state can differ from the stored
     * CredentialsStore value while an "off" confirmation is pending.
     */
    private SettingsItem            mGeoLocation                    = null;

    /**
     * Preference list for the "profile" section, initialised only for registered users in
     * populateCurrnetSettings.
     */
    private PreferencesView         mPrefs                          = null;

    /**
     * Id sent in the confirmation dialog bundle under "item-id" and matched again in onItemChanged
     * to know which setting the answer is for.
     */
    private final int               SETTINGS_ITEM_ID_GEOGRAPHICAL_SERVICE = 2;

    public static SettingsAccountFragment createInstance()
    {
        return new SettingsAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflateLayout(inflater, container, R.layout.settings_account);

        // Images
        mUserImage = ret.findViewById(R.id.avatar);
        mUploadImageButton = ret.findViewById(R.id.upload_image_button);

        // Buttons
        mLogInOutButton = ret.findViewById(R.id.log_in_out_button);
        mManageSubscriptionButton = ret.findViewById(R.id.manage_subscription);

        // Account stuff
        mAccountViewSection = ret.findViewById(R.id.account_container);
        mInputTextNick = ret.findViewById(R.id.settings_nick_layout);
        mInputBio = ret.findViewById(R.id.settings_bio_layout);

        // The bio box is fixed at exactly two lines, and disabling horizontal scrolling makes long
        // text wrap instead of running sideways.
        mInputBio.getEditText().setHorizontallyScrolling(false);
        mInputBio.getEditText().setMaxLines(2);
        mInputBio.getEditText().setLines(2);
        mInputBio.getEditText().setMinLines(2);
        ((FdctEditText)mInputBio.getEditText()).setForceNoCarrigeReturn(true);
        mInputEmail = ret.findViewById(R.id.settings_email_layout);
        mInputPassword = ret.findViewById(R.id.settings_password_layout);

        // GeoIndicator
        mGeoLocation = ret.findViewById(R.id.geographical_service);

        // Auto-hide is set here, before any init, so the preference view can stay hidden for
        // unregistered users, for whom init is never called.
        mPrefs = ret.findViewById(R.id.account_preferences);
        mPrefs.setAutoHideWhenEmpty(true);

        // Hide/show Manage Subscription button
        mManageSubscriptionButton.setVisibility(DordalinApp.getApp().getAppConfig().getShowStorePrompts() ? View.GONE : View.VISIBLE);

        setupUIListeners();

        // For a null logged user this finishes the hosting activity, so the view returned below
        // may never be shown.
        populateCurrnetSettings();

        return ret;
    }

    private void setupUIListeners()
    {
        // Any logged user, registered or not, gets the same log-out confirmation through logInOut.
        mLogInOutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SettingsAccountFragment.this.logInOut();
            }
        });
        mManageSubscriptionButton.setOnClickListener(v ->
        {
            MM_StoreHelper.openSubscriptionCenter(v.getContext());
        });

        mInputTextNick.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the done action is consumed (true); other editor actions return false so
                // the default handling still runs.
                if (KeyboardHelper.isDoneAction(actionId, event))
                {
                    mInputTextNick.setError("");
                    KeyboardHelper.hideSoftKeyboard(SettingsAccountFragment.this.getActivity(), (View) v);
                    String newNick = mInputTextNick.getEditText().getText().toString();
                    String oldNick = DordalinApp.getApp().getLoggedUser().getNick();
                    // An empty entry sends nothing and puts the stored nick back in the field (or
                    // "" if there is none).
                    if (newNick == null || newNick.compareTo("") == 0)
                    {
                        mInputTextNick.getEditText().setText((oldNick != null) ? oldNick : "");
                    }
                    else if (oldNick == null || oldNick.compareTo(newNick) != 0)
                    {
                        // The updating dialog stays up until handleServiceCallback removes all
                        // dialogs for the eUserUpdate reply.
                        Util.showUpdatingDialog(getHostingActivity());
                        DordalinServiceHelper.getInstance().updateUser(getHostingActivity(), newNick, null, null);
                    }

                    return true;
                }
                return false;
            }
        });

        ((FdctEditText)mInputTextNick.getEditText()).setOnBackPressListener(new FdctEditText.OnBackPressListener()
        {
            // Back throws away the unsent edit: the error is cleared and the field reverts to the
            // logged user's nick.
            @Override
            public void onBackPressed()
            {
                mInputTextNick.setError("");
                mInputTextNick.getEditText().setText(DordalinApp.getApp().getLoggedUser().getNick() != null ?
                                                     DordalinApp.getApp().getLoggedUser().getNick() : "");
            }
        });

        mInputBio.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (KeyboardHelper.isDoneAction(actionId, event))
                {
                    mInputBio.setError("");
                    KeyboardHelper.hideSoftKeyboard(SettingsAccountFragment.this.getActivity(), (View) v);
                    String newBio = mInputBio.getEditText().getText().toString();
                    String oldBio = DordalinApp.getApp().getLoggedUser().getBio();
                    // Same rules as for the nick: empty text reverts, unchanged text sends
                    // nothing, and changed text goes in the third updateUser argument with the
                    // others null.
                    if (newBio == null || newBio.compareTo("") == 0)
                    {
                        mInputBio.setError("");
                        mInputBio.getEditText().setText((oldBio != null) ? oldBio : "");
                    }
                    else if (oldBio == null || oldBio.compareTo(newBio) != 0)
                    {
                        Util.showUpdatingDialog(getHostingActivity());
                        DordalinServiceHelper.getInstance().updateUser(getHostingActivity(), null, null, newBio);
                    }
                    return true;
                }
                return false;
            }
        });

        ((FdctEditText)mInputBio.getEditText()).setOnBackPressListener(new FdctEditText.OnBackPressListener()
        {
            @Override
            public void onBackPressed()
            {
                // Back discards the bio edit and restores the stored value.
                mInputBio.setError("");
                mInputBio.getEditText().setText(DordalinApp.getApp().getLoggedUser().getBio() != null ?
                                                     DordalinApp.getApp().getLoggedUser().getBio() : "");
            }
        });

        // One listener serves both the avatar and the upload button, so either tap takes the same
        // path through updateImage.
        View.OnClickListener selectImageListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateImage();
            }
        };
        mUploadImageButton.setOnClickListener(selectImageListener);
        mUserImage.setOnClickListener(selectImageListener);
        // Password and email are not edited in place; tapping a field opens the matching update
        // dialog instead.
        mInputPassword.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eUpdatePassword, null);
            }
        });
        mInputEmail.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eUpdateEmail, null);
            }
        });
        mGeoLocation.setCheckBoxClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The click has already toggled the checkbox, so isChecked gives the state the
                // user wants.
                setGeoIndicator(mGeoLocation.isChecked());
                
            }
        });
    }

    /**
     * Turning the flag on is stored at once. Turning it off stores nothing yet: the box shows
     * unchecked while CredentialsStore still holds true, until onItemChanged gets the dialog's
     * answer.
     */
    private void setGeoIndicator(Boolean geoIndicator)
    {
        if(geoIndicator)
        {
            CredentialsStore.setGeoIndicator(geoIndicator);
        }
        else
        {
            // Turning it off needs confirmation first
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.settings_dialog_title));
            bundle.putString("body", getString(R.string.settings_dialog_body_geographical_service));
            bundle.putInt("item-id", SETTINGS_ITEM_ID_GEOGRAPHICAL_SERVICE);
            getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eSettingsItemChange, bundle, null);
        }  
    }

    /**
     * Refills every view from the app's logged user. It runs on view creation, after a successful
     * user update and on user information changes. With no user it finishes the hosting activity.
     * For an unregistered user it sets only the avatar, button label, hidden account section,
     * hidden password row and geo box, then returns before the text fields.
     */
    public void populateCurrnetSettings()
    {
        final UserData user = DordalinApp.getApp().getLoggedUser();

        if(user == null)
        {
            getHostingActivity().finish();
            return;
        }

        // Setup user icon
        mUserImage.setImageUrl(user.getAvatar(), R.drawable.generic_dude_circle);

        // The label reads log out for registered users and log in otherwise.
        mLogInOutButton.setText(getString(user.isRegistered() ? R.string.settings_logbutton_logout : R.string.settings_logbutton_login));
        mAccountViewSection.setVisibility(user.isRegistered() ? View.VISIBLE : View.GONE);

        // The password row appears only for a registered user who signed in with email, because
        // other auth types have no password to change here.
        if(user.isRegistered() && CredentialsStore.getAuthType() == CredentialsStore.AuthType.eEmail)
        {
            mInputPassword.setVisibility(View.VISIBLE);
        }
        else
        {
            mInputPassword.setVisibility(View.GONE);
        }
        
        mGeoLocation.setCheckState(CredentialsStore.getGeoIndicator());

        if(!user.isRegistered())
        {
            return;
        }

        // Called on every refill of a registered user, so the profile preferences are set up again
        // each time the screen repopulates.
        mPrefs.init(getHostingActivity(), "profile", null, false);

        // Errors are cleared so a refill after a successful update removes messages left from an
        // earlier failed attempt.
        mInputTextNick.setError("");
        mInputTextNick.getEditText().setText(user.getNick());
        mInputBio.setError("");
        mInputBio.getEditText().setText(user.getBio());
        mInputEmail.getEditText().setText(user.getEmail());
    }

    /**
     * Answer from the settings confirmation dialog. Declining puts the box back to the stored
     * value; accepting stores the box's current state. For example, unchecking the geo box then
     * confirming stores false, while cancelling re-checks it. The == compare unboxes itemId, so it
     * must not be null.
     */
    public void onItemChanged(Integer itemId, boolean yes)
    {
        if(itemId == SETTINGS_ITEM_ID_GEOGRAPHICAL_SERVICE)
        {
            if(!yes)
            {
                mGeoLocation.setCheckState(CredentialsStore.getGeoIndicator());
            }
            else
            {
                CredentialsStore.setGeoIndicator(mGeoLocation.isChecked());
            }
        }
    }
    
    /**
     * The null-user branch only finishes the activity. Otherwise it just asks: a dialog with an OK
     * labelled with the log-out text and a cancel button. The actual log-out waits for
     * logOutConfirmed.
     */
    public void logInOut()
    {
        if(DordalinApp.getApp().getLoggedUser() == null)
        {
            // Should only happen if user has been logged out
            getActivity().finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.logout_confirmation_title));
        bundle.putString("body", getString(R.string.logout_confirmation_message));
        bundle.putBoolean("show-ok", true);
        bundle.putString("ok-label", getString(R.string.settings_logbutton_logout));
        bundle.putBoolean("show-cancel", true);

        getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eLogOutConfirmation, bundle, null);
    }

    /**
     * The store helpers are told about the log-out only while a hosting activity is attached.
     * Credentials are cleared before onboarding starts with the home deep link, and this activity
     * is then finished.
     */
    public void logOutConfirmed()
    {
        if(getHostingActivity() != null)
        {
            PlayPassHelper.userLoggedOut(getHostingActivity());
            AppBundlesHelper.userLoggedOut(getHostingActivity());
        }
        CredentialsStore.setAuthClear();
        ActivityUtil.startOnboardActivity(getHostingActivity(), true, Uri.parse("fdct://localhost/view/home/"));
        getActivity().finish();
    }

    /**
     * Unregistered users are sent to the log-in/out flow instead of picking a picture. For
     * registered users the picked image's upload reply comes back as eUploadUserImage in
     * handleServiceCallback.
     */
    private void updateImage()
    {
        if(!DordalinApp.getApp().getLoggedUser().isRegistered())
        {
            // unregistered user, go through log in/out
            logInOut();
            return;
        }

        ActivityUtil.startGetExternalPicture(getHostingActivity());
    }

    /**
     * Returns true when the reply was handled here. For eUserUpdate, dialogs are removed whatever
     * the outcome. On success, nick, zipcode and bio are copied into the logged user before the
     * refill, so the fields show the server's values. A failure with HTTP 200 is read as field
     * errors; any other failure returns false without reaching the base class.
     */
    @Override
    public boolean handleServiceCallback(final ServiceResponse response, final Object userData)
    {
        switch(response.getRequestType())
        {
            case eUserUpdate:
                getHostingActivity().removeAllDialogs();
                if(response.isSuccess())
                {
                    final UserData user = response.getUser();
                    DordalinApp.getApp().getLoggedUser().setNick(user.getNick());
                    DordalinApp.getApp().getLoggedUser().setZipcode(user.getZipcode());
                    DordalinApp.getApp().getLoggedUser().setBio(user.getBio());

                    getHostingActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            populateCurrnetSettings();
                        }
                    });
                    return true;
                }
                else if(response.getHttpCode() == 200)
                {
                    return handleUserUpdateError(response);
                }
                return false;

            // After a successful upload the new avatar is set on the UI thread, and the case still
            // falls through to the base handler via break. A failed upload returns false at once.
            case eUploadUserImage:
            {
                if(response.isSuccess())
                {
                    final String newAvatar = response.getUser().getAvatar();

                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            getHostingActivity().removeAllDialogs();
                            mUserImage.setImageUrl(newAvatar);
                        }
                    });
                }
                else
                {
                    return false;
                }

                break;
            }

            default:
                // Replies of any other type go to the preference view first and reach the base
                // class only if it did not take them.
                if(mPrefs.handleServiceCallback(response))
                {
                    return true;
                }
                break;
        }

        return super.handleServiceCallback(response, userData);
    }

    /**
     * Scans the reply's errors by their extra key: "nick" and "bio" are kept and other keys are
     * ignored. If a key repeats, the later message wins. Both fields are set together, so a null
     * message clears that field's error: with errors [nick: "taken"], the nick shows "taken", the
     * bio error is cleared and the result is true. With neither key present it returns false.
     */
    private boolean handleUserUpdateError(ServiceResponse response)
    {
        ArrayList<ErrorData.Error> errorList = response.getErrors().getErrorList();
        String nickError = null;
        String bioError = null;

        for(int i = 0; i < errorList.size(); i++)
        {
            switch(errorList.get(i).getExtra())
            {
                case "nick":
                    nickError = errorList.get(i).getMessage();
                    break;

                case "bio":
                    bioError = errorList.get(i).getMessage();
                    break;
            }
        }

        if(nickError != null || bioError != null)
        {
            final String finalNickError = nickError;
            final String finalBioError = bioError;
            getHostingActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mInputTextNick.setError(finalNickError);
                    mInputBio.setError(finalBioError);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * The base class handles the change first, then the screen is refilled so it matches the new
     * user data.
     */
    @Override
    public void onUserInformationChanged()
    {
        super.onUserInformationChanged();

        populateCurrnetSettings();
    }
}

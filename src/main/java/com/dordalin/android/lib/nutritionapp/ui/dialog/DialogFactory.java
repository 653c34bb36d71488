/*
 * Picks the DordalinDialog subclass for a DialogType and hands the type, parameters and analytics
 * settings to setup, which stores them as fragment arguments. Many types share one class and
 * differ only in the parameters they carry. eSettingsItemChange also adds OK and Cancel flags
 * before setup runs. A type with no case, such as eNoAvatarConfirm, falls through to default and
 * gets no dialog.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;

import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.BdayPickerDialog;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationEmailDialog;
import com.dordalin.android.lib.nutritionapp.ui.activity.settings.AccountUpdateDialog;

/**
 * Builds the app's dialogs from a DialogType. DordalinActivity.showDordalinDialog is the one
 * caller; it shows what this returns.
 */
public class DialogFactory {

	/**
	 * Each constant carries a hyphenated text, for example eGraceEnd gives "grace-end".
	 * DordalinDialog.setup stores type.name(), not this text, so a dialog recreated by the system
	 * finds its type again through valueOf on the constant's name.
	 */
	public enum DialogType {
		eDialogText("text"),
		eDialogShouldUpgrade("should-upgrade"),
		eDialogMustUpgrade("must-upgrade"),
		eProductNotFound("product-not-found"),
		eProgress("progress"),
		eNotification("notification"),
		eExternalPicture("external-picture"),
		eHelpUsOut("help-us-out"),
		eDeleteHistory("delete-history"),
		eDeleteList("delete-list"),
		eLogOutConfirmation("logout-confirmation"),
		eSettingsItemChange("settings-item-change"),
		eRegistrationMenuLater("registration-menu-later"),
		eConfirmationEmailSent("confirmation-email-sent"),
		eDialogPurchaseError("purchase-error"),
		eUpdatePassword("update-password"),
		eUpdateEmail("update-email"),
		eJournalServingSize("journal-serving-size"),
		eJournalNote("journal-note"),
		eJournalExport("journal-export"),
		eAddList("add-list"),
		eBdayPicker("bday-picker"),
		eNoAvatarConfirm("no-avatar-confirm"),
		eRegistrationSignupEmailConfirm("registration-signup-email-confirm"),
		eRegistrationSignupFailure("registration-signup-failure"),
		eRegistrationLoginFailure("registration-login-failure"),
		eResetPasswordOk("reset-password-ok"),
		eGraceEnd("grace-end");
		
		private final String mText;
		
		DialogType(String text) {
			mText = text;
		}
		
		public String getText() {
			return mText;
		}
	}
	
	/**
	 * Returns null for a type that has no dialog in this build; nothing is shown then.
	 */
	static public DordalinDialog buildDialog(DialogType type, Bundle parameters, String analyticsName, boolean skipAnalytics, String analyticsSource)
	{
		DordalinDialog dlg = null;
		
		// Switching on a null type throws NullPointerException here, so callers must pass a type.
		switch (type)
		{
		case eDialogText:
			dlg = new SimpleTextDialog();
			break;
		case eDialogShouldUpgrade:
			dlg = new ShouldUpgradeDialog();
			break;
		case eDialogMustUpgrade:
			dlg = new MustUpgradeDialog();
			break;
		case eProductNotFound:
			dlg = new ProductNotFoundDialog();
			break;
		case eProgress:
			dlg = new ProgressDialog();
			break;
		case eNotification:
			dlg = new NotificationDialog();
			break;
		case eExternalPicture:
			dlg = new ExternalPictureDialog();
			break;
		case eHelpUsOut:
			dlg = new HelpUsOutDialog();
			break;
			
		// Questions and notices whose texts and buttons all come in the parameters; the caller's
		// onDialogResult acts on the answer.
		case eDeleteHistory:
		case eDeleteList:
		case eLogOutConfirmation:
		case eRegistrationMenuLater:
		case eConfirmationEmailSent:
		case eDialogPurchaseError:
		case eRegistrationSignupFailure:
		case eRegistrationLoginFailure:
		case eGraceEnd:
			dlg = new DordalinSimpleDialog();
			break;
		case eRegistrationSignupEmailConfirm:
		case eResetPasswordOk:
			dlg = new RegistrationEmailDialog();
			break;
		case eBdayPicker:
			dlg = new BdayPickerDialog();
			break;
		// Both types build the same class; setup stores the exact type, so the dialog can tell
		// password from email through getType.
		case eUpdatePassword:
		case eUpdateEmail:
			dlg = new AccountUpdateDialog();
			break;
		case eSettingsItemChange:
			// A yes/no question about the setting named by "item-id", which comes back in the
			// result.
			parameters = (parameters != null) ? new Bundle(parameters) : new Bundle();
			// The copy above keeps these flags out of the caller's bundle. Without the copy, a
			// bundle reused for a later dialog would still ask for both buttons.
			parameters.putBoolean(DordalinSimpleDialog.PARAM_SHOW_OK, true);
			parameters.putBoolean(DordalinSimpleDialog.PARAM_SHOW_CANCEL, true);
			dlg = new DordalinSimpleDialog();
			break;
			
		case eJournalServingSize:
			dlg = new JournalServingSizeDialog();
			break;
		case eJournalNote:
			dlg = new JournalNoteDialog();
			break;
		case eJournalExport:
			dlg = new JournalExportDialog();
			break;
		case eAddList:
			dlg = new AddListDialog();
			break;
		default:
			break;
		}
		
		if (dlg != null) {
			// setup copies the parameters again and adds analyticsSource when it is not null.
			// Changes the caller makes to its bundle afterwards therefore do not reach the dialog.
			dlg.setup(type, parameters, analyticsName, skipAnalytics, analyticsSource);
		}
		
		return dlg;
	}
}

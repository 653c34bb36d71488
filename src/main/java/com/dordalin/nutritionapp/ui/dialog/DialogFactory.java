package com.dordalin.nutritionapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Builds the app's dialogs from a DialogType.
 */
public class DialogFactory {

	public enum DialogType {
		eDialogText,
		eDialogShouldUpgrade,
		eDialogMustUpgrade,
		eProductNotFound,
		eDialogSearchingProduct,
		eDialogHistoryProduct,
		eTermsAndConditions,
		eDialogRandomProduct;
		
		/**
		 * Maps an ordinal back to its type, so reordering the constants changes what stored
		 * indices mean.
		 */
		public static DialogType fromInt(Integer idx)
	    {
	        return DialogType.values()[idx];
	    }
	}
	
	/**
	 * Only the text and upgrade dialogs read parameters. The owner must implement
	 * DialogInterface.OnDismissListener, because it is cast and registered as the dismiss
	 * listener.
	 */
	static public Dialog buildDialog(Context owner, DialogType type, String analyticsName, Bundle parameters)
	{
		Dialog	dlg = null;
		
		switch (type)
		{
		case eDialogText:
			dlg = new SimpleTextDialog(owner, parameters, type, analyticsName);
			break;
		case eDialogShouldUpgrade:
			dlg = new ShouldUpgradeDialog(owner, parameters, type, analyticsName);
			break;
		case eDialogMustUpgrade:
			dlg = new MustUpgradeDialog(owner, parameters, type, analyticsName);
			break;
		case eProductNotFound:
			dlg = new ProductNotFoundDialog(owner, type, analyticsName);
			break;
		case eDialogSearchingProduct:
			dlg = new SearchingProductDialog(owner, type, analyticsName);
			break;
		case eDialogHistoryProduct:
			dlg = new HistoryProductDialog(owner, type, analyticsName);
			break;
		case eTermsAndConditions:
			dlg = new TermsAndConditionsDialog(owner, type, analyticsName);
			break;
		case eDialogRandomProduct:
			dlg = new RandomProductDialog(owner, type, analyticsName);
			break;
		}
		
		dlg.setOnDismissListener((DialogInterface.OnDismissListener)owner);
		
		return dlg;
	}
}

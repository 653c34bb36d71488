package com.dordalin.android.lib.nutritionapp.ui.dialog;

import com.dordalin.android.lib.R;

/**
 * Notice with a single OK button, shown when a scanned product is unknown and can't be added.
 */
public class ProductNotFoundDialog extends DordalinSimpleDialog {

	@Override
	public void init() {
		super.init();
		
		setSimpleTitle(getString(R.string.dialog_product_not_found_title));
	}
}

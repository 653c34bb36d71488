/*
 * A search for a product that is not found leads to the add-product screen, which arrives with the
 * searched name already filled in. The test attaches a photo and a calorie value, and expects the
 * product in the journal on home. The photo is an 8 by 8 PNG written to the app's cache dir and
 * returned to the picker through host.answer, so no camera or gallery is involved.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddUserProductActivityTest {

	@Test
	public void aProductTheSearchMissedIsAddedWithItsNutrientsAndPhotoForTheJournal() throws Exception {
		try (AppHost host = ProductSteps.signIn(AppHost.start())) {
			File picture = new File(host.app().getCacheDir(), "bag.png");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				// PNG is lossless, so the quality argument of 100 has no effect on the written
				// file.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			CommunitySteps.tab(host, R.id.navigation_tracker).idle(500);
			// Each idle gives the next screen time to open before the following tap.
			host.tap("journal_add").idle(300).tap("food_button").idle(500).type("search_text", "Kale Chips");
			host.enter("search_text");
			// The button is found by its resource string, so the test follows any change to that
			// text.
			host.idle(300).tapText(host.app().getString(R.string.journal_add_food_new_product));

			assertEquals(AddUserProductActivity.class, host.current().getClass());
			assertTrue(host.texts().contains("[product_name] Kale Chips"));
			host.tap("take_a_pic_button").tap("button_exist");
			// Hands the file's URI back as a successful result to the picker that the two taps
			// above opened.
			host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// the first nutrient is the calories
			host.type("serving_size", "1 bag (28g)").type("nutrient_value", "140").tap("done_button");

			assertEquals(HomeActivity.class, host.current().getClass());
			assertTrue(host.screenText().contains("Kale Chips"));
		}
	}
}

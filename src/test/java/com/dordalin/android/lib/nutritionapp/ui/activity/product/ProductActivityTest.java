/*
 * Opens a product found by search, after ProductSteps.signIn in setUp, and checks the product
 * screen. It covers the grade image, relative grade text, ingredients, the nutrients table and
 * alternatives, then a vote and a comment. open searches, taps the named result and asserts that
 * ProductActivity is showing, so later steps know which screen they act on.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A product opened from a search shows its grade, nutrients, ingredients and alternatives, and
 * takes votes and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		host = ProductSteps.signIn(AppHost.start());
	}

	@After
	public void tearDown() {
		host.close();
	}

	private void open(String search, String name) {
		ProductSteps.search(host, search);
		host.tapText(name);
		assertEquals(ProductActivity.class, host.current().getClass());
	}

	@Test
	public void showsTheGradeNutrientsIngredientsAndAlternatives() {
		open("honey oat", "Honey Oat Crunch");

		// a 6 (B-) in cereals graded 3 to 8
		ImageView grade = host.find("grade_image");
		// The grade is checked by the drawable resource the ImageView was created from, read
		// through the Robolectric shadow, because the image carries no text.
		assertEquals(R.drawable.grade_bm, shadowOf(grade.getDrawable()).getCreatedFromResId());
		assertTrue(host.texts().contains("[grade_relative] About average for its category."));
		assertTrue(host.texts().contains("[ingredients] Whole grain oats, sugar, honey, rice flour, salt"));

		// The nutrients table is read only after it is expanded. CommunitySteps.texts gathers its
		// text into the builder, and the check expects name, amount and percent on consecutive
		// lines.
		host.tap("expand_nutrients_arrow");
		StringBuilder nutrients = new StringBuilder();
		CommunitySteps.texts(host.find("nutrients_table"), nutrients);
		assertTrue(nutrients.toString(), nutrients.toString().contains("Dietary Fiber\n4g\n14%"));

		host.tap("alternates");
		assertTrue(host.screenText().contains("Steel Cut Oatmeal"));
		// Back from the alternatives must land on the same product screen.
		host.back();
		assertEquals(ProductActivity.class, host.current().getClass());
	}

	@Test
	public void takesAVoteAndAComment() {
		open("greek yogurt", "Plain Greek Yogurt");

		host.tap("vote_positive_button");
		// With a single positive vote, the share of likes reads 100%.
		assertTrue(host.texts().contains("[votes_text] 100% liked it"));

		host.tap("new_comment").type("post_body", "Creamy and tart").tap("post_button");
		// Posting the comment returns to the product screen, whose count then reads one.
		assertEquals(ProductActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[comments_text] 1 comment"));
		ListView comments = host.find("endless_list");
		// The new comment is read from the adapter's last position; an empty adapter would make
		// the index minus one and throw.
		CommunityPost comment = (CommunityPost) comments.getAdapter().getItem(comments.getAdapter().getCount() - 1);
		assertEquals("Creamy and tart", comment.getOrGeneratePostBodyPlainText());
	}
}

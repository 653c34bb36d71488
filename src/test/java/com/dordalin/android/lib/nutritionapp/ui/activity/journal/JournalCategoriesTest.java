/*
 * Builds a journal day without the UI or the network. entry() and response() assemble an fdct XML
 * body, parse it with DataResponse into ListsData, and day() passes the response to the app's
 * service callback so the preferred nutrient from the app config takes effect. day() then builds
 * JournalCategories from the first list's items. The tests read category order, item placement,
 * the save-as-meal flag and the header totals.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static org.junit.Assert.assertEquals;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Journal entries go to their category, in the fixed category order, and each meal's header
 * sums its calories and the preferred nutrient.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalCategoriesTest {

	/**
	 * Oats: 105 calories per serving and 4 g of protein. Its short display name "Prot" is what a
	 * header shows beside the calories.
	 */
	private static final String OATS = "<fdct:list-item-object type=\"product\" id=\"p1\"><fdct:product id=\"p1\" name=\"Oats\">"
			+ "<fdct:serving calories=\"105\">1 cup</fdct:serving><fdct:object-nutrient-list><fdct:object-nutrient value=\"4\">"
			+ "<fdct:nutrient name=\"protein\" display-name=\"Protein\" display-name-short=\"Prot\" uom=\"g\"/></fdct:object-nutrient>"
			+ "</fdct:object-nutrient-list></fdct:product></fdct:list-item-object>";
	/**
	 * A product with no serving element, which shows that missing calories add nothing to a
	 * header.
	 */
	private static final String NO_CALORIES = "<fdct:list-item-object type=\"product\" id=\"p2\"><fdct:product id=\"p2\" name=\"Tea\"/></fdct:list-item-object>";

	/**
	 * meta is read as key/value pairs, so it must have an even length. The id also becomes the
	 * item's text, which lets the tests name entries by getText().
	 */
	private static String entry(String id, String type, String inner, String... meta) {
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < meta.length; i += 2) {
			// Keys and values are pasted into attributes as they are, so they must not contain
			// quotes or angle brackets.
			values.append("<fdct:value key=\"").append(meta[i]).append("\" value=\"").append(meta[i + 1]).append("\"/>");
		}
		return "<fdct:list-item id=\"" + id + "\" type=\"" + type + "\" text=\"" + id + "\">" + inner
				+ "<fdct:value-list collection=\"metadata\">" + values + "</fdct:value-list></fdct:list-item>";
	}

	private static ChefResponse response(String body) throws Exception {
		final String content = "<fdct:response xmlns:fdct=\"http://schemas.dordalin.example/fdct\"><fdct:body>" + body + "</fdct:body></fdct:response>";
		// The stub always reports status 200 and hands over the built XML as the content.
		ChefResponse response = new DataResponse(new IHttpResponseWrapper() {
			public int getStatusCode() { return 200; }
			public String getHeader(String name) { return "200"; }
			public String getContent() { return content; }
			public HttpResponse getHttpResponse() { return null; }
		}, "fdct:list-list", ListsData::new);
		// parse() runs here, before any caller reads getData().
		response.parse();
		return response;
	}

	/** A day of entries, with the server's app config naming the preferred nutrient. */
	private static JournalCategories day(String preferredNutrient, String... entries) throws Exception {
		ChefResponse response = response("<fdct:app-config><fdct:value-list collection=\"app-config\"><fdct:value key=\"preferred-nutrient\" value=\""
				+ preferredNutrient + "\"/></fdct:value-list></fdct:app-config><fdct:list-list><fdct:list id=\"j\" type=\"journal\"><fdct:list-item-list>"
				+ String.join("", entries) + "</fdct:list-item-list></fdct:list></fdct:list-list>");
		// The response passes through the app's service callback before the categories are built,
		// and the header tests depend on the preferred nutrient it carries.
		DordalinApp.getApp().serviceCallback(new ServiceResponse(response));
		// Only the first list of the response is used. getListItmes is the accessor as it is
		// named.
		ArrayList<ItemListItem> items = ((ListsData) response.getData()).getList(0).getListItmes();
		JournalCategories categories = new JournalCategories(RuntimeEnvironment.getApplication());
		categories.addItems(items, true);
		return categories;
	}

	@Test
	public void entriesGoToTheirCategoryInTheFixedOrder() throws Exception {
		// The entries are given out of order. Meal types match regardless of case ("Snack",
		// "DINNER"); an unknown type or a missing one goes to "other"; a product whose meal type
		// is water is filed under water.
		JournalCategories categories = day("protein",
				entry("note", "note", ""),
				entry("water", "product", "", "meal-type", "water"),
				entry("run", "exercise", "", "total-calories", "200"),
				entry("brunch", "food", "", "meal-type", "brunch"),
				entry("none", "food", ""),
				entry("snack", "food", "", "meal-type", "Snack"),
				entry("dinner", "product", OATS, "meal-type", "DINNER"),
				entry("lunch", "food", "", "meal-type", "lunch"),
				entry("breakfast", "food", "", "meal-type", "breakfast"));

		StringBuilder order = new StringBuilder();
		for (JournalCategories.JournalCategory category : categories.getCategoriesInUse()) {
			order.append(category.getCategory()).append(':');
			for (ItemListItem item : category.getItems()) {
				order.append(item.getText()).append(' ');
			}
			order.append(category.canSaveAsMeal() ? "meal" : "-").append(' ');
		}
		// Only the four named meals can be saved as a meal. "other" keeps its items in input
		// order: brunch, then the entry with no meal type.
		assertEquals("breakfast:breakfast meal lunch:lunch meal dinner:dinner meal snack:snack meal other:brunch none - "
				+ "water:water - exercise:run - notes:note - ", order.toString());
		// The total counts all nine items, including the note, the water and the exercise.
		assertEquals(9, categories.getTotalItemCount());
	}

	@Test
	public void headersSumCaloriesAndThePreferredNutrient() throws Exception {
		// Lunch: c gives 150 x 2 = 300, d has no calories and e has no serving, so 300 in all.
		// Exercise: 200 + 50 = 250 burned.
		String[] entries = {
				entry("a", "product", OATS, "meal-type", "breakfast", "servings-num", "1.5"),
				entry("b", "product", OATS, "meal-type", "breakfast", "servings-num", "1.5"),
				entry("c", "food", "", "meal-type", "lunch", "calories-per-serving", "150", "servings-num", "2"),
				entry("d", "food", "", "meal-type", "lunch"),
				entry("e", "product", NO_CALORIES, "meal-type", "lunch"),
				entry("f", "exercise", "", "total-calories", "200"),
				entry("g", "exercise", "", "total-calories", "50") };

		JournalCategories categories = day("protein", entries);
		// 105 x 1.5 is added truncated twice (157, then 314); the protein is 4 x 1.5 twice
		assertEquals("BREAKFAST (314 cal, 12 g Prot)", categories.getCategory("breakfast").getTitleWithExtraInfo());
		// No lunch item carries protein, so its header shows calories only.
		assertEquals("LUNCH (300 cal)", categories.getCategory("lunch").getTitleWithExtraInfo());
		assertEquals("EXERCISE (250 cal burned)", categories.getCategory("exercise").getTitleWithExtraInfo());

		// calories are never shown twice
		assertEquals("BREAKFAST (314 cal)", day("calories", entries).getCategory("breakfast").getTitleWithExtraInfo());
	}
}

// Stand-in for Google Analytics v4's HitBuilders (not served). A hit is the map of the fields set
// on its builder; the Tracker stand-in drops it.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class HitBuilder<T extends HitBuilder<T>> {

		protected final Map<String, String> mFields = new HashMap<>();

		@SuppressWarnings("unchecked")
		protected T set(String key, Object value) {
			// Keys here are plain names, not the library's hit parameters.
			mFields.put(key, String.valueOf(value));
			return (T) this;
		}

		public T addProduct(Product product) {
			// Each product overwrites the previous one under a single key here, while the library
			// keeps every added product.
			return set("product", product);
		}

		public T setProductAction(ProductAction action) {
			return set("productAction", action);
		}

		public Map<String, String> build() {
			return new HashMap<>(mFields);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}

		public EventBuilder setValue(long value) {
			return set("value", value);
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {

		public ExceptionBuilder setDescription(String description) {
			return set("description", description);
		}
	}
}

// Stand-in for Google Analytics v4's ecommerce Product (not served). The Tracker stand-in drops
// every hit, so the fields the app sets are not kept.
package com.google.android.gms.analytics.ecommerce;

public class Product {

	public Product setId(String id) {
		return this;
	}

	public Product setName(String name) {
		return this;
	}

	public Product setCategory(String category) {
		return this;
	}

	public Product setPrice(double price) {
		return this;
	}

	public Product setQuantity(int quantity) {
		return this;
	}
}

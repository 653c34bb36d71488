// Stand-in for Google Analytics v4's ecommerce Product (not served): a plain holder of the fields
// the app sets.
package com.google.android.gms.analytics.ecommerce;

public class Product {

	private String mId;
	private String mName;
	private String mCategory;
	private double mPrice;
	private int mQuantity;

	public Product setId(String id) {
		mId = id;
		return this;
	}

	public Product setName(String name) {
		mName = name;
		return this;
	}

	public Product setCategory(String category) {
		mCategory = category;
		return this;
	}

	public Product setPrice(double price) {
		mPrice = price;
		return this;
	}

	public Product setQuantity(int quantity) {
		mQuantity = quantity;
		return this;
	}

	@Override
	public String toString() {
		return mId + "/" + mName + "/" + mCategory + "/" + mPrice + "x" + mQuantity;
	}
}

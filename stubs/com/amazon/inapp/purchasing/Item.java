/*
 * Stand-in for Amazon's in-app purchasing SDK (no store here): an item's data.
 */
package com.amazon.inapp.purchasing;


public class Item {
	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}

	private final String sku;
	private final String price;

	public Item(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}

/*
 * Stand-in for Amazon's in-app purchasing SDK (no store here): where the purchase updates continue from.
 */
package com.amazon.inapp.purchasing;


public class Offset {
	public static final Offset BEGINNING = new Offset("BEGINNING");
	private final String value;

	private Offset(String value) {
		this.value = value;
	}

	public static Offset fromString(String value) {
		return new Offset(value);
	}

	public String toString() {
		return value;
	}
}

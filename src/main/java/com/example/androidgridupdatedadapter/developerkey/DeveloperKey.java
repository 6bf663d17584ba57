/*
 * Exposes one public constant key string for other classes to read.
 */
package com.example.androidgridupdatedadapter.developerkey;

public class DeveloperKey {
	 public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}

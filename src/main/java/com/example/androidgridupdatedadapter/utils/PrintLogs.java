/*
 * Logs info or debug lines under one fixed tag; a null message is logged as the text "null".
 */
package com.example.androidgridupdatedadapter.utils;

import android.util.Log;

public class PrintLogs {
	private static final String TAG = "VTMAG";

	public static void printInfo(String message) {
		Log.i(TAG, "" + message);
	}

	public static void printD(String message) {
		Log.d(TAG, "" + message);
	}
}

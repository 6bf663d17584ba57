/*
 * Stand-in for Amazon's in-app purchasing SDK (no store here): answers the registered observer, if
 * any, on the main thread, in sandbox mode: the user is known, no item has data, a purchase fails
 * and no receipt exists.
 */
package com.amazon.inapp.purchasing;


import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class PurchasingManager {
	/**
	 * Unlike the real SDK, which reports the store user's id, every answer here carries this fixed
	 * id.
	 */
	public static final String USER_ID = "sandbox-user";
	static BasePurchasingObserver observer;
	static int requests;

	static String post(Runnable answer) {
		if (observer != null)
			new Handler(Looper.getMainLooper()).post(answer);
		return "request-" + (++requests);
	}

	public static void registerObserver(final BasePurchasingObserver registered) {
		observer = registered;
		post(new Runnable() {
			public void run() {
				observer.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		return post(new Runnable() {
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
	}

	public static String initiateItemDataRequest(final Set<String> skus) {
		return post(new Runnable() {
			public void run() {
				observer.onItemDataResponse(new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, skus, new HashMap<String, Item>()));
			}
		});
	}

	public static String initiatePurchaseRequest(String sku) {
		return post(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
			}
		});
	}

	public static String initiatePurchaseUpdatesRequest(final Offset offset) {
		return post(new Runnable() {
			public void run() {
				observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(USER_ID, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
						Collections.<Receipt>emptySet(), Collections.<String>emptySet(), offset, false));
			}
		});
	}
}

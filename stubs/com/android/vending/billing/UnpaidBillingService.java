/*
 * Stand-in for the Google Play Store's billing service: it knows the in-app and subscription
 * prices it is given, owns nothing for the user and hands out no buy intent, so everything stays
 * unpaid. Nothing binds it but a test's own call.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class UnpaidBillingService extends IInAppBillingService.Stub {
	private final Map<String, String> inappPrices, subsPrices;
	public final ArrayList<String> buyRequests = new ArrayList<String>();

	public UnpaidBillingService(Map<String, String> inappPrices, Map<String, String> subsPrices) {
		this.inappPrices = inappPrices;
		this.subsPrices = subsPrices;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		Map<String, String> prices = type.equals("subs") ? subsPrices : inappPrices;
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
				if (prices.containsKey(sku))
					details.add(new JSONObject().put("productId", sku).put("type", type).put("price", prices.get(sku)).toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		buyRequests.add(sku);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		return answer;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}
}

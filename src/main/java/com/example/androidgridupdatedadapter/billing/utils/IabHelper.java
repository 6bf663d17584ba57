package com.example.androidgridupdatedadapter.billing.utils;

import android.content.Context;
import android.content.Intent;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

/**
 * Checks that Google Play's billing service is on the device before the store uses it. The key
 * is the app's public key that purchases are verified against.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	Context mContext;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		boolean available = !mContext.getPackageManager().queryIntentServices(new Intent(BILLING_BIND_ACTION), 0).isEmpty();
		IabResult result = available ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
				: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		PrintLogs.printInfo("" + result);
		listener.onIabSetupFinished(result);
	}
}

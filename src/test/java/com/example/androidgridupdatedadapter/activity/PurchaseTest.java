/*
 * Checks purchases on the covers grid through two stores. store() runs LoadingDataActivity for
 * user 11 and idles, then builds GridActivity from the Intent the loader started and idles again.
 * For Google Play, bind() makes an UnpaidBillingService answer the billing bind, so the test can
 * set prices and read back buy requests. The Play tests cover the prices shown, a buy that stays
 * unpaid, an item reported unavailable and a purchase result with a bad signature. For Amazon,
 * MyPurchasingObserver is fed item data, purchase and update responses directly, and their effects
 * on the database and on the screens started are checked.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.android.vending.billing.UnpaidBillingService;
import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.amazon.MyPurchasingObserver;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class PurchaseTest extends ServerTest {
	Application app = RuntimeEnvironment.getApplication();
	DatabaseHandler db = new DatabaseHandler(app);

	GridActivity store() {
		Robolectric.buildActivity(LoadingDataActivity.class, new Intent(app, LoadingDataActivity.class).putExtra("myuserid", 11)).setup();
		idle();
		GridActivity screen = Robolectric.buildActivity(GridActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		return screen;
	}

	void bind(UnpaidBillingService playStore) {
		// A bind for the billing action in the com.android.vending package receives this service
		// under the given component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), playStore);
	}

	void buySpring(GridActivity screen) {
		((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		screen.findViewById(R.id.btndownload).performClick();
	}

	@Test
	public void playPricesShowAndBuyingStaysUnpaid() {
		Map<String, String> prices = new HashMap<String, String>(), subscriptions = new HashMap<String, String>();
		prices.put("northwind_spring", "$2.99");
		subscriptions.put("northwind_year", "$19.99");
		// Subscription is switched on, and its product id and issues per year are stored before
		// the grid is built. The subscribe button and its text are checked straight after.
		MyApplication.setGooglePlaySubscriptionEnabled("true");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GooglePlaySubscriptionProductID", "northwind_year")
				.putString("AppleSubscriptionTotalPubsPerYear", "4").commit();
		UnpaidBillingService playStore = new UnpaidBillingService(prices, subscriptions);
		bind(playStore);
		GridActivity screen = store();

		// The price map's value for northwind_spring ends up stored as publication 102's Google
		// price.
		assertEquals("$2.99", db.getPublication("102").getGoogleprice());
		Button subscribe = (Button) screen.findViewById(R.id.btngridactivitysubscription);
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		assertEquals("Subscribe: $19.99", subscribe.getText().toString());
		assertEquals("Auto-Renewable Subscription for 4 issues per year.", ((TextView) screen.findViewById(R.id.textforsubscriptionincoverlayout)).getText().toString());
		subscribe.performClick();
		// The subscribe click sends exactly one buy request for the subscription product, yet
		// nothing becomes owned.
		assertEquals(Collections.singletonList("northwind_year"), playStore.buyRequests);
		assertFalse(MyApplication.getGooglePlaySubscriptionowned());
		// Cleared so that the next check sees only the spring request.
		playStore.buyRequests.clear();
		assertEquals("NOT", db.getPublication("102").getgoogleplay_owned());
		shadowOf(app).clearNextStartedActivities();
		buySpring(screen);
		assertEquals("Buy: $2.99", ((TextView) screen.findViewById(R.id.btndownload)).getText().toString());
		assertEquals(Collections.singletonList("northwind_spring"), playStore.buyRequests);
		// The unpaid service's buy answer leads to this toast, no started screen and an unchanged
		// ownership field.
		assertEquals("Error pendingIntent is null!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("NOT", db.getPublication("102").getgoogleplay_owned());
	}

	@Test
	public void anItemThePlayStoreCannotSellIsSaidSo() {
		Map<String, String> prices = Collections.singletonMap("northwind_spring", "$2.99");
		// This subclass keeps the normal answer but sets RESPONSE_CODE 4, the Play Billing code
		// for an unavailable item, as the toast below confirms.
		bind(new UnpaidBillingService(prices, prices) {
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle answer = super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
				answer.putInt("RESPONSE_CODE", 4);
				return answer;
			}
		});
		buySpring(store());

		assertEquals("Error! BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE", ShadowToast.getTextOfLatestToast());
		assertEquals("NOT", db.getPublication("102").getgoogleplay_owned());
	}

	@Test
	public void aPurchaseResultThatIsNotSignedWithTheAppKeyIsRefused() {
		GridActivity screen = store();
		shadowOf(app).clearNextStartedActivities();
		// The purchase data names the spring product but carries a signature that does not match
		// the app key.
		Intent forged = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"northwind_spring\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");

		// Activity.onActivityResult is protected, so it is called by reflection with request code
		// 101 and RESULT_OK.
		ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, 101),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, forged));

		// The comparison is case-sensitive: after the refused result the field reads lower-case
		// "not", while the unpaid cases above read "NOT".
		assertEquals("not", db.getPublication("102").getgoogleplay_owned());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void amazonAnswersAreAppliedByTheObserver() {
		GridActivity screen = store();
		MyPurchasingObserver observer = new MyPurchasingObserver(screen, 11);
		PurchasingManager.registerObserver(observer);
		idle();
		// After the observer is registered and the screen idled, the screen's current user is
		// PurchasingManager.USER_ID.
		assertEquals(PurchasingManager.USER_ID, screen.getCurrentUser());

		// A purchase request on its own changes nothing; ownership stays "not" until a response is
		// delivered.
		PurchasingManager.initiatePurchaseRequest("northwind_spring_amazon");
		idle();
		assertEquals("not", db.getPublication("102").getamazon_owned());

		Map<String, Item> items = new HashMap<String, Item>();
		items.put("northwind_spring_amazon", new Item("northwind_spring_amazon", "$3.49"));
		// Item data is delivered straight to the observer, and the observer writes the Amazon
		// price onto publication 102.
		observer.onItemDataResponse(new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL, Collections.<String>emptySet(), items));
		assertEquals("$3.49", db.getPublication("102").getAmazonprice());

		shadowOf(app).clearNextStartedActivities();
		Receipt receipt = new Receipt("northwind_spring_amazon", Item.ItemType.ENTITLED, "token", null);
		// A successful purchase response marks 102 as owned with "YES" and starts its download.
		observer.onPurchaseResponse(new PurchaseResponse(PurchasingManager.USER_ID, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt));
		assertEquals("YES", db.getPublication("102").getamazon_owned());
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("102", download.getStringExtra("Publication_id"));

		// An update for a different user must not record its receipt in the preferences named
		// after the current user.
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("someone-else", PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
				Collections.singleton(new Receipt("other_sku", Item.ItemType.ENTITLED, "t", null)), Collections.<String>emptySet(), Offset.BEGINNING, false));
		assertFalse(screen.getSharedPreferences(PurchasingManager.USER_ID, 0).getBoolean("other_sku", false));
	}
}

/*
 * Receives in-app purchasing SDK callbacks for a GridActivity and copies purchase and price state
 * into the local publication database, per-user SharedPreferences and app-wide MyApplication
 * flags. Control starts in onSdkAvailable, which asks for the user ID. onGetUserIdResponse stores
 * that user on the activity and requests purchase updates from the user's saved offset.
 * onPurchaseUpdatesResponse then marks owned and revoked SKUs and asks for further pages.
 * Publications are matched to SKUs by their product ID, case-insensitively, among those the
 * database returns for the publisher ID. The database handler and publisher ID are static, so
 * every instance shares whatever the most recent constructor set.
 */
package com.example.androidgridupdatedadapter.amazon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.example.androidgridupdatedadapter.MyApplication;
import com.example.androidgridupdatedadapter.activity.DownloadActivity;
import com.example.androidgridupdatedadapter.activity.GridActivity;
import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class MyPurchasingObserver extends BasePurchasingObserver {
    /**
     * Serves as the Context for preferences and intents, holds the current user ID, and is
     * refreshed through updateview after responses.
     */
    private final GridActivity activity;
    private static final String TAG = "PurchaseObserver";
    private static final String OFFSET = "offset";
    /**
     * Static and reassigned by each constructor, so all observers query through the handler made
     * last.
     */
    private static DatabaseHandler dbgridactivity;
    /**
     * Set from the SDK's sandbox flag in onSdkAvailable: true only outside sandbox mode.
     */
    private boolean rvsProductionMode = false;
    /**
     * Static and turned into a string for each publication lookup, e.g. 42 becomes "42".
     */
    static int publisherID_in_gridactivity;

    public MyPurchasingObserver(final GridActivity activity, int publisherID) {
        super(activity);
        this.activity = activity;
        this.dbgridactivity = new DatabaseHandler(activity);
        this.publisherID_in_gridactivity = publisherID;
    }

    @Override
    public void onSdkAvailable(final boolean isSandboxMode) {
        // Production mode is the negation, so a sandbox SDK leaves this false.
        this.rvsProductionMode = !isSandboxMode;
        // The user ID must come first because it names the preferences file that holds the
        // purchase-updates offset.
        PurchasingManager.initiateGetUserIdRequest();
    }
    /**
     * Stays null until a successful user ID response arrives.
     */
    private String currentUserID = null;

    @Override
    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
        // Other statuses are ignored, so neither the current user nor any purchase updates are set
        // or requested.
        if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
            this.currentUserID = getUserIdResponse.getUserId();
            this.activity.setCurrentUser(this.currentUserID);
            // Reads the "offset" key from the preferences file named by the user ID; when it is
            // absent, the BEGINNING string is used, so updates are replayed from the start.
            final Offset offset = Offset.fromString(activity.getApplicationContext().getSharedPreferences(activity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, com.amazon.inapp.purchasing.Offset.BEGINNING.toString()));
            PurchasingManager.initiatePurchaseUpdatesRequest(offset);
        }
    }

    /**
     * Returns the fixed BEGINNING offset without reading any preferences.
     */
    private Offset getPersistedOffset() {
        return Offset.BEGINNING;
    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
        switch (itemDataResponse.getItemDataRequestStatus()) {
            // This case has no break, so it falls through into the SUCCESSFUL handling and the
            // available items are still priced.
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                final Set<String> unavailableSkus = itemDataResponse.getUnavailableSkus();
                for (final String s : unavailableSkus) {
                }

            case SUCCESSFUL:
                final Map<String, Item> returnedItemData = itemDataResponse.getItemData();

                for (final String key : returnedItemData.keySet()) {
                    Item item = returnedItemData.get(key);
                    // The subscription SKU's price is stored app-wide as a string, as well as
                    // being checked against publications below.
                    if (item.getSku().equalsIgnoreCase(MyApplication.getAmazonSubscriptionProductID())) {
                        MyApplication.setAmazonSubscriptionPrice(item.getPrice().toString());
                    }

                    // The publication list is reloaded from the database for every returned item.
                    ArrayList<Publication> listofpublication = dbgridactivity.getAllPublicationsbasedonuserid(publisherID_in_gridactivity + "");
                    for (int j = 0; j < listofpublication.size(); j++) {
                        String productid = listofpublication.get(j).getAmazonProductID();
                        // Only the first publication whose product ID matches the SKU, ignoring
                        // case, gets the price, because the loop breaks there.
                        if (productid.equalsIgnoreCase(item.getSku())) {

                            listofpublication.get(j).setAmazonprice(item.getPrice());
                            dbgridactivity.updatePublication(listofpublication.get(j));
                            break;
                        }
                    }
                }
                ((GridActivity) MyPurchasingObserver.this.activity).updateview();

            break;
            case FAILED:
                // A failed request returns without refreshing the view.
                return;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        final String currentUser = ((GridActivity) this.activity).getCurrentUser();
        // When the purchase belongs to a different user, the activity switches to that user and
        // requests their purchase updates from their own saved offset before this response is
        // handled.
        if (!purchaseResponse.getUserId().equals(currentUser)) {
            ((GridActivity) this.activity).setCurrentUser(purchaseResponse.getUserId());
            final SharedPreferences prefs = ((GridActivity) this.activity)
                    .getSharedPreferences(((GridActivity) this.activity).getCurrentUser(),
                            Context.MODE_PRIVATE);
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(prefs.getString(MyPurchasingObserver.OFFSET, com.amazon.inapp.purchasing.Offset.BEGINNING.toString())));
        }

        // The status enum is turned into its name, and that name decides which branch runs.
        String status = ((PurchaseResponse) purchaseResponse).getPurchaseRequestStatus().toString();
        try {
            // ALREADY_ENTITLED marks the matching publication as owned and opens its download
            // screen, without refreshing the grid.
            if ("ALREADY_ENTITLED".equals(status))
            {
                try {
                    final Receipt r = purchaseResponse.getReceipt();
                    String purchaseproductid = r.getSku();
                    if (!purchaseproductid.equalsIgnoreCase(MyApplication.getAmazonSubscriptionProductID())) {
                        ArrayList<Publication> listofpublication = dbgridactivity.getAllPublicationsbasedonuserid(publisherID_in_gridactivity + "");
                        for (int j = 0; j < listofpublication.size(); j++) {

                            String productid = listofpublication.get(j).getAmazonProductID();
                            if (productid.equalsIgnoreCase(purchaseproductid)) {
                                listofpublication.get(j).setamazon_ownedsku("YES");
                                dbgridactivity.updatePublication(listofpublication.get(j));
                                Intent i = new Intent(activity, DownloadActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // DownloadActivity receives the matched publication's ID under the
                                // "Publication_id" extra.
                                i.putExtra("Publication_id", listofpublication.get(j).getPublicationID());
                                activity.startActivity(i);
                                break;
                            }
                        }

                    } else {
                        // For the subscription SKU, ownership is recorded app-wide before, and
                        // independently of, the date window check below.
                        final SubscriptionPeriod p = r.getSubscriptionPeriod();
                        final Date startDate = p.getStartDate();
                        MyApplication.setamazonSubscriptionowned();
                        final Date endDate = p.getEndDate();
                        final Date now = new Date();
                        Boolean amazonisActive = false;
                        // Validate current Date with the start and end times
                        if (startDate.before(now) && endDate != null) {
                            if (now.before(endDate))
                                amazonisActive = true;
                        }
                    }

                } catch (Exception ex) {
                    // Failures such as a missing receipt or subscription period are printed and
                    // not rethrown.
                    ex.printStackTrace();
                }

            }
            // A fresh purchase follows the same matching as the already-entitled case, but it also
            // refreshes the grid.
            if (status == "SUCCESSFUL")
            {
                final Receipt r = purchaseResponse.getReceipt();
                final String s = r.getItemType().toString();
                String purchaseproductid = r.getSku();
                String token = r.getPurchaseToken();
                if (!purchaseproductid.equalsIgnoreCase(MyApplication.getAmazonSubscriptionProductID())) {
                    ArrayList<Publication> listofpublication = dbgridactivity.getAllPublicationsbasedonuserid(publisherID_in_gridactivity + "");
                    for (int j = 0; j < listofpublication.size(); j++) {

                        String productid = listofpublication.get(j).getAmazonProductID();
                        if (productid.equalsIgnoreCase(purchaseproductid)) {
                            listofpublication.get(j).setamazon_ownedsku("YES");
                            dbgridactivity.updatePublication(listofpublication.get(j));
                            //update grid view
                            ((GridActivity) this.activity).updateview();
                            Intent i = new Intent(activity, DownloadActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("Publication_id", listofpublication.get(j).getPublicationID());
                            activity.startActivity(i);
                            break;
                        }
                    }
                } else {
                    // A subscription purchase records ownership and refreshes the grid, but opens
                    // no download screen.
                    MyApplication.setamazonSubscriptionowned();
                    final SubscriptionPeriod p = r.getSubscriptionPeriod();
                    final Date startDate = p.getStartDate();
                    final Date endDate = p.getEndDate();
                    final Date now = new Date();
                    Boolean amazonisActive = false;

                    // Validate current Date with the start and end times
                    if (startDate.before(now) && endDate != null) {
                        if (now.before(endDate))
                            amazonisActive = true;
                    }
                    ((GridActivity) this.activity).updateview();
                }
            }
        } catch (Exception ex) {
            // Any exception from either branch ends handling here, which also skips the remaining
            // grid refresh.
            ex.printStackTrace();
        }
    }


    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {

        // The editor is tied to the preferences file of the user stored before this response is
        // checked.
        final SharedPreferences.Editor editor = this.getSharedPreferencesEditor();
        final String user = ((GridActivity) this.activity).getCurrentUser();

        // Updates for another user change no state; they only refresh the view.
        if (!purchaseUpdatesResponse.getUserId().equals(user)) {
            ((GridActivity) this.activity).updateview();
            return;
        }
        final Set<String> revokedSkus = purchaseUpdatesResponse.getRevokedSkus();
        for (final String s : revokedSkus) {
            // Revoked SKUs are stored as false, keyed by SKU, and each one is committed
            // synchronously.
            editor.putBoolean(s, false);
            editor.commit();
        }

        switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
            // A failed request skips the receipts but still reaches the final view refresh.
            case FAILED:
                break;
            case SUCCESSFUL:
                final Set<String> revokedSkus2 = purchaseUpdatesResponse.getRevokedSkus();
                for (final String s2 : revokedSkus2) {
                }
                for (final Receipt r : purchaseUpdatesResponse.getReceipts()) {
                    switch (r.getItemType()) {
                        case SUBSCRIPTION:
                            // Each subscription receipt stores its SKU as true; only the app's own
                            // subscription SKU also sets the app-wide owned flag.
                            editor.putBoolean(r.getSku(), true);
                            editor.commit();
                            if (r.getSku().equalsIgnoreCase(MyApplication.getAmazonSubscriptionProductID())) {
                                final SubscriptionPeriod p = r.getSubscriptionPeriod();
                                final Date startDate = p.getStartDate();
                                MyApplication.setamazonSubscriptionowned();
                                final Date endDate = p.getEndDate();
                                final Date now = new Date();
                                Boolean amazonisActive = false;
                                // Validate current Date with the start and end times
                                if (startDate.before(now) && endDate != null) {
                                    if (now.before(endDate))
                                        amazonisActive = true;
                                }
                            }
                            break;
                        case ENTITLED:
                            // Entitlement receipts store true and mark the first matching
                            // publication "YES" in the database, with no download started.
                            editor.putBoolean(r.getSku(), true);
                            editor.commit();
                            ArrayList<Publication> listofpublication = dbgridactivity.getAllPublicationsbasedonuserid(publisherID_in_gridactivity + "");
                            for (int j = 0; j < listofpublication.size(); j++) {

                                String productid = listofpublication.get(j).getAmazonProductID();
                                if (productid.equalsIgnoreCase(r.getSku())) {
                                    listofpublication.get(j).setamazon_ownedsku("YES");
                                    dbgridactivity.updatePublication(listofpublication.get(j));
                                    break;
                                }
                            }

                            break;
                    }
                }
                // Paging: while isMore is true, the next page is requested from the returned
                // offset and arrives as another call here. This method does not write the offset
                // to preferences.
                final Offset offset = purchaseUpdatesResponse.getOffset();
                if (purchaseUpdatesResponse.isMore()) {
                    PurchasingManager.initiatePurchaseUpdatesRequest(offset);
                }
                break;
        }
        ((GridActivity) this.activity).updateview();
    }


    /**
     * Each call opens a new editor on the current user's preferences.
     */
    private SharedPreferences.Editor getSharedPreferencesEditor() {
        return this.getSharedPreferencesForCurrentUser().edit();
    }

    private SharedPreferences getSharedPreferencesForCurrentUser() {
        // The file name is the activity's current user ID, which keeps each user's SKU flags and
        // offset separate.
        final SharedPreferences prefs = ((GridActivity) this.activity).getSharedPreferences(((GridActivity) this.activity).getCurrentUser(), Context.MODE_PRIVATE);
        return prefs;
    }


}

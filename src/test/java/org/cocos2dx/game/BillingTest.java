/*
 * Checks the billing calls against the store catalog published at launch, reading what the game
 * receives from calls. connect() and refresh() each run the looper because the store answers only
 * there; a test that skips idle() sees the connection as not yet made.
 */
package org.cocos2dx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.a_2;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BillingTest extends AppActivityCase {
    /** onProductRegist as the game gets it for a product of the published catalog, less its receipt key. */
    private String regist(String name) {
        // Leaves the receipt key and closing parenthesis to the caller: an unowned product is
        // registered with an empty key, a paid one with its order id.
        return "onProductRegist(" + name + ", " + products.get(name) + ", " + name + ", Unlocks " + name + "., 360.0, JPY, ¥360, ";
    }

    private static void connect() {
        AppActivity.initAppBillingService();
        idle();
    }

    private static void refresh() {
        AppActivity.refreshIAP();
        idle();
    }

    @Test
    public void refreshRegistersEachProductThenSucceeds() {
        connect();
        refresh();
        List<String> expected = new ArrayList<>();
        // Expected registrations follow the product map's own iteration order.
        products.keySet().forEach(name -> expected.add(regist(name) + ")"));
        expected.add("onProductRequestSuccess()");
        assertEquals(expected, calls);
    }

    @Test
    public void refreshBeforeTheConnectionAnswersFails() {
        AppActivity.initAppBillingService();
        // The connection result is still queued when refresh asks for products, so the store
        // reports not connected.
        refresh();
        assertEquals(List.of("onProductRequestFailed(Billing service is not connected.)"), calls);
    }

    @Test
    public void paidPurchaseIsAcknowledgedRegisteredAndRestored() {
        connect();
        refresh();
        calls.clear();
        a_2.payNext();
        AppActivity.purchaseIAP("remove_ads");
        idle();
        assertEquals(2, calls.size());
        // The receipt key is the order id the store made, GPA. plus eight random characters, so
        // only its prefix is fixed.
        assertTrue(calls.get(0).startsWith(regist("remove_ads") + "GPA."));
        assertEquals("onPurchaseSuccess(remove_ads)", calls.get(1));

        String registered = calls.get(0);
        calls.clear();
        AppActivity.restoreIAP();
        idle();
        // Restore registers the same purchase again, with the same receipt key, before reporting
        // it.
        assertEquals(List.of(registered, "onRestored()", "onRestoreComplete(true, restore complete.)"), calls);
    }

    @Test
    public void unpaidPurchaseIsCancelled() {
        connect();
        refresh();
        calls.clear();
        AppActivity.purchaseIAP("remove_ads");
        idle();
        assertEquals(List.of("onPurchaseCanceled(remove_ads, " + products.get("remove_ads") + ")"), calls);
    }

    @Test
    public void purchaseFailsBeforeTheProductListOrForAnUnknownName() {
        connect();
        // Neither call runs the looper: both fail at once, the first because no product list was
        // fetched, the second because the name is not in the product map.
        AppActivity.purchaseIAP("remove_ads");
        AppActivity.purchaseIAP("gems");
        assertEquals(List.of("onPurchaseFailed(remove_ads, product is not found.)",
                "onPurchaseFailed(gems, Item name is not found.)"), calls);
    }

    @Test
    public void restoreWithNothingOwnedCompletesAndWithoutAConnectionFails() {
        AppActivity.initAppBillingService();
        AppActivity.restoreIAP();
        idle();
        AppActivity.restoreIAP();
        idle();
        assertEquals(List.of("onRestoreComplete(false, Billing service is not connected.)",
                "onRestoreComplete(true, restore complete.)"), calls);
    }
}

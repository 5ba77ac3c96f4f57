// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// the billing client and the store behind it. The host's part fills the store's catalog with publish(...),
// as the store's console would. The store answers unpaid: only a test's own payNext() makes the next
// purchase flow pay. Every answer comes later on the main looper, never inside the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.b_2;
import c.e_2;
import c.h_2;
import c.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    private static final Map<String, f_2> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final h_2 purchasesListener;
    private boolean connected;
    private boolean ended;

    private a_2(h_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Opens the store anew with these products: nothing is owned yet, and it answers unpaid. */
    public static void publish(f_2... products) {
        catalog.clear();
        owned.clear();
        payNext = false;
        for (f_2 product : products) {
            catalog.put(product.productId, product);
        }
    }

    /** Makes the next purchase flow pay, for a test. */
    public static void payNext() {
        payNext = true;
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public static class Builder {
        private h_2 listener;

        public Builder d(h_2 purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        // enables pending purchases; this store makes none
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    private d_2 result() {
        return connected && !ended ? new d_2(0, "") : new d_2(-1, "Billing service is not connected.");
    }

    // start connection
    public void g(c.c_2 listener) {
        main.post(() -> {
            connected = true;
            listener.a(result());
        });
    }

    // end connection
    public void b() {
        ended = true;
    }

    // query product details
    public void e(g_2 params, e_2 listener) {
        d_2 result = result();
        main.post(() -> {
            List<f_2> details = new ArrayList<>();
            for (g_2.b_2 wanted : params.products) {
                f_2 product = catalog.get(wanted.productId);
                if (result.b() == 0 && product != null && product.productType.equals(wanted.productType)) {
                    details.add(product);
                }
            }
            listener.a(result, details);
        });
    }

    // launch billing flow
    public d_2 c(Activity activity, c_2 params) {
        d_2 result = result();
        f_2 product = params.products.get(0).product;
        if (result.b() != 0) {
            return result;
        }
        if (!catalog.containsKey(product.productId)) {
            return new d_2(4, "Item unavailable.");
        }
        boolean pays = payNext;
        payNext = false;
        main.post(() -> {
            if (!pays) {
                purchasesListener.a(new d_2(1, "User canceled."), null);
                return;
            }
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase("GPA." + token.substring(0, 8), product, token);
            owned.add(purchase);
            purchasesListener.a(result, Collections.singletonList(purchase));
        });
        return result;
    }

    // acknowledge purchase
    public void a(c.a_2 params, b_2 listener) {
        d_2 result = result();
        main.post(() -> {
            for (Purchase purchase : owned) {
                if (result.b() == 0 && purchase.purchaseToken.equals(params.token)) {
                    purchase.acknowledged = true;
                    listener.a(result);
                    return;
                }
            }
            listener.a(result.b() != 0 ? result : new d_2(8, "Item not owned."));
        });
    }

    // query owned purchases
    public void f(i_2 params, c.g_2 listener) {
        d_2 result = result();
        main.post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            for (Purchase purchase : owned) {
                if (result.b() == 0 && purchase.product.productType.equals(params.productType)) {
                    purchases.add(purchase);
                }
            }
            listener.a(result, purchases);
        });
    }
}

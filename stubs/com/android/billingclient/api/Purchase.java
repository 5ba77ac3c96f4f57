// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// a purchase the store made, in state 1 (purchased).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    final f_2 product;
    final String purchaseToken;
    boolean acknowledged;

    Purchase(String orderId, f_2 product, String purchaseToken) {
        this.orderId = orderId;
        this.product = product;
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return orderId;
    }

    public List<String> b() {
        return Collections.singletonList(product.productId);
    }

    public int c() {
        return 1;
    }

    public String d() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }
}

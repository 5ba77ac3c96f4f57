// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// the details of a product of the store's catalog, with its one-time offer.
package com.android.billingclient.api;

/**
 * Holds a product's id, type, title and description, and builds its one-time offer from the given
 * price in micros, currency code and formatted price.
 */
public class f_2 {
    final String productId;
    final String productType;
    private final String title;
    private final String description;
    private final b_2 offer;

    public f_2(String productId, String productType, String title, String description,
               long priceMicros, String currencyCode, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.offer = new b_2(priceMicros, currencyCode, formattedPrice);
    }

    public String d() {
        return productId;
    }

    public String b() {
        return title;
    }

    public String a() {
        return description;
    }

    public b_2 c() {
        return offer;
    }

    public static class b_2 {
        private final long priceMicros;
        private final String currencyCode;
        private final String formattedPrice;

        b_2(long priceMicros, String currencyCode, String formattedPrice) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long b() {
            return priceMicros;
        }

        public String a() {
            return currencyCode;
        }

        public String c() {
            return formattedPrice;
        }
    }
}

// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// the parameters of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    final List<b_2> products;

    private c_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> productList) {
            products = productList;
            return this;
        }

        public c_2 a() {
            return new c_2(products);
        }
    }

    public static class b_2 {
        final f_2 product;

        private b_2(f_2 product) {
            this.product = product;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private f_2 product;

            public Builder b(f_2 productDetails) {
                product = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(product);
            }
        }
    }
}

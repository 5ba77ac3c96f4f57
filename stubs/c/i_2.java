// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// the parameters of a query for owned purchases.
package c;

public class i_2 {
    public final String productType;

    private i_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder b(String type) {
            productType = type;
            return this;
        }

        public i_2 a() {
            return new i_2(productType);
        }
    }
}

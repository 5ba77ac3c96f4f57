// Stand-in for the Play billing library under its short names (billing services are not rebuilt here).
package c;

import com.android.billingclient.api.d_2;

public interface c_2 {
    void a(d_2 billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for the Play billing library under its short names (billing services are not rebuilt here).
package c;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface g_2 {
    void a(d_2 billingResult, List<Purchase> purchases);
}

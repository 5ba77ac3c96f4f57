// Stand-in for Google Mobile Ads (ad services are not rebuilt here): no network, every ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.d("Ads", "initialized");
    }
}

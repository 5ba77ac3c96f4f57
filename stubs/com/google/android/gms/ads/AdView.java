// Stand-in for Google Mobile Ads (ad services are not rebuilt here): a banner view that logs what it is told.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "banner " + adUnitId + " " + adSize + " loaded");
    }

    public void resume() {
        Log.d("Ads", "banner resumed");
    }

    public void pause() {
        Log.d("Ads", "banner paused");
    }

    public void destroy() {
        Log.d("Ads", "banner destroyed");
    }
}

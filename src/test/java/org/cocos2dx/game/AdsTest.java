/*
 * Checks the banner toggle, the two interstitials and the rewarded video from a fresh launch whose
 * posted first ad loads have not run yet, so idle() is what makes an ad ready.
 */
package org.cocos2dx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

public class AdsTest extends AppActivityCase {
    @Test
    public void setEnableAdShowsAndHidesTheBanner() {
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AppActivity.setEnableAd(true);
        assertTrue(banner.isEnabled());
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.setEnableAd(false);
        assertFalse(banner.isEnabled());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialsShowOnceLoadedAndLoadTheNext() {
        assertFalse(AppActivity.showInterstitialAd());
        assertFalse(AppActivity.showInterstitialVideoAd());
        // Running the looper completes the loads onCreate posted; clearing the log afterwards
        // leaves only what the shows below produce.
        idle();
        ShadowLog.clear();
        assertTrue(AppActivity.showInterstitialAd());
        assertTrue(AppActivity.showInterstitialVideoAd());
        // Each show is followed by a load of the next ad for the same unit, in call order.
        assertEquals(List.of("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID shown", "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID loading",
                "interstitial YOUR_INTERSTITIAL_VIDEO_AD_UNIT_ID shown", "interstitial YOUR_INTERSTITIAL_VIDEO_AD_UNIT_ID loading"),
                logs("Ads"));
    }

    @Test
    public void rewardedVideoErrorsUntilLoadedThenRewardsOnceClosedAndLoadsAgain() {
        // The first call comes before the video has loaded and answers Error with an empty item
        // and a zero amount; the second, after idle(), pays 10 coins once closed.
        AppActivity.showRewardedVideoAds();
        idle();
        AppActivity.showRewardedVideoAds();
        idle();
        assertEquals(List.of("callbackRewardedVideoAds(, 0, Error)", "callbackRewardedVideoAds(coins, 10, Rewarded:Closed)"), calls);
        // The log is not cleared in this test, so this counts loads since launch.
        assertEquals(2, Collections.frequency(logs("Ads"), "rewarded YOUR_REWARDED_AD_UNIT_ID loading"));
    }
}

// The start (not a test; surefire doesn't run it): launches AppActivity under Robolectric with the
// stand-ins' server data published, then plays the game's side once, calling each public static method.
package org.cocos2dx.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs AppActivity's static methods one after another, printing each call and what it returned
 * once the looper has run its answers. It makes no assertions, and publishServers() is shared with
 * AppActivityCase so both start from the same catalog and remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The store's products, one for each entry of AppActivity's map, and one remote config value. */
    static Map<String, String> publishServers() {
        // Reads AppActivity's private product map by reflection (name to product id), so the
        // catalog matches what the app will ask for.
        Map<String, String> products = ReflectionHelpers.getStaticField(AppActivity.class, "BILLING_PRODUCT_MAP");
        List<f_2> catalog = new ArrayList<>();
        // Each entry becomes one inapp catalog item titled with the name and described as Unlocks
        // name., which is what BillingTest's regist() expects.
        products.forEach((name, id) -> catalog.add(new f_2(id, "inapp", name, "Unlocks " + name + ".", 360000000L, "JPY", "¥360")));
        // Publishing also forgets owned purchases and turns payment off, so each launch starts
        // with nothing bought.
        a_2.publish(catalog.toArray(new f_2[0]));
        FirebaseRemoteConfig.publish(Map.of("message", "Hello from the server"));
        return products;
    }

    private static void show(String call, Object result) {
        // Idling first lets posted answers print their game <- lines before the game -> line of
        // the call that caused them; a result argument is computed before show is entered, so it
        // is read before the idle.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game -> " + call + (result == null ? "" : " = " + result));
    }

    @Test
    public void play() throws Exception {
        // Routes Android log output to the console so ad and analytics logs interleave with the
        // calls.
        ShadowLog.stream = System.out;
        publishServers();
        // public folders inside external storage, as on a device (the share's FileProvider root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // setup() creates, starts and resumes the activity and makes it visible.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        show("onCreate", null);
        AppActivity.initAppBillingService();
        show("initAppBillingService()", null);
        AppActivity.refreshIAP();
        show("refreshIAP()", null);
        // payNext() is not called, so this purchase ends in onPurchaseCanceled.
        AppActivity.purchaseIAP("remove_ads");
        show("purchaseIAP(remove_ads)", null);
        AppActivity.restoreIAP();
        show("restoreIAP()", null);
        AppActivity.fetchRemoteConfig();
        show("fetchRemoteConfig()", null);
        show("getRemoteConfig(message)", AppActivity.getRemoteConfig("message"));
        show("getLanguageCode()", AppActivity.getLanguageCode());
        show("getVersionName()", AppActivity.getVersionName());
        AppActivity.sendAnalyticsEvent("title", "button", "tap", "start", 1);
        show("sendAnalyticsEvent(title, button, tap, start, 1)", null);
        AppActivity.sendAnalyticsScreen("title");
        show("sendAnalyticsScreen(title)", null);
        AppActivity.setEnableAd(true);
        show("setEnableAd(true)", null);
        show("showInterstitialAd()", AppActivity.showInterstitialAd());
        show("showInterstitialVideoAd()", AppActivity.showInterstitialVideoAd());
        AppActivity.showRewardedVideoAds();
        show("showRewardedVideoAds()", null);
        AppActivity.openStorePage("market://details?id=" + activity.getPackageName());
        show("openStorePage(...)", shadowOf(activity).getNextStartedActivity());
        File image = File.createTempFile("screenshot", ".jpeg");
        Files.write(image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        AppActivity.openShareDialog("Playing now", image.getPath());
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        show("openShareDialog(Playing now, " + image + ") asks", String.join(", ", permissions));
        // The grant is recorded with the application as well as delivered in the result below.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(10, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        show("onRequestPermissionsResult(granted)", shadowOf(activity).getNextStartedActivity());
        AppActivity.setEnableAd(false);
        show("setEnableAd(false)", null);
    }
}

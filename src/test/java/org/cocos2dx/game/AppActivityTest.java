/*
 * Checks AppActivity against a fresh launch for banner placement, the bare second instance that is
 * not task root, language code and version name, the store link, the image share with its
 * permission round trip, and how the lifecycle reaches the banner and billing.
 */
package org.cocos2dx.game;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public class AppActivityTest extends AppActivityCase {
    @Test
    public void setupAddsAHiddenBannerBottomCentreAndASecondInstanceNothing() {
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertFalse(banner.isEnabled());
        assertEquals(View.GONE, banner.getVisibility());

        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        // A second instance that is not the task root gets no banner, and the static ad toggle
        // still reaches the first activity's banner.
        assertEquals(0, ((ViewGroup) second.get().findViewById(android.R.id.content)).getChildCount());
        AppActivity.setEnableAd(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void languageCodeNamesTheChineseScript() {
        Locale saved = Locale.getDefault();
        // Each row is language, country and expected code: Chinese gets a script suffix chosen by
        // country (CN gives zh-Hans, TW and HK give zh-Hant), while other languages give only the
        // language.
        String[][] cases = {{"zh", "CN", "zh-Hans"}, {"zh", "TW", "zh-Hant"}, {"zh", "HK", "zh-Hant"}, {"ja", "JP", "ja"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], AppActivity.getLanguageCode());
            }
        } finally {
            // The default locale is JVM-wide, so it is put back even when an assertion fails,
            // keeping later tests unaffected.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void versionNameComesFromTheManifest() {
        assertEquals("1.0", AppActivity.getVersionName());
    }

    @Test
    public void storePageIsViewed() {
        AppActivity.openStorePage("market://details?id=org.cocos2dx.cpp");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=org.cocos2dx.cpp"), intent.getData());
    }

    @Test
    public void shareAsksForStorageThenSendsACopyOfTheImage() throws Exception {
        File image = File.createTempFile("shot", ".jpeg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), bytes);
        AppActivity.openShareDialog("Look", image.getPath());
        // Before anything is granted, the share only requests write then read storage access, and
        // the permission request is the single activity started.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), List.of(asked));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        StrictMode.enableDeathOnFileUriExposure(); // as Android 7+ does for apps targeting it
        try {
            // The result is delivered by hand with both permissions granted, which is what lets
            // the share go on.
            activity.onRequestPermissionsResult(10, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "screenshot.jpeg");
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/jpeg", intent.getType());
        assertEquals("Look", intent.getStringExtra(Intent.EXTRA_TEXT));
        // Reading through the content resolver proves the shared URI resolves to the copied bytes.
        try (InputStream shared = activity.getContentResolver().openInputStream(intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(bytes, shared.readAllBytes());
        }
        // The copy is screenshot.jpeg in the public Pictures folder, which launch() pointed inside
        // external storage.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void shareOfAMissingImageStartsNothing() {
        // Permissions are granted up front, so only the missing file can stop the share.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        AppActivity.openShareDialog("Look", "/no/such/shot.jpeg");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lifecycleResumesPausesDestroysTheBannerAndEndsBilling() {
        AppActivity.initAppBillingService();
        idle();
        ShadowLog.clear();
        // Stopping logs nothing for the banner, while destroy both destroys it and ends billing.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("banner paused", "banner resumed", "banner paused", "banner destroyed"), logs("Ads"));
        // After destroy the billing client answers as disconnected, so a refresh fails.
        AppActivity.refreshIAP();
        idle();
        assertEquals(List.of("onProductRequestFailed(Billing service is not connected.)"), calls);
    }
}

/*
 * Connects a cocos2d-x game's native layer to Android services: Google Play Billing for in-app
 * products, Google Mobile Ads banner, interstitial and rewarded ads, Firebase Analytics and Remote
 * Config, and an image share intent. onCreate stores the activity in the static _appActivity, and
 * most static entry points dereference it, so they must only run after onCreate has completed in
 * the task-root activity. Results go back to the game through the static native methods such as
 * onPurchaseSuccess and callbackRewardedVideoAds. Billing needs initAppBillingService first and
 * then refreshIAP to fill _billingProductList, which purchaseIAP, the purchase listener and
 * restoreIAP search by store ID. Ad load state lives in static fields that the load callbacks set
 * and the show methods read before starting the next load.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import c.c_2;
import c.e_2;
import c.h_2;
import c.i_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Filled only by refreshIAP's callback, which clears it first on every refresh; purchaseIAP,
     * callBillingPurchaseSuccess and restoreIAP find an entry by comparing its d() with a store
     * ID, so the list is empty until a refresh succeeds.
     */
    private List<f_2> _billingProductList = new ArrayList<f_2>();
    /**
     * Request code passed to requestPermissions by openShareDialog and matched in
     * onRequestPermissionsResult to resume the pending share.
     */
    private static final int REQUEST_SHARE_PERMISSION = 10;
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String INTERSTITIALVIDEO_UNIT_ID = "YOUR_INTERSTITIAL_VIDEO_AD_UNIT_ID";
    private static final String REWARDED_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * Maps the short names the game uses (keys) to store IDs (values); purchaseIAP looks up by
     * key, getNameByProductId scans the values in reverse, and refreshIAP queries every value.
     */
    private static final Map<String, String> BILLING_PRODUCT_MAP;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("exchapter1", "net.cretia.deathgirl.exchapter1");
        map.put("remove_ads", "net.cretia.deathgirl.remove_ads");
        // Wrapped as unmodifiable, so the catalog is fixed after class initialization.
        BILLING_PRODUCT_MAP = Collections.unmodifiableMap(map);
    }

    // adView
    private AdView _adView;
    /**
     * Built once in onCreate and used only for the banner; interstitial and rewarded loads build
     * their own request each time.
     */
    private static AdRequest _adRequest;

    // interstitialAd
    private static InterstitialAd _interstitialAd;
    /**
     * Set true by the interstitial load callback and false on load failure; showInterstitialAd
     * returns whatever value it holds when that method returns.
     */
    private static boolean _interstitialSuccess = false;
    // interstitialVideo
    private static InterstitialAd _interstitialVideo;
    private static boolean _interstitialVideoSuccess = false;

    // rewardedVideo
    private static RewardedAd _rewardedAd;
    /**
     * Guards initRewardedVideoAd so a second load is not started while one is pending; both load
     * callbacks clear it.
     */
    private static boolean _isRewardedVideoLoading;
    /**
     * Written only in onUserEarnedReward and passed to callbackRewardedVideoAds when the rewarded
     * ad is dismissed.
     */
    private static String _rewardItemKey = "";
    private static int _rewardItemAmount = 0;
    /**
     * Progresses "Showing" when show is called, "Started" once displayed, "Rewarded" on reward,
     * then ":Closed" is appended on dismissal, e.g. "Rewarded:Closed", or "Started:Closed" when
     * the user closes before earning.
     */
    private static String _rewardStatus = "";


    /**
     * Assigned in onCreate only when the activity is the task root; the static bridge methods
     * reach the activity and its instance fields through it.
     */
    private static AppActivity _appActivity;
    private static String _packageName = "";
    /**
     * Pending share arguments, kept so onRequestPermissionsResult can repeat the share after the
     * user grants the storage permissions.
     */
    private static String _shareMessage = "";
    private static String _shareImagePath = "";

    private a_2 _billingClient;
    /**
     * Set by purchaseIAP only after the billing flow launches, so the purchase listener can report
     * which game-side name the result belongs to.
     */
    private String _currentBillingProductName = "";
    /**
     * Chosen by the purchase listener; clearBillingPurchaseInfo nulls it after every outcome,
     * which the listener's null check relies on.
     */
    private Purchase _currentBillingPurchase;

    private FirebaseAnalytics _firebaseAnalytics;
    private FirebaseRemoteConfig _firebaseRemoteConfig;

    /**
     * Reports a completed purchase: takes the first ID from _currentBillingPurchase.b(), finds the
     * _billingProductList entry whose d() matches, sends it through onProductRegist with the
     * purchase's a() as receiptKey, then calls onPurchaseSuccess. Expects _currentBillingPurchase
     * to be set and refreshIAP to have loaded a matching entry.
     */
    private static void callBillingPurchaseSuccess(){
        List<String> productIdList = _appActivity._currentBillingPurchase.b();
        String productId = "";
        // Only the first ID is used; an empty list leaves productId as "".
        for(String id : productIdList){
            productId = id;
            break;
        }
        f_2 product = null;
        for(f_2 d : _appActivity._billingProductList){
            if(d.d().equals(productId)){
                product = d;
                break;
            }
        }
        f_2.b_2 priceInfo = product.c();
        // "BILLING_PRODUCT_MAP" is list up product ID.
        onProductRegist(_appActivity._currentBillingProductName, productId, product.b(), product.a(), (float)priceInfo.b() / 1000000, priceInfo.a(), priceInfo.c(), _appActivity._currentBillingPurchase.a());
        onPurchaseSuccess(_appActivity._currentBillingProductName);
    }

    /**
     * Resets the per-purchase state so the next purchase listener call starts with no name and no
     * purchase selected.
     */
    private static void clearBillingPurchaseInfo(){
        _appActivity._currentBillingProductName = "";
        _appActivity._currentBillingPurchase = null;
    }

    // Fetch Remote Config
    public static void fetchRemoteConfig(){
        // fetchAndActivate runs asynchronously and the outcome is only logged; values are read
        // later through getRemoteConfig, which returns defaults or previously activated values
        // until this completes.
        _appActivity._firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(_appActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                       if (task.isSuccessful()) {
                          Log.d("RemoteConfig Fetch", "Succeeded");
                       } else {
                          Log.d("RemoteConfig Fetch", "Failed");
                       }
                     }
            });
    }

    // adaptive AdView
    private AdSize getBannerAdSize() {
        // Computes the screen width in density-independent pixels for the adaptive banner, e.g.
        // 1080 px at density 2.625 gives 411.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // The cast truncates toward zero, so 411.43 becomes 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_appActivity, adWidth);
    }

    // language
    public static String getLanguageCode(){
        // Returns the default locale's language code, adding a script suffix for Chinese: zh with
        // CN gives "zh-Hans", zh with TW or HK gives "zh-Hant", and zh with any other country
        // stays "zh".
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            String country = Locale.getDefault().getCountry();
            if (country.equals("CN")) {
                language = language + "-Hans";
            } else if (country.equals("TW") || country.equals("HK")) {
                language = language + "-Hant";
            }
        }
        return language;
    }

    private static String getNameByProductId(String productId){
        // Reverse lookup from store ID to game-side name by linear scan; returns "" when no value
        // matches.
        for(String key : BILLING_PRODUCT_MAP.keySet()){
            String value = BILLING_PRODUCT_MAP.get(key);
            if(value.equals(productId)){
                return key;
            }
        }
        return "";
    }

    // get Remote Config
    public static String getRemoteConfig(String key){
        // Any null from getString is replaced with "" so the native side always receives a string.
        String value = _appActivity._firebaseRemoteConfig.getString(key);
        if(value == null){
            value = "";
        }
        Log.d("getRemoteConfig", "key:" + key + " value:" + value);
        return value;
    }

    /**
     * Copies the image at filePath into screenshot.jpeg in the public Pictures directory,
     * overwriting any earlier copy, and returns a content URI for it from FileProvider using the
     * authority package name plus ".fileprovider". Returns null when reading or writing fails,
     * which viewShareIntent checks before sharing.
     */
    private static Uri getSharePictureUri(String filePath){
        byte[] image;
        try{
            image = readFileToByte(filePath);
        }catch(Exception e){
            Log.e("Error:" , e.getMessage());
            return null;
        }
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File outfile = new File(dir, "screenshot.jpeg");

        if(! dir.exists()) {
            // mkdir creates only the last directory level and its result is not checked; if the
            // directory still does not exist the write below throws and the method returns null.
            dir.mkdir();
        }

        try (FileOutputStream output = new FileOutputStream(outfile)) {
            output.write(image);
        } catch (Exception e) {
            Log.e("Debug", e.getMessage());
            return null;
        }
        return FileProvider.getUriForFile(_appActivity, _appActivity.getPackageName() + ".fileprovider", outfile);
    }

    /**
     * Returns the installed package's versionName, or "" when the package lookup throws.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = _appActivity.getPackageManager().getPackageInfo(_appActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // initialize BillingClient
    public static void initAppBillingService(){
        // Builds _billingClient with the purchase listener below and then starts its connection;
        // purchaseIAP, refreshIAP and restoreIAP all dereference _billingClient, so this must run
        // before them.
        _appActivity._billingClient = a_2.d(_appActivity)
            .d(new h_2() {
                @Override
                public void a(d_2 dr, List<Purchase> purchaseUpdateList) {
                    // The listener branches on dr.b(): 0 with a non-null list is handled as a
                    // purchase, 1 is reported as a cancel, and any other value is reported as a
                    // failure with dr.a() as the reason.
                    if(dr.b() == 0 && purchaseUpdateList != null){
                        // get current billing purchase info
                        for(Purchase p : purchaseUpdateList){
                            // Only the first purchase whose c() is 1 is kept; any others in the
                            // list are ignored.
                            if(p.c() == 1){
                                _appActivity._currentBillingPurchase = p;
                                break;
                            }
                        }
                        // Still null here means no purchase in the list passed the check above,
                        // because the previous outcome cleared the field.
                        if(_appActivity._currentBillingPurchase == null){
                            onPurchaseFailed(_appActivity._currentBillingProductName, "purchase state is not PURCHASED.");
                            clearBillingPurchaseInfo();
                            return;
                        }
                        // acknowledge purchase
                        if(_appActivity._currentBillingPurchase.f() == false){
                            c.a_2 acknowledgePurchaseParams = c.a_2
                                    .b()
                                    .b(_appActivity._currentBillingPurchase.d())
                                    .a();
                            c.b_2 acknowledgePurchaseResponseListener =
                                    new c.b_2() {
                                        @Override
                                        public void a(d_2 billingResult) {
                                            if(billingResult.b() == 0){
                                                // success purchase
                                                callBillingPurchaseSuccess();
                                            }else{
                                                onPurchaseFailed(_appActivity._currentBillingProductName, "purchase disacknowledge.");
                                            }
                                            clearBillingPurchaseInfo();
                                        }
                                    };
                            _appActivity._billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }else{
                            // success purchase
                            callBillingPurchaseSuccess();
                            clearBillingPurchaseInfo();
                        }
                    }else if(dr.b() == 1){
                        // purchase cancel
                        onPurchaseCanceled(_appActivity._currentBillingProductName, BILLING_PRODUCT_MAP.get(_appActivity._currentBillingProductName));
                        clearBillingPurchaseInfo();
                    }else{
                        // purchase failed
                        onPurchaseFailed(_appActivity._currentBillingProductName, dr.a());
                        clearBillingPurchaseInfo();
                    }
                }
        }).b().a();
        // The connection callback only logs; no retry is attempted on disconnect, so later calls
        // use whatever state the client is in.
        _appActivity._billingClient.g(
                new c_2() {
                    @Override
                    public void a(d_2 billingResult) {
                        if (billingResult.b() == 0) {
                            Log.d("BillingClient", "BillingSetup is success.");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d("BillingClient", "Billing Service disconnected.");
                    }
                }
        );
    }

    // load InterstitialAd
    private static void initInterstitialAd() {
        // Starts an asynchronous interstitial load; the callback stores the ad and success flag in
        // static fields, and showInterstitialAd calls this after every show so a next ad is being
        // loaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(_appActivity,INTERSTITIAL_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        _interstitialAd = interstitialAd;
                        _interstitialSuccess = true;
                        Log.d("interstitialAd", "onAdLoaded()");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("interstitialAd", "onAdFailedToLoad()");
                        _interstitialAd = null;
                        _interstitialSuccess = false;
                    }
                });
    }

    // load InterstitialVideoAd
    private static void initInterstitialVideoAd() {
        // Same flow as initInterstitialAd but for the video unit, storing into _interstitialVideo
        // and _interstitialVideoSuccess.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(_appActivity,INTERSTITIALVIDEO_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        _interstitialVideo = interstitialAd;
                        _interstitialVideoSuccess = true;
                        Log.d("interstitialAd", "onAdLoaded()");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("interstitialAd", "onAdFailedToLoad()");
                        _interstitialVideo = null;
                        _interstitialVideoSuccess = false;
                    }
                });
    }

    // load RewardedVideoAd
    private static void initRewardedVideoAd(){
        // Loads only when no load is pending and no ad is held, so repeated calls while an ad is
        // loading or ready do nothing.
        if(!_isRewardedVideoLoading && _rewardedAd == null){
            Log.d("rewardedVideo", "init rewardedVideoAd");
            _isRewardedVideoLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(_appActivity, REWARDED_UNIT_ID,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            // Ad successfully loaded.
                            Log.d("onAdLoaded", "Ad was loaded.");
                            _rewardedAd = rewardedAd;
                            _isRewardedVideoLoading = false;

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Ad failed to load.
                            Log.d("onAdFailedToLoad", "failed:"+loadAdError.getMessage());
                            _rewardedAd = null;
                            _isRewardedVideoLoading = false;
                        }
            });
        }
    }

    // ShareDialog
    public static void openShareDialog(String message,String filePath) {
        // On the UI thread, stores the arguments and shares at once if both storage permissions
        // are granted; otherwise it either shows a rationale dialog whose OK button requests them,
        // or requests them directly. The grant result arrives in onRequestPermissionsResult, which
        // repeats the share.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                _shareMessage = message;
                _shareImagePath = filePath;
                int permissionCheckWrite = ContextCompat.checkSelfPermission(_appActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheckRead = ContextCompat.checkSelfPermission(_appActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED && permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
                    viewShareIntent(_shareMessage,_shareImagePath);
                } else {
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(_appActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) || (ActivityCompat.shouldShowRequestPermissionRationale(_appActivity, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(_appActivity);
                        // Japanese prompt asking the user to allow the permissions for image
                        // sharing.
                        builder.setMessage("画像シェアのため、権限を許可してください");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {        ActivityCompat.requestPermissions(_appActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SHARE_PERMISSION);
                            }
                        });
                        builder.show();
                    } else {
                                ActivityCompat.requestPermissions(_appActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SHARE_PERMISSION);
                    }
                }
            }
        });
    }

    // openStorePage
    public static void openStorePage(final String url) {
        // Opens the given URL with an ACTION_VIEW intent; any URL string is accepted and passed
        // through as parsed.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        _appActivity.startActivity(intent);
    }

    /**
     * Validates the name against BILLING_PRODUCT_MAP, checks that refreshIAP has loaded products
     * and that one matches the mapped store ID, then launches the billing flow for that single
     * product. Each failed check reports onPurchaseFailed with its own reason; the purchase result
     * itself arrives later in the listener set up by initAppBillingService.
     */
    public static void purchaseIAP(String productName){
        if(!BILLING_PRODUCT_MAP.containsKey(productName)){
            onPurchaseFailed(productName, "Item name is not found.");
            return;
        }
        // An empty list means refreshIAP has not succeeded yet, or its last attempt failed and
        // cleared it.
        if(_appActivity._billingProductList.size() <= 0){
            onPurchaseFailed(productName, "product is not found.");
            return;
        }
        String productId = BILLING_PRODUCT_MAP.get(productName);
        f_2 product = null;
        for(f_2 d : _appActivity._billingProductList){
            if(d.d().equals(productId)){
                product = d;
                break;
            }
        }
        if(product == null){
            onPurchaseFailed(productName, "product is not found.");
            return;
        }
        List<com.android.billingclient.api.c_2.b_2> productParams = new ArrayList<>();
        productParams.add(com.android.billingclient.api.c_2.b_2.a().b(product).a());
        com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.a().b(productParams).a();
        d_2 billingResult = _appActivity._billingClient.c(_appActivity, flowParams);
        // The name is recorded only when the launch result's b() is 0; otherwise the listener
        // never sees this name and the failure is reported here.
        if(billingResult.b() == 0){
            _appActivity._currentBillingProductName = productName;
        }else{
            onPurchaseFailed(productName, "Can not open BillingFlow.");
        }
    }

    /**
     * Reads the whole file into memory one byte per read call until read returns -1 at end of
     * file; exceptions from opening or reading propagate to getSharePictureUri, which catches
     * them.
     */
    private static byte[] readFileToByte(String filePath) throws IOException {
        byte[] buff = new byte[1];
        FileInputStream input = new FileInputStream(filePath);
        // バイト配列にデータを格納する用
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        while(input.read(buff) > 0) {
            // baにファイルのデータを書き込む
            ba.write(buff);
        }
        ba.close();
        input.close();

        // ファイルから読み込んだデータを画像ファイルにセットする用
        return ba.toByteArray();
    }

    // refresh IAP
    public static void refreshIAP(){
        // Queries every store ID in BILLING_PRODUCT_MAP with type "inapp"; on success replaces
        // _billingProductList with the results, reports each through onProductRegist with an empty
        // receiptKey and then calls onProductRequestSuccess, otherwise reports
        // onProductRequestFailed with billingResult.a().
        if(BILLING_PRODUCT_MAP.size() <= 0){
            onProductRequestFailed("product catalog is wrong.");
            return;
        }
        // build product list
        List<g_2.b_2> inAppList = new ArrayList<>();
        for(String productId : BILLING_PRODUCT_MAP.values()){
            inAppList.add(g_2.b_2.a().b(productId).c("inapp").a());
        }
        _appActivity._billingClient.e(
                g_2.a().b(inAppList).a(),
                new e_2() {
                    @Override
                    public void a(d_2 billingResult, List<f_2> productDetailsList) {
                        // Cleared before the result is checked, so a failed refresh leaves the
                        // list empty and a later purchaseIAP fails with "product is not found."
                        _appActivity._billingProductList.clear();
                        if(billingResult.b() == 0){
                            // set to current item list.
                            _appActivity._billingProductList.addAll(productDetailsList);
                            // create callback data
                            for(f_2 product : productDetailsList){
                                String productId = product.d();
                                f_2.b_2 priceInfo = product.c();
                                // "BILLING_PRODUCT_MAP" is list up product ID.
                                onProductRegist(getNameByProductId(productId), productId, product.b(), product.a(), (float)priceInfo.b() / 1000000, priceInfo.a(), priceInfo.c(), "");
                            }
                            Log.d("refreshIAP", "request success.");
                            onProductRequestSuccess();
                        }else{
                            onProductRequestFailed(billingResult.a());
                            Log.d("refreshIAP", "request failed." + billingResult.b() + billingResult.a());
                        }
                    }
                });
    }

    // restore IAP
    public static void restoreIAP(){
        // Queries purchases of type "inapp"; for every ID in every returned purchase it finds the
        // matching _billingProductList entry, reports it through onProductRegist with the
        // purchase's a() as receiptKey and calls onRestored, then ends with
        // onRestoreComplete(true). Expects refreshIAP to have loaded the entries it looks up.
        _appActivity._billingClient.f(i_2.a()
                .b("inapp")
                .a(),
                new c.g_2() {
                    @Override
                    public void a(d_2 billingResult, List<Purchase> purchaseHistoryRecordList) {
                        if(billingResult.b() == 0){
                            for(Purchase purchase : purchaseHistoryRecordList){
                                String orderId = purchase.a();
                                List<String> products = purchase.b();
                                for(String productId : products){
                                    Log.d("restoreIAP", "restore:"+productId);
                                    f_2 product = null;
                                    for(f_2 d : _appActivity._billingProductList){
                                        if(d.d().equals(productId)){
                                            product = d;
                                            break;
                                        }
                                    }
                                    // create callback data
                                    f_2.b_2 priceInfo = product.c();
                                    // "BILLING_PRODUCT_MAP" is list up product ID.
                                    onProductRegist(getNameByProductId(productId), productId, product.b(), product.a(), (float)priceInfo.b() / 1000000, priceInfo.a(), priceInfo.c(), orderId);
                                    // Called once per restored ID, so a purchase carrying two IDs
                                    // produces two onRestored calls.
                                    onRestored();
                                }
                            }
                            onRestoreComplete(true, "restore complete.");
                        }else{
                            onRestoreComplete(false, billingResult.a());
                        }
                    }
                });
    }

    // send Analytics Event
    public static void sendAnalyticsEvent(final String screenName,final String category, final String action,final String label,final int value) {
        // Logs a Firebase event whose name is the category string, with the screen name, category,
        // action and label as string parameters and value as an int.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                bundle.putString("category", category);
                bundle.putString("action", action);
                bundle.putString("label", label);
                bundle.putInt(FirebaseAnalytics.Param.VALUE, value);
                _appActivity._firebaseAnalytics.logEvent(category, bundle);
                Log.d("sendAnalyticsEvent", bundle.toString());
            }
        });
    }

    // send Analytics Screen
    public static void sendAnalyticsScreen(final String screenName) {
        // Uses the screen name itself as the Firebase event name, with the same value repeated as
        // the screen-name parameter.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                _appActivity._firebaseAnalytics.logEvent(screenName, bundle);
                Log.d("sendAnalyticsScreen", bundle.toString());
            }
        });
    }

    // banner visibility
    public static void setEnableAd(final boolean enable) {
        // Enables and shows the banner, or disables it and sets it GONE so it takes no layout
        // space; the checks skip setters whose state already matches.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (enable){
                    if(!_appActivity._adView.isEnabled()){
                        _appActivity._adView.setEnabled(true);
                    }
                    if(_appActivity._adView.getVisibility() == View.GONE){
                        _appActivity._adView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(_appActivity._adView.isEnabled()){
                        _appActivity._adView.setEnabled(false);
                    }
                    if(_appActivity._adView.getVisibility() != View.GONE){
                        _appActivity._adView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // show Interstitial Ad
    public static boolean showInterstitialAd() {
        // The show and reload are posted to the UI thread and the flag is read right after
        // posting, so the return value reflects the last completed load, not the outcome of this
        // call.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (_interstitialAd != null) {
                    _interstitialAd.show(_appActivity);
                } else {
                    Log.d("interstitialAd", "The interstitial ad wasn't ready yet.");
                }
                // A new load starts after every call, whether or not an ad was shown, replacing
                // _interstitialAd when it completes.
                initInterstitialAd();
            }
        });
        return _interstitialSuccess;
    }

    // show Interstitial Video Ad
    public static boolean showInterstitialVideoAd() {
        // Same flow as showInterstitialAd for the video unit, returning _interstitialVideoSuccess
        // as read right after posting.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (_interstitialVideo != null) {
                    _interstitialVideo.show(_appActivity);
                } else {
                    Log.d("interstitialVideo", "The interstitial ad wasn't ready yet.");
                }
                initInterstitialVideoAd();
            }
        });
        return _interstitialVideoSuccess;
    }

    // show RewardedVideoAd
    public static void showRewardedVideoAds() {
        // On the UI thread, attaches the full-screen callbacks and shows the held rewarded ad;
        // dismissal reports the reward key, amount and status, a show failure reports ("", 0,
        // "Error"), and when no ad is held a load is started and "Error" is reported immediately.
        // Every path except a successful display starts a new load.
        _appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (_rewardedAd != null) {
                    _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Load another RewardedAd via initRewardedVideoAd().
                            Log.d("onAdDismissed", "Ad was dismissed.");
                            // Nulled before initRewardedVideoAd so its guard allows the next load.
                            _rewardedAd = null;
                            initRewardedVideoAd();
                            _rewardStatus += ":Closed";
                            callbackRewardedVideoAds(_rewardItemKey, _rewardItemAmount, _rewardStatus);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Load another RewardedAd via initRewardedVideoAd().
                            Log.d("onAdFailedToShow", "Ad failed to show.");
                            _rewardedAd = null;
                            initRewardedVideoAd();
                            callbackRewardedVideoAds("", 0, "Error");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("onAdShowed", "Ad was shown.");
                            _rewardStatus = "Started";
                        }
                    });
                    // Set before show so the status is not left from an earlier show if the
                    // displayed callback arrives late.
                    _rewardStatus = "Showing";
                    _rewardedAd.show(_appActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            _rewardItemKey = rewardItem.getType();
                            _rewardItemAmount = rewardItem.getAmount();
                            _rewardStatus = "Rewarded";
                            Log.d("onUserEarnedReward", "getItem:"+rewardItem.getType() + " Amount:"+rewardItem.getAmount());
                        }
                    });
                } else {
                    Log.d("rewardedAd", "rewardedAd is null.");
                    initRewardedVideoAd();
                    callbackRewardedVideoAds("", 0, "Error");
                }
            }
        });
    }

    // share Intent
    private static void viewShareIntent(String message, String filePath){
        // Returns silently when the image copy failed; otherwise sends an ACTION_SEND intent of
        // type image/jpeg carrying the message and the content URI, started directly without a
        // chooser.
        Uri shareImageUri = getSharePictureUri(filePath);
        if(shareImageUri == null) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_STREAM, shareImageUri );

        _appActivity.startActivity(intent);
    }


    /**
     * Implemented in the native library; calling any of these before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void onRestored();
    public static native void onRestoreComplete(boolean isRestored, String reason);
    public static native void onPurchaseSuccess(String productName);
    public static native void onProductRegist(String productName, String productId, String productTitle, String productDescription, float productPrice, String productCurrency, String productDisplayPrice, String receiptKey);
    public static native void onProductRequestSuccess();
    public static native void onProductRequestFailed(String reason);
    public static native void onPurchaseCanceled(String productName, String productId);
    public static native void onPurchaseFailed(String productName, String reason);
    public static native void callbackRewardedVideoAds(String getItem, int getAmount, String getStatus);
    public static native void callbackRemoteConfig(String key, String value);

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    // setup
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so classes in secondary dex files are available while the
        // base activity starts up.
        MultiDex.install(this);
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // only the task root initializes the app
        if (!isTaskRoot()) {
            // A non-root instance leaves _appActivity and _adView unset, which is why onResume,
            // onPause and onDestroy check _adView for null.
            return;
        }
        _appActivity = this;
        _packageName = getPackageName();

        _firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Get Remote Config instance.
        _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote Config settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                              .setMinimumFetchIntervalInSeconds(3600)
                              .build();
        _firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // default
        Map<String, Object> defaultMap = new HashMap<>();
        // The only in-app default is the key "default" mapped to "nil".
        defaultMap.put("default", "nil");
        _firebaseRemoteConfig.setDefaultsAsync(defaultMap);

        // first fetch
        fetchRemoteConfig();

        // init Mobile Ads.
        MobileAds.initialize(this);

        // build AdView
        _adView = new AdView(this);
        // The banner starts loading now but stays disabled and GONE until setEnableAd(true) is
        // called.
        _adView.setAdUnitId(AD_UNIT_ID);
        AdSize adSize = getBannerAdSize();
        _adView.setAdSize(adSize);
        _adRequest = new AdRequest.Builder().build();
        _adView.loadAd(_adRequest);
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.setEnabled(false);
        _adView.setVisibility(View.GONE);

        // place the banner at the bottom center.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the banner at the bottom center over the game view added by the base activity.
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addContentView(_adView, frameLayoutParams);

        // interstitialAd
        initInterstitialAd();

        // Initial loads so the first show calls can find an ad ready once the loads complete.
        initInterstitialVideoAd();

        // rewarded Ad
        initRewardedVideoAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null check because only the task-root instance creates _adView.
        if (_adView != null) {
            _adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the base activity pauses, mirroring onResume, which resumes
        // it after.
        if (_adView != null) {
            _adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner and calls b() on _billingClient if one was built, both before the
        // base activity is destroyed.
        if (_adView != null) {
            _adView.destroy();
        }
        if(_billingClient != null){
            _billingClient.b();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Repeats the stored share when both requested permissions are granted; grantResults
        // follow the request order, write then read, and a denial ends without sharing or
        // reporting.
        switch (requestCode) {
            case REQUEST_SHARE_PERMISSION: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    viewShareIntent(_shareMessage,_shareImagePath);
                }
                return;
            }
        }
    }

}

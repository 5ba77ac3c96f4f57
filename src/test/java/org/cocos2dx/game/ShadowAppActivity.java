// The game's C++ side, which in a real build answers AppActivity's native methods: here each one is
// printed with its arguments and kept in calls, for the start and the tests.
package org.cocos2dx.game;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Replaces each native method of AppActivity under Robolectric with a recorder, so the Java side
 * runs and its calls toward the game can be checked without the C++ library.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    /**
     * Shared by every test in the JVM and reachable as AppActivityCase.calls; reset() empties it
     * before each launch.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void called(String name, Object... args) {
        // Formats a call as name(arg, arg) with String.valueOf, so null prints as null and a float
        // as 360.0; no arguments give name().
        String call = name + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
        // Printed with game <- so the console shows answers going to the game, set against Start's
        // game -> lines.
        System.out.println("game <- " + call);
        calls.add(call);
    }

    /** AppActivity's static state as a new process has it, for a test that follows another in this JVM. */
    public static void reset() throws IllegalAccessException {
        calls.clear();
        for (Field field : AppActivity.class.getDeclaredFields()) {
            // Only static fields named with an underscore and a lowercase letter are reset, so
            // fields such as BILLING_PRODUCT_MAP are left alone.
            if (Modifier.isStatic(field.getModifiers()) && field.getName().matches("_[a-z].*")) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Strings become empty, primitives take the zero value read from a one-element
                // array of their type (0, false and so on), and other references become null.
                field.set(null, type == String.class ? "" : type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
            }
        }
    }

    @Implementation
    protected static void onRestored() {
        // Each implementation only records its call and returns nothing to AppActivity.
        called("onRestored");
    }

    @Implementation
    protected static void onRestoreComplete(boolean isRestored, String reason) {
        called("onRestoreComplete", isRestored, reason);
    }

    @Implementation
    protected static void onPurchaseSuccess(String productName) {
        called("onPurchaseSuccess", productName);
    }

    @Implementation
    protected static void onProductRegist(String productName, String productId, String productTitle, String productDescription,
                                          float productPrice, String productCurrency, String productDisplayPrice, String receiptKey) {
        // The price is recorded as a float, which is why expected strings read 360.0.
        called("onProductRegist", productName, productId, productTitle, productDescription, productPrice, productCurrency,
                productDisplayPrice, receiptKey);
    }

    @Implementation
    protected static void onProductRequestSuccess() {
        called("onProductRequestSuccess");
    }

    @Implementation
    protected static void onProductRequestFailed(String reason) {
        called("onProductRequestFailed", reason);
    }

    @Implementation
    protected static void onPurchaseCanceled(String productName, String productId) {
        called("onPurchaseCanceled", productName, productId);
    }

    @Implementation
    protected static void onPurchaseFailed(String productName, String reason) {
        called("onPurchaseFailed", productName, reason);
    }

    @Implementation
    protected static void callbackRewardedVideoAds(String getItem, int getAmount, String getStatus) {
        called("callbackRewardedVideoAds", getItem, getAmount, getStatus);
    }

    @Implementation
    protected static void callbackRemoteConfig(String key, String value) {
        called("callbackRemoteConfig", key, value);
    }
}

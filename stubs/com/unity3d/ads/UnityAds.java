/*
 * Stand-in for Unity Ads (ad services are not rebuilt here). No network: every placement is ready
 * once the SDK is initialised, and show() logs the placement.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {
    private static final String TAG = "UnityAds";
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
        Log.i(TAG, "initialized game " + gameId + (testMode ? " in test mode" : ""));
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.i(TAG, "show placement " + placementId);
    }
}

/*
 * Sets up process-wide state once in onCreate and serves it through static getters: the
 * application context, a fresh A_FreeMusic settings object, and an AdMob interstitial. The
 * interstitial starts loading at once with the unit id from A_Constants. Every getter returns null
 * until onCreate has run.
 */
package com.kunminx.puremusic;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kunminx.puremusic.a_data.bean.A_FreeMusic;
import com.kunminx.puremusic.a_util.A_Constants;

/**
 * Holds the app context, the remote settings and the AdMob interstitial for A_Constants.
 */
public class A_App extends Application {
    private static Context mContext;
    private static A_FreeMusic freeMusic;
    private static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept, not an activity, so it outlives every screen.
        mContext = getApplicationContext();
        freeMusic = new A_FreeMusic();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(A_Constants.AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static Context getmContext() {
        return mContext;
    }

    public static A_FreeMusic getFreeMusic() {
        return freeMusic;
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}

/*
 * Static helpers for an Android music app: building an HTTP client, checking region and device
 * state, keeping one dialog flag in preferences, matching song and singer names, and choosing
 * which interstitial ad to show. showAd reads its settings from A_App.getFreeMusic() on every call
 * and picks among three ad sources by a code string. The Facebook interstitial lives in one static
 * field that is created lazily, and each access gives it a fresh listener that reloads the ad
 * after it is dismissed. Unity ads are shown against the activity stored by init, which stays null
 * until init runs.
 */
package com.kunminx.puremusic.a_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kunminx.puremusic.A_App;
import com.kunminx.puremusic.A_MainActivity;
import com.kunminx.puremusic.a_ui.a_base.A_BaseActivity;
import com.unity3d.ads.UnityAds;

import java.net.Proxy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class A_Constants {

    public static final String BMOB_OBJECT_ID = "YOUR_BMOB_OBJECT_ID";

    public static final String KEY_BMOB = "YOUR_BMOB_APP_KEY";
    public static final String KEY_UM = "YOUR_UMENG_APP_KEY";
    public static final String GOOGLE_AD_KEY = "YOUR_ADMOB_APP_ID";
    public static final String FACEBOOK_ID_TEST = "CAROUSEL_IMG_SQUARE_LINK#YOUR_PLACEMENT_ID";
    public static final String FACEBOOK_AD_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String UNITY_ID = "YOUR_UNITY_GAME_ID";
    public static final String UNITYAD_ID = "Music";
    public static final boolean TEST = false;
    public static final String TITLE_NAME = "Search Music";
    /**
     * Built once, when the class loads, from the external storage root; A_DownloadedActivity
     * builds the same path on its own and matches file paths against it.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory() + "/AFreeMusic";
    public static final boolean SHOW_AD_CODE = false;
    private static final String TAG = "广告显示";
    /**
     * Created on the first getInterstitialAd call with the application context and placement id,
     * then reused for every later load, readiness check and show.
     */
    private static volatile InterstitialAd interstitialAd;
    /**
     * Set only by init and read only as the host activity handed to UnityAds.show.
     */
    private static A_MainActivity activity;


    /**
     * Builds a new client on each call, so callers do not share one connection pool; all three
     * timeouts are 60 seconds, and NO_PROXY makes requests ignore any system proxy setting.
     */
    public static OkHttpClient getOkhttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS) //设置连接超时
                .readTimeout(60, TimeUnit.SECONDS)  //设置读取超时
                .writeTimeout(60, TimeUnit.SECONDS)  //设置写入超时
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    /**
     * True when any of three checks passes: the SIM or locale country is China or India, ADB is
     * enabled, or isJMD holds. Evaluation stops at the first true result, so later checks are
     * skipped once an earlier one matches.
     */
    public static boolean isShowJMD(Context context) {
        return isChinaOrIndia(context)||isDebug(context)||isJMD();
    }

    /**
     * The object is created only once, but its listener is replaced on every call. showAd calls
     * this twice in a branch, once to check readiness and once to show, so the same ad receives
     * two new listeners.
     */
    private static InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(A_App.getmContext(), FACEBOOK_AD_ID);
        }
        setAdListener();

        return interstitialAd;
    }


    /**
     * Either the SIM country ISO (two- or three-letter code) or the default
     * locale's country is enough. Case is ignored.
     */
    public static boolean isChinaOrIndia(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = telephonyManager.getSimCountryIso();
        String country = Locale.getDefault().getCountry();

        boolean isCN = false;
        boolean isIN = false;

        // Example: a SIM iso of "CHN" matches through equalsIgnoreCase even when the locale is
        // en_US, so isCN becomes true.
        if (simCountryIso.equalsIgnoreCase("cn")||simCountryIso.equalsIgnoreCase("chn")||country.equalsIgnoreCase("CN")) {
            isCN = true;
        }

        if (simCountryIso.equalsIgnoreCase("in")||simCountryIso.equalsIgnoreCase("ind")||country.equalsIgnoreCase("IN")) {
            isIN = true;
        }

        return isCN || isIN;
    }

    /**
     * Reads the ADB setting through Settings.Secure using the Global key name; a value above 0
     * counts as enabled, and 0 is the fallback when the setting is absent.
     */
    static boolean isDebug(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * Stores false under SHOWAD1 in the customSetting preferences; apply() writes asynchronously,
     * so the method returns before the value reaches disk.
     */
    static void neverShowFeedbackDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SHOWAD1", false);
        editor.apply();
    }

    /**
     * Reads the same key with true as the default, so true is returned until
     * neverShowFeedbackDialog has stored false.
     */
    static boolean isShowFeedbackDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
        return pref.getBoolean("SHOWAD1", true);
    }
    /**
     * Keeps the activity that the Unity branches of showAd pass to UnityAds.show.
     */
    public static void init(A_MainActivity mainActivity) {
        activity=mainActivity;
    }

    private static Context getContext() {
        return A_App.getmContext();
    }


    /**
     * True when the version value from A_App.getFreeMusic() is 6 or less; for example, 6 gives
     * true and 7 gives false.
     */
    static boolean isJMD() {
        return 6 >= A_App.getFreeMusic().getVersionJMD();
    }


    /**
     * Runs showAd 200 ms later on the looper of the calling thread; new Handler() with no argument
     * needs that thread to have a Looper, such as the main thread.
     */
    public static void show() {
        new Handler().postDelayed(() -> {
            showAd();
        }, 200);
    }

    public static void showAd() {

        // Nothing is shown unless ads are enabled. The probability roll with the configured popup
        // probability runs only after that check passes, and it must succeed as well.
        if (A_App.getFreeMusic().isShowAD()
                && A_ProbabilityGenerateUtil.generateProbability(A_App.getFreeMusic().getPopupProbability())

        ) {

            // Each digit of getAdSelect2 names one source: 1 is the interstitial held by A_App
            // (checked with isLoaded), 2 is Unity with placement UNITYAD_ID + "15", and 3 is the
            // Facebook interstitial here (checked with isAdLoaded). Multi-digit codes try the
            // sources from left to right and show the first one that is ready. A code that matches
            // no branch shows nothing, and a null code throws NullPointerException at the first
            // equals.
            if (A_App.getFreeMusic().getAdSelect2().equals("2")) {
                // A Unity placement that is not ready is skipped; nothing in this method starts a
                // Unity load.
                if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("1")) {
                if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("3")) {
                // Shows the Facebook interstitial only after its load has finished, which happens
                // after initFacebookad or a reload on dismissal.
                if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("321")) {
                if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("312")) {
                if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("123")) {
                if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("132")) {
                if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("213")) {
                if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("231")) {
                if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("12")) {
                if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("13")) {
                if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("23")) {
                if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("21")) {
                if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("31")) {
                if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (A_App.getInterstitialAd().isLoaded()) {
                    A_App.getInterstitialAd().show();
                }
            } else if (A_App.getFreeMusic().getAdSelect2().equals("32")) {
                if (getInterstitialAd().isAdLoaded()) {
                    getInterstitialAd().show();
                } else if (UnityAds.isReady(A_Constants.UNITYAD_ID + "15")) {
                    UnityAds.show(activity, A_Constants.UNITYAD_ID + "15");
                }
            }

        }
    }

    /**
     * Starts loading the shared Facebook interstitial. showAd can show it only once the load
     * completes, because every branch checks isAdLoaded first.
     */
    public static void initFacebookad(A_BaseActivity a_baseActivity) {
        getInterstitialAd().loadAd();
    }

    /**
     * Replaces the shared ad's listener by reading interstitialAd directly, so it needs
     * getInterstitialAd to have created the ad first; on a null field it throws
     * NullPointerException.
     */
    static void setAdListener() {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
                Log.d(TAG, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
                Log.d(TAG, "Interstitial ad impression logged!");

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Reloading right after dismissal lets a new ad be ready for the next showAd call,
            // which otherwise would find no loaded Facebook ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }
        });
    }

    /**
     * Returns false only when the lowercased name contains one of the listed words or word sets,
     * and true for every other name. Matching is by substring, so "Move Your Body (Remix)" gives
     * false and "Hello" gives true. A null name throws NullPointerException at toLowerCase.
     */
    public static boolean isHideSong(String name) {
        name = name.toLowerCase();
        if (name.contains("paapi")) {
            return false;
        }
        if (name.contains("pappi")) {
            return false;
        }
        if (name.contains("kismat")) {
            return false;
        }
        // Both parts must appear somewhere in the name, in any order and even inside other words,
        // as in "daily papiya".
        if (name.contains("ai") && name.contains("papi")) {
            return false;
        }
        if (name.contains("move") && name.contains("your") && name.contains("body")) {
            return false;
        }
        if (name.contains("ek") && name.contains("din") && name.contains("teri")) {
            return false;
        }


        return true;
    }

    /**
     * Returns false only when the lowercased singer contains both "kismat" and "konnection", in
     * any order; every other value gives true.
     */
    public static boolean isHideSinger(String singer) {
        singer = singer.toLowerCase();
       if(singer.contains("kismat")&&singer.contains("konnection")){
            return false;
        }
        return true;
    }
}

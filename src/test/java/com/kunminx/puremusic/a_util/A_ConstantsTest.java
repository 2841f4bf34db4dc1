/*
 * Exercises A_Constants through its static methods and the shared A_App settings: ad rotation,
 * region and debug gates, title filters, and the feedback opt-out. Ad shows are observed through
 * the log, where each network's show carries the network as its tag and a message starting with
 * "show". regionGate changes the default locale, which is restored after every test so it cannot
 * leak into others.
 */
package com.kunminx.puremusic.a_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kunminx.puremusic.A_App;
import com.kunminx.puremusic.A_MainActivity;
import com.kunminx.puremusic.a_data.bean.A_FreeMusic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class A_ConstantsTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The networks whose stand-ins logged a show, in order. */
    private static List<String> shown() {
        List<String> networks = new ArrayList<>();
        // The log collects entries in order for the whole test, so each check sees the shows of
        // the earlier calls too.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("show ")) {
                networks.add(item.tag);
            }
        }
        return networks;
    }

    @Test
    public void interstitialsRotateInTheOrderOfTheSettings() {
        Robolectric.buildActivity(A_MainActivity.class).setup();
        A_FreeMusic settings = A_App.getFreeMusic();

        // Neither of the next two calls may show an ad: the first has a full chance but showAD
        // still false, and the second has showAD true but a 0 percent chance.
        settings.setAdSelect2("312");
        settings.setPopupProbability(100);
        A_Constants.showAd();
        settings.setShowAD(true);
        settings.setPopupProbability(0);
        A_Constants.showAd();
        assertEquals(List.of(), shown());

        // With settings "312" and a certain popup, three calls are expected to take networks 3, 1
        // and 2 in turn, which the assertion names Facebook, AdMob and Unity.
        settings.setPopupProbability(100);
        A_Constants.showAd();
        A_Constants.showAd();
        A_Constants.showAd();
        assertEquals(List.of("FacebookAds", "AdMob", "UnityAds"), shown());

        // The closed Facebook ad loads the next one.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper first lets the close of the Facebook ad trigger its reload; after
        // show() the clock advances 200 ms, and a fourth entry, Facebook again, is expected.
        A_Constants.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("FacebookAds", "AdMob", "UnityAds", "FacebookAds"), shown());
    }

    @Test
    public void regionGate() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts from a US locale, a US SIM and version 7, where every gate is expected false,
        // then turns on one condition at a time: an Indian SIM, a Chinese locale, adb enabled,
        // version 6.
        Locale.setDefault(Locale.US);
        shadowOf(telephony).setSimCountryIso("us");
        A_App.getFreeMusic().setVersionJMD(7);
        assertFalse(A_Constants.isChinaOrIndia(context));
        assertFalse(A_Constants.isDebug(context));
        assertFalse(A_Constants.isJMD());
        assertFalse(A_Constants.isShowJMD(context));

        // The SIM check is expected to accept "IND" as India, and isShowJMD to follow
        // isChinaOrIndia.
        shadowOf(telephony).setSimCountryIso("IND");
        assertTrue(A_Constants.isChinaOrIndia(context));
        assertTrue(A_Constants.isShowJMD(context));
        shadowOf(telephony).setSimCountryIso("us");
        Locale.setDefault(Locale.CHINA);
        assertTrue(A_Constants.isChinaOrIndia(context));
        Locale.setDefault(Locale.US);

        // With adb on, isDebug and isShowJMD are expected true; the setting is reset to 0 so the
        // version check below is tested alone.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(A_Constants.isDebug(context));
        assertTrue(A_Constants.isShowJMD(context));
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);

        A_App.getFreeMusic().setVersionJMD(6);
        assertTrue(A_Constants.isJMD());
        assertTrue(A_Constants.isShowJMD(context));
    }

    @Test
    public void titleFilters() {
        assertTrue(A_Constants.isHideSong("Shape of You"));
        assertFalse(A_Constants.isHideSong("KISMAT"));
        assertFalse(A_Constants.isHideSong("Body Move Your"));
        assertTrue(A_Constants.isHideSong("Move Your Feet"));
        assertFalse(A_Constants.isHideSinger("Konnection of Kismat"));
        assertTrue(A_Constants.isHideSinger("Kismat"));
    }

    @Test
    public void feedbackOptOutSticks() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh app is expected to show the dialog; after the opt-out, a later check with the
        // same context reads false.
        assertTrue(A_Constants.isShowFeedbackDialog(context));
        A_Constants.neverShowFeedbackDialog(context);
        assertFalse(A_Constants.isShowFeedbackDialog(context));
    }

    @Test
    public void httpClientWaitsSixtySecondsWithoutProxy() {
        OkHttpClient client = A_Constants.getOkhttpClient();
        assertEquals(60_000, client.connectTimeoutMillis());
        assertEquals(60_000, client.readTimeoutMillis());
        assertEquals(60_000, client.writeTimeoutMillis());
        assertSame(Proxy.NO_PROXY, client.proxy());
    }
}

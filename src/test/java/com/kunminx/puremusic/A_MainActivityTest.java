/*
 * Checks the launcher on Robolectric. After setup it expects A_Constants to hold the activity and
 * both interstitials to be loaded, Facebook's kept in A_Constants and AdMob's in A_App. It also
 * expects Unity Ads to report ready and A_DownloadedActivity to be the next started activity.
 */
package com.kunminx.puremusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.kunminx.puremusic.a_util.A_Constants;
import com.kunminx.puremusic.a_util.A_DownloadedActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class A_MainActivityTest {

    @Test
    public void launcherSetsTheAdsGoingAndOpensTheDownloadedScreen() {
        // Clears the static Facebook interstitial before launch, so the field read afterwards must
        // have been set by this launch.
        ReflectionHelpers.setStaticField(A_Constants.class, "interstitialAd", null);

        A_MainActivity main = Robolectric.buildActivity(A_MainActivity.class).setup().get();

        assertSame(main, ReflectionHelpers.getStaticField(A_Constants.class, "activity"));
        InterstitialAd facebook = ReflectionHelpers.getStaticField(A_Constants.class, "interstitialAd");
        assertTrue(facebook.isAdLoaded());
        assertTrue(A_App.getInterstitialAd().isLoaded());
        assertTrue(UnityAds.isReady(A_Constants.UNITYAD_ID + "15"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(A_DownloadedActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Launcher screen that initialises A_Constants with itself and starts the Facebook ad setup. It
 * then starts Unity Ads with the id and test flag from A_Constants, and opens
 * A_DownloadedActivity.
 */
package com.kunminx.puremusic;

import android.content.Intent;
import android.os.Bundle;

import com.kunminx.puremusic.a_ui.a_base.A_BaseActivity;
import com.kunminx.puremusic.a_util.A_Constants;
import com.kunminx.puremusic.a_util.A_DownloadedActivity;
import com.unity3d.ads.UnityAds;

/**
 * The launcher: sets the ad SDKs going, then opens the downloaded-songs screen.
 */
public class A_MainActivity extends A_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        A_Constants.init(this);
        A_Constants.initFacebookad(this);
        UnityAds.initialize(this, A_Constants.UNITY_ID, A_Constants.TEST);
        // The launcher is not finished here, so it stays below the downloaded-songs screen in the
        // back stack.
        startActivity(new Intent(this, A_DownloadedActivity.class));
    }
}

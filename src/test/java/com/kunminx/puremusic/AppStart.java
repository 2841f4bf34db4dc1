/*
 * Runs the app's normal start path on Robolectric and prints the result. It reuses the helpers of
 * A_DownloadedActivityTest to seed two songs, open the downloaded-songs screen through the
 * launcher, and read its rows. The media info registered for each file lets the shadow MediaPlayer
 * prepare and play the song when the first row is tapped.
 */
package com.kunminx.puremusic;

import static com.kunminx.puremusic.a_util.A_DownloadedActivityTest.addSong;
import static com.kunminx.puremusic.a_util.A_DownloadedActivityTest.downloadDir;
import static com.kunminx.puremusic.a_util.A_DownloadedActivityTest.openDownloaded;
import static com.kunminx.puremusic.a_util.A_DownloadedActivityTest.rows;
import static com.kunminx.puremusic.a_util.A_DownloadedActivityTest.titles;

import android.provider.MediaStore;

import com.kunminx.puremusic.a_player.A_PlayerManager;
import com.kunminx.puremusic.a_util.A_DownloadedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.List;

import phone.MediaStoreProvider;

/**
 * The README's start (not part of the test run): the app on Robolectric, the stand-in for the
 * phone, with two songs in the download folder. Prints what the downloaded-songs screen lists,
 * then taps the first row.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The second song has the newer date added (200 against 100), and the listing is expected
        // newest first, so it comes out as row 0.
        for (File song : List.of(addSong(downloadDir(), "First song", "Singer", 20 * 1024, 6000, 100),
                addSong(downloadDir(), "Second song", "<unknown>", 20 * 1024, 6000, 200))) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        }

        A_DownloadedActivity activity = openDownloaded(true);
        List<String> titles = titles(activity);
        System.out.println("Downloaded songs: " + titles);
        rows(activity).get(0).performClick();
        // Reads the index A_PlayerManager recorded for the tap and maps it back to the printed
        // titles.
        System.out.println("Playing: " + titles.get(A_PlayerManager.getInstance().getAlbumIndex()));
    }
}

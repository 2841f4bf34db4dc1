/*
 * Drives A_DownloadedActivity through the real launch path on Robolectric, with a MediaStore
 * provider registered before each test. addSong writes an empty .mp3 and inserts a matching
 * MediaStore row. openDownloaded starts A_MainActivity and builds the screen from the intent it
 * starts, and rows and titles read the RecyclerView after running the main looper. The helpers are
 * public and static so that AppStart can reuse them. Most tests seed songs before opening, because
 * the list is expected to be filled when the screen opens.
 */
package com.kunminx.puremusic.a_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.puremusic.A_App;
import com.kunminx.puremusic.A_MainActivity;
import com.kunminx.puremusic.R;
import com.kunminx.puremusic.a_player.A_PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import phone.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class A_DownloadedActivityTest {
    /**
     * Sizes are in bytes, so 20 * KIB is 20480.
     */
    private static final long KIB = 1024;

    @Before
    public void registerMediaStore() {
        // Registered before each test so that the inserts from addSong and the queries of the
        // screen reach the same provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static File downloadDir() {
        // The folder the screen lists and whose name the copy button puts on the clipboard, under
        // the shadowed external storage root.
        return new File(Environment.getExternalStorageDirectory(), "AFreeMusic");
    }

    /** Writes the file and adds it to MediaStore as the phone's scanner would. */
    public static File addSong(File folder, String title, String artist, long size, long durationMs, long dateAdded) throws IOException {
        // mkdirs does nothing when the folder already exists, so several songs can be added to one
        // folder.
        folder.mkdirs();
        // The file name comes from the title, so two songs with the same title in one folder share
        // one file.
        File file = new File(folder, title + ".mp3");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.SIZE, size);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Starts the launcher and follows the intent it starts, as the app does. */
    public static A_DownloadedActivity openDownloaded(boolean storageGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (storageGranted) {
            // With the grant made before launch the permission check passes at once; without it
            // the screen is expected to ask for the permission instead.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        A_MainActivity main = Robolectric.buildActivity(A_MainActivity.class).setup().get();
        // The launcher only records the intent it starts, so the helper builds the screen from
        // that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(A_DownloadedActivity.class, next).setup().get();
    }

    public static List<View> rows(A_DownloadedActivity activity) {
        // Runs queued main-thread work, such as list loading, delayed removals and layout, before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_local);
        List<View> rows = new ArrayList<>();
        // A missing adapter counts as no rows; holders exist only for laid-out positions, so this
        // helper suits lists short enough to be fully on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    public static List<String> titles(A_DownloadedActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(text(row, R.id.tv_title));
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDownloadedSongsNewestFirst() throws IOException {
        // Of the five songs only Older and Newer are expected: Elsewhere lies outside the folder,
        // Tiny is 9 KiB and Short lasts 4999 ms. Newer's date of 200 beats Older's 100, so Newer
        // comes first.
        addSong(downloadDir(), "Older", "Singer", 20 * KIB, 6000, 100);
        addSong(downloadDir(), "Newer", "<unknown>", 20 * KIB, 6000, 200);
        addSong(new File(Environment.getExternalStorageDirectory(), "Music"), "Elsewhere", "Singer", 20 * KIB, 6000, 300);
        addSong(downloadDir(), "Tiny", "Singer", 9 * KIB, 6000, 300);
        addSong(downloadDir(), "Short", "Singer", 20 * KIB, 4999, 300);

        A_DownloadedActivity activity = openDownloaded(true);

        assertEquals(List.of("Newer", "Older"), titles(activity));
        List<View> rows = rows(activity);
        // The artist "<unknown>" is expected to show as empty text.
        assertEquals("", text(rows.get(0), R.id.tv_artist));
        assertEquals("Singer", text(rows.get(1), R.id.tv_artist));
        assertEquals(View.GONE, activity.findViewById(R.id.nodownload).getVisibility());
    }

    @Test
    public void nothingDownloadedShowsTheEmptyView() {
        A_DownloadedActivity activity = openDownloaded(true);

        assertEquals(List.of(), titles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodownload).getVisibility());
    }

    @Test
    public void storageAccessIsAskedFor() throws IOException {
        addSong(downloadDir(), "Song", "Singer", 20 * KIB, 6000, 100);
        // Launched without the grant, so no rows load and a request is expected; its code and
        // permissions are replayed below to give each answer.
        A_DownloadedActivity activity = openDownloaded(false);
        assertEquals(List.of(), titles(activity));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        // A denial shows the toast and leaves the list empty; a later grant loads the song seeded
        // earlier.
        activity.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("For get local musics,please give us storage permission", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titles(activity));

        activity.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("Song"), titles(activity));
    }

    @Test
    public void tapPlaysTheTappedSong() throws IOException {
        // First has the newer date, so it is row 0 and Second is row 1; only Second gets media
        // info, because it is the one the player prepares.
        addSong(downloadDir(), "First", "Singer", 20 * KIB, 6000, 200);
        File second = addSong(downloadDir(), "Second", "Singer", 20 * KIB, 6000, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        A_DownloadedActivity activity = openDownloaded(true);
        // Ads are on, the popup is certain and AdMob is the only source, so the tap is expected to
        // show the AdMob interstitial, which then no longer reads as loaded.
        A_App.getFreeMusic().setShowAD(true);
        A_App.getFreeMusic().setPopupProbability(100);
        A_App.getFreeMusic().setAdSelect2("1");

        rows(activity).get(1).performClick();

        assertFalse(A_App.getInterstitialAd().isLoaded());
        assertEquals(1, A_PlayerManager.getInstance().getAlbumIndex());
        // The player field is private, so it is read by reflection to check that it plays Second's
        // path.
        MediaPlayer player = ReflectionHelpers.getField(A_PlayerManager.getInstance(), "mMediaPlayer");
        assertTrue(player.isPlaying());
        ShadowMediaPlayer shadowPlayer = Shadow.extract(player);
        assertEquals(DataSource.toDataSource(second.getPath()), shadowPlayer.getDataSource());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws IOException {
        File first = addSong(downloadDir(), "First", "Singer", 20 * KIB, 6000, 200);
        File second = addSong(downloadDir(), "Second", "Singer", 20 * KIB, 6000, 100);
        A_DownloadedActivity activity = openDownloaded(true);

        // Row 1's delete icon opens a confirm dialog whose message joins "Delete" and the title
        // with no space; the negative button must keep the file.
        rows(activity).get(1).findViewById(R.id.iv_download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("DeleteSecond?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.exists());

        // Confirming on row 0 is expected to delete First's file and broadcast a media-scanner
        // request for its file URI.
        rows(activity).get(0).findViewById(R.id.iv_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + first.getPath()), scan.getData());
        // The row is still there after a plain idle and is gone once 500 ms of looper time has
        // passed, so its removal runs with a delay.
        assertEquals(List.of("First", "Second"), titles(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("Second"), titles(activity));
    }

    @Test
    public void copyPutsTheFolderNameOnTheClipboard() {
        A_DownloadedActivity activity = openDownloaded(true);

        // The copy button opens a dialog; its negative button is expected to copy the folder name,
        // not a path, and to confirm with a toast.
        activity.findViewById(R.id.btn_copy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AFreeMusic", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Already pasted to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() {
        A_DownloadedActivity activity = openDownloaded(true);

        activity.findViewById(R.id.btn_back).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderListingTakesMp3Files() throws IOException {
        A_DownloadedActivity activity = openDownloaded(true);
        // The files are made after the screen opened, so only the direct folder read lists them.
        // The expected titles are the names before ".mp3": b.mp3.bak lists as "b", c.txt is left
        // out, and the order is not checked.
        downloadDir().mkdirs();
        new File(downloadDir(), "a.mp3").createNewFile();
        new File(downloadDir(), "b.mp3.bak").createNewFile();
        new File(downloadDir(), "c.txt").createNewFile();

        activity.getFolderMusics();

        assertEquals(Set.of("a", "b"), Set.copyOf(titles(activity)));
    }

    @Test
    public void updateMediaScansThePath() {
        // Only the path is scanned, so the file need not exist.
        String path = new File(downloadDir(), "a.mp3").getPath();

        A_DownloadedActivity.updateMedia(RuntimeEnvironment.getApplication(), path);

        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }
}

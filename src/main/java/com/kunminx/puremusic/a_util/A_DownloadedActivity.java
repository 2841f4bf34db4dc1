/*
 * Activity that lists audio files from the download folder and lets the user play or delete them.
 * Once storage permission is held, or is granted in onRequestPermissionsResult, getMusics queries
 * MediaStore for audio of at least 10 KB and 5 seconds. searchMusics then keeps only the rows
 * whose path contains the download folder. The shared mMusiclist backs both the adapter and the
 * album given to A_PlayerManager, so a row's position is also its player index. Deleting a file
 * triggers a rescan and reloads the list after 500 ms, and getFolderMusics fills the same list by
 * scanning the folder directly.
 */
package com.kunminx.puremusic.a_util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.puremusic.R;
import com.kunminx.puremusic.a_data.bean.A_TestAlbum;
import com.kunminx.puremusic.a_player.A_PlayerManager;
import com.kunminx.puremusic.a_ui.a_base.A_BaseActivity;
import com.kunminx.puremusic.databinding.ActivityDownloadedBinding;
import com.kunminx.puremusic.databinding.AdapterPlayItemBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class A_DownloadedActivity extends A_BaseActivity {
    /**
     * One list reused by every load. searchMusics only appends, so callers that reload clear it
     * first, as updateMusicList and getFolderMusics do.
     */
    private List<A_TestAlbum.TestMusic> mMusiclist = new ArrayList<>();
    private SimpleBaseBindingAdapter<A_TestAlbum.TestMusic, AdapterPlayItemBinding> mAdapter;
    private A_DownloadeActivityViewModel downloadeActivityViewModel;

    private ActivityDownloadedBinding mBinding;
    private static final int EXT_STORAGE_PERM_CODE = 1949;
    /**
     * Same path as A_Constants.downloadDir; searchMusics keeps a MediaStore row only when its DATA
     * path contains this string.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/AFreeMusic";
    /**
     * Two placeholders, filled by getMusics: the minimum size in bytes and the minimum duration in
     * milliseconds.
     */
    private static final String SELECTION = MediaStore.Audio.Media.SIZE + " >= ? AND " + MediaStore.Audio.Media.DURATION + " >= ?";
    private ClipboardManager cm;
    private ClipData mClipData;
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadeActivityViewModel = ViewModelProviders.of(this).get(A_DownloadeActivityViewModel.class);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_downloaded);
        mBinding.setClick(new ClickProxy());

        mBinding.rvLocal.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SimpleBaseBindingAdapter<A_TestAlbum.TestMusic, AdapterPlayItemBinding>(this, R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, A_TestAlbum.TestMusic music, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(music.getTitle());
                binding.tvArtist.setText(music.getArtist().getName());
                binding.ivDownload.setImageResource(R.drawable.a_ic_menu_delete);
                A_PlayerManager.getInstance().getAlbumIndex();

                // Each tap builds a new album from the whole current list and plays the tapped
                // position, so the adapter and the player index the same list in the same order.
                // showAd runs first and may open an interstitial as playback starts.
                binding.getRoot().setOnClickListener(v -> {
                    A_Constants.showAd();

                    A_TestAlbum download = new A_TestAlbum();
                    download.setMusics(mMusiclist);
                    download.setAlbumMid("download");
                    A_PlayerManager.getInstance().loadAlbum(download);
                    Log.e(music.getTitle(), holder.getAdapterPosition() + "+++++" + music.getUrl());
                    // The position is read when the tap happens, so it reflects where the row is
                    // now rather than where it was first bound.
                    A_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());

                });
                // The delete icon opens a confirmation dialog; nothing is removed until the user
                // chooses DELETE.
                binding.ivDownload.setOnClickListener(v -> deleteMusic(music));
            }
        };

        // On Android 6.0 and later, the list loads now only if permission is already granted;
        // otherwise hasAccessToExtStorage has just requested it, and loading waits for
        // onRequestPermissionsResult. Before 6.0 the first condition is false and the second is
        // true, so the list loads at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasAccessToExtStorage(EXT_STORAGE_PERM_CODE)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //已经申请到权限+已安卓版本小于6.0
            getMusics();
        }
    }

    /**
     * Asks the system to index one path. From KitKat on it uses MediaScannerConnection, and on
     * completion it broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the resulting uri. On older
     * versions it broadcasts ACTION_MEDIA_MOUNTED for the parent folder. Any exception is caught
     * and dropped, so a failed scan passes silently.
     */
    public static void updateMedia(final Context context, final String path) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });
            } else {
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(new File(path).getParentFile())));
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * permission request and returns false, and the answer arrives later in
     * onRequestPermissionsResult with permCode. checkSelfPermission and requestPermissions are API
     * 23 Activity methods, and onCreate calls this only on 6.0 and later.
     */
    private boolean hasAccessToExtStorage(int permCode) {
        boolean hasPermission = true;
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = checkSelfPermission(permission);//检查是否有读写本地文件的权限
        if (res != PackageManager.PERMISSION_GRANTED) { //没有权限 去请求权限
            String[] permissionArr = new String[]{permission};
            requestPermissions(permissionArr, permCode);//让用户开启读写本地文件的权限
            hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EXT_STORAGE_PERM_CODE) {
            // Only the first result is checked because exactly one permission was requested; an
            // empty result array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户给予了权限
                getMusics();
            } else {
                //用户拒绝了权限申请
                Toast.makeText(this, "For get local musics,please give us storage permission", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Creates the download folder and any missing parent folders when it is absent; an existing
     * folder is left as it is.
     */
    public void checkParentIsExsit() {
        File file = new File(downloadDir);
        if (!file.exists()) {//如果文件夹不存在
            file.mkdirs();//创建文件夹
        }
    }

    public void getMusics() {
        // 10 * 1024 = 10240 bytes and 5 * 1000 = 5000 ms, so files under 10 KB or shorter than 5
        // seconds are left out of the query.
        String[] selectionArgs = {
                String.valueOf(10 * 1024),
                String.valueOf(5 * 1000)
        };
        searchMusics(this, SELECTION, selectionArgs);
    }

    public void searchMusics(Context context, String selection, String[] selectionArgs) {
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come newest first, by DATE_ADDED descending, and that order carries into the list
        // and the player album.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_MUSIC,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION
                },
                selection,
                selectionArgs,
                MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor returns before the adapter is touched, so the list and the empty-state
        // view stay as they were.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));  //文件名
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)); //专辑
            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));  //时长
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));  //大小

            // This is a substring match on the full path, so files in subfolders of the download
            // folder are kept as well.
            if (url.contains(downloadDir)) {
                A_TestAlbum.TestMusic music = new A_TestAlbum.TestMusic();
                music.setTitle(musicName);
                music.setUrl(url);
                A_TestAlbum.TestArtist testArtist = new A_TestAlbum.TestArtist();
                // Artists containing "unknown", such as the "<unknown>" that MediaStore stores
                // when a tag is missing, are shown blank.
                if (artist.contains("unknown")) {
                    artist = "";
                }
                testArtist.setName(artist);
                music.setArtist(testArtist);
                mMusiclist.add(music);
            }
        }
        // The adapter receives the same list object that later clears and appends change. This
        // method only ever makes the empty-state view visible; nothing here hides it again when
        // files are found.
        mAdapter.setList(mMusiclist);
        if (mMusiclist.size() == 0) {
            mBinding.nodownload.setVisibility(View.VISIBLE);
        }
        mBinding.rvLocal.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        cursor.close();
    }


    private void deleteMusic(A_TestAlbum.TestMusic music) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FeedbackDialogTheme);
        builder.setMessage("Delete" + music.getTitle() + "?");
        // The file is removed only when the user chooses DELETE; if delete() fails, nothing is
        // rescanned and the list is not reloaded.
        builder.setPositiveButton("DELETE", (dialogInterface, i) -> {
            File file = new File(music.getUrl());
            if (file.delete()) {
                refreshMediaFiles(music.getUrl());
                // The 500 ms delay gives the scan broadcast time to update MediaStore before
                // getMusics queries it again; reloading at once could still return the deleted
                // row.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    updateMusicList();
                }, 500);
            }
        }).setNegativeButton("CANCEL", null);
        builder.show();
    }

    /**
     * The list is cleared first because searchMusics only appends; without the clear, every
     * remaining song would appear twice.
     */
    private void updateMusicList() {
        mMusiclist.clear();
        getMusics();
    }

    private void refreshMediaFiles(String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
        sendBroadcast(intent);
    }

    /**
     * 获取sdcard中的音乐
     */
    public void getFolderMusics() {

        File folder = new File(downloadDir);
        if (folder.exists()) {
            File[] listFiles = folder.listFiles(); // 获取文件数组。
            mMusiclist.clear();
            List<File> allFiles = new ArrayList<>(Arrays.asList(listFiles));
            for (int i = 0; i < allFiles.size(); i++) {
                File file = allFiles.get(i);
                // Any name containing ".mp3" counts, not only names ending with it. The title is
                // the text before the first ".mp3": "Song.mp3" gives "Song", and "a.mp3.bak" gives
                // "a".
                if (file.getName().contains(".mp3")) {
                    String title = file.getName().split("\\.mp3")[0];
                    A_TestAlbum.TestMusic music = new A_TestAlbum.TestMusic();
                    music.setTitle(title);
                    music.setUrl(file.getPath());
                    A_TestAlbum.TestArtist artist = new A_TestAlbum.TestArtist();
                    // No tag is read from the file, so every entry from this scan has a blank
                    // artist name.
                    artist.setName("");
                    music.setArtist(artist);
                    mMusiclist.add(music);
                }
            }
            // Unlike searchMusics, this keeps files in the order listFiles returns them, which
            // that method does not define; when the folder is missing, the list and the view are
            // left untouched.
            mAdapter.setList(mMusiclist);
            if (mMusiclist.size() == 0) {
                mBinding.nodownload.setVisibility(View.VISIBLE);
            }
            mBinding.rvLocal.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Passed to the binding through setClick in onCreate, so the layout can call back() and
     * copy().
     */
    public class ClickProxy {
        public void back() {
            A_DownloadedActivity.this.finish();
        }

        /**
         * The "copy" action sits on the dialog's negative button. It puts only the folder name
         * "AFreeMusic" on the clipboard, under the label "Label", not the full path.
         */
        public void copy() {
            AlertDialog.Builder builder = new AlertDialog.Builder(A_DownloadedActivity.this);
            builder.setTitle("Download Dir")
                    .setMessage("Music downloaded  folder:  /AFreeMusic/")
                    .setNegativeButton("copy", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cm = (ClipboardManager) A_DownloadedActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            mClipData = ClipData.newPlainText("Label", "AFreeMusic");
                            cm.setPrimaryClip(mClipData);
                            dialogInterface.dismiss();
                            A_ToastUtils.show("Already pasted to clipboard");
                        }
                    });
            builder.create().show();
        }
    }
}

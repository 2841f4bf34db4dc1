package com.kunminx.puremusic.a_player;

import android.media.MediaPlayer;
import android.util.Log;

import com.kunminx.puremusic.a_data.bean.A_TestAlbum;

import java.io.IOException;

/**
 * The one player of the process: keeps the loaded album and plays one of its musics at a time.
 */
public class A_PlayerManager {
    private static final String TAG = "A_PlayerManager";
    private static final A_PlayerManager sManager = new A_PlayerManager();
    private A_TestAlbum mAlbum;
    private int mAlbumIndex;
    private MediaPlayer mMediaPlayer;

    public static A_PlayerManager getInstance() {
        return sManager;
    }

    public void loadAlbum(A_TestAlbum album) {
        mAlbum = album;
    }

    public int getAlbumIndex() {
        return mAlbumIndex;
    }

    /**
     * Stops what played before and plays the album's music at index from its url.
     */
    public void playAudio(int index) {
        mAlbumIndex = index;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        String url = mAlbum.getMusics().get(index).getUrl();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + url, e);
        }
    }
}

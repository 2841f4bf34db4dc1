/*
 * Plain album data for A_PlayerManager, which plays musics by their index in the list and reads
 * only each music's url. Each TestMusic carries a title, a url and a TestArtist that holds just a
 * name.
 */
package com.kunminx.puremusic.a_data.bean;

import java.util.List;

/**
 * An album of musics for A_PlayerManager.
 */
public class A_TestAlbum {
    private String albumMid;
    /**
     * Null until setMusics is called; A_PlayerManager.playAudio indexes into it, so the list must
     * be set and must hold the index being played.
     */
    private List<TestMusic> musics;

    public void setAlbumMid(String albumMid) {
        this.albumMid = albumMid;
    }

    public List<TestMusic> getMusics() {
        return musics;
    }

    public void setMusics(List<TestMusic> musics) {
        this.musics = musics;
    }

    public static class TestMusic {
        private String title;
        private String url;
        private TestArtist artist;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public TestArtist getArtist() {
            return artist;
        }

        public void setArtist(TestArtist artist) {
            this.artist = artist;
        }
    }

    public static class TestArtist {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

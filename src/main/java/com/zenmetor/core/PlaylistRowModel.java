/*
 * Holds the five display strings of one played song for a playlist row; the values are set only in
 * the constructor and exposed through getters, and PlaylistAdapter reads them when binding.
 */
package com.zenmetor.core;

public class PlaylistRowModel {
    private String itemAlbumCover;
    private String itemSongTitle;
    private String itemArtistName;
    private String itemPlayedTime;
    private String itemAmazonUrl;

    public String getAlbumCover() {
        return itemAlbumCover;
    }
    public String getSongTitle() {
        return itemSongTitle;
    }
    public String getArtistName() {
        return itemArtistName;
    }
    public String getPlayedTime() {
        return itemPlayedTime;
    }
    public String getAmazonUrl() {
        return itemAmazonUrl;
    }

    /**
     * The argument order is cover, title, artist, played time, link; each is stored as given, null
     * included.
     */
    public PlaylistRowModel(String itemAlbumCover, String itemSongTitle, String itemArtistName, String itemPlayedTime, String itemAmazonUrl) {
        this.itemAlbumCover = itemAlbumCover;
        this.itemSongTitle = itemSongTitle;
        this.itemArtistName = itemArtistName;
        this.itemPlayedTime = itemPlayedTime;
        this.itemAmazonUrl = itemAmazonUrl;
    }
}

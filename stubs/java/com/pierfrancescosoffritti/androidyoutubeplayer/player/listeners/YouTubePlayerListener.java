// Stands in for the android-youtube-player library's YouTubePlayerListener.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {

    /** The player is ready to load a video. */
    void onReady();
}

// Stands in for the android-youtube-player library's YouTubePlayer: the player handed to onInitSuccess.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    void addListener(YouTubePlayerListener listener);

    /** Loads the video with this id and plays it from startSeconds. */
    void loadVideo(String videoId, float startSeconds);
}

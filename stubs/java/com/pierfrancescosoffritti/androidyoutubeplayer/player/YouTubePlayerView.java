// Stands in for the android-youtube-player library's YouTubePlayerView: a plain view that shows the
// video id the code loads, with a full-screen button, and makes the listener calls the library makes.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * initialize() hands a player to onInitSuccess, then calls onReady on the player's listeners, each
 * on a later turn of the main loop as the library does once its web player has loaded. No video is
 * streamed: the view shows the id of the video loaded. The full-screen button (or
 * toggleFullScreen) calls the full-screen listeners.
 */
public class YouTubePlayerView extends FrameLayout {

    private final TextView screen;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private Player player;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView button = new TextView(context);
        button.setText("[ ]");
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final Player created = new Player();
        player = created;
        screen.setText("YouTube");
        post(new Runnable() {
            @Override
            public void run() {
                if (player != created) {
                    return;
                }
                initListener.onInitSuccess(created);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (player == created) {
                            for (YouTubePlayerListener listener : new ArrayList<>(created.listeners)) {
                                listener.onReady();
                            }
                        }
                    }
                });
            }
        });
    }

    /** The player's controls are this view's own full-screen button. */
    public YouTubePlayerView getPlayerUIController() {
        return this;
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    /** Frees the player: it must be initialized again before it plays. */
    public void release() {
        player = null;
        screen.setText("");
    }

    private class Player implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();

        @Override
        public void addListener(YouTubePlayerListener listener) {
            listeners.add(listener);
        }

        @Override
        public void loadVideo(String id, float startSeconds) {
            if (player == this) {
                screen.setText("\u25B6 YouTube " + id);
            }
        }
    }
}

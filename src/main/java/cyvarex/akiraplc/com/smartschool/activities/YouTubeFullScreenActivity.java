/*
 * Plays one YouTube video, whose id or URL arrives in the "youtube_url" extra, in a player view.
 * The activity closes as soon as the player switches full-screen mode in either direction. Loading
 * waits for the player's onReady callback, which is only registered after initialisation succeeds.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import cyvarex.akiraplc.com.smartschool.R;

public class YouTubeFullScreenActivity extends AppCompatActivity {
    private YouTubePlayerView wbVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoUrl = getIntent().getStringExtra("youtube_url");

        setContentView(R.layout.activity_you_tube_full_screen);
        wbVideo =  findViewById(R.id.youtube_player_view);
        wbVideo.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Starts playback at second 0 once the player reports ready. videoUrl is
                        // passed unchanged as the video argument.
                        initializedYouTubePlayer.loadVideo(videoUrl, 0);
                    }
                });
            }
        },true);

        wbVideo.getPlayerUIController();
        // Entering or leaving full screen both finish the activity, so the player's full-screen
        // toggle works as a close button.
        wbVideo.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                finish();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                finish();
            }
        });
    }
}

/*
 * Streams one audio file whose address arrives in the intent extra "Url", and shows an image while
 * it plays. onCreate builds a single MediaPlayer, and its listeners drive two text buttons.
 * Preparation shows Pause and starts playback, Pause and Play swap places with each other,
 * completion brings back Play labelled "Play Again", and an error hides both. Every listener and
 * click handler shares that one player until onDestroy releases it.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cyvarex.akiraplc.com.smartschool.R;

public class PlayAudioActivity extends AppCompatActivity {

    ImageView icClose,iv_gif;
    String url;
    MediaPlayer mp;
    TextView tvPlay,tvPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        // Read once; the player is pointed at this address and never at another.
        url=getIntent().getStringExtra("Url");


        tvPlay=(TextView)findViewById(R.id.tv_play);
        // Play starts hidden because playback begins as soon as the source is prepared.
        tvPlay.setVisibility(View.GONE);
        tvPause=(TextView)findViewById(R.id.tv_pause);
        tvPause.setVisibility(View.GONE);
        icClose=(ImageView)findViewById(R.id.iv_close);

        mp=new MediaPlayer();

        // The source is prepared in the background; Pause is shown once playback starts. On any
        // failure both buttons stay hidden.
        try {
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    tvPause.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    tvPlay.setVisibility(View.GONE);
                    tvPause.setVisibility(View.GONE);
                    return true;
                }
            });
            // prepareAsync returns at once, and onPrepared or onError fires later, which is why
            // the button changes live inside those listeners.
            mp.prepareAsync();

        } catch (Exception e) {
            // A failure here is only logged, and the screen stays open with neither button shown.
            e.printStackTrace();
        }
        iv_gif = (ImageView)findViewById(R.id.iv_gif);


        // Glide decodes the raw resource into iv_gif, independently of the audio player.
        Glide.with(this).load(R.raw.music).into(iv_gif);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   tvPause.setVisibility(View.VISIBLE);
                tvPlay.setVisibility(View.GONE);
                // After completion, start() replays from the beginning; after a pause it resumes
                // where playback stopped.
                mp.start();
            }
        });
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvPlay.setVisibility(View.VISIBLE);
                tvPause.setVisibility(View.GONE);
                mp.pause();

            }
        });

        // The "Play Again" label set here is never reset, so Play keeps that text for any later
        // pause as well.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                tvPlay.setVisibility(View.VISIBLE);
                tvPlay.setText("Play Again");
                tvPause.setVisibility(View.GONE);
            }
        });


        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed, whether through the close icon's finish()
        // or otherwise.
        mp.release();
    }
}

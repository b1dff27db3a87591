/*
 * Topic detail screen with three tabs for contents, videos and questions. Each tab swaps a fresh
 * fragment into one container. It also shows a horizontal topic list that Spruce animates after
 * each layout pass, and a bundled video that starts when the play overlay is tapped. onCreate
 * wires the click listeners, opens the contents tab and cues the video. Each tab method moves the
 * border drawable to the selected tab and then calls showFragment with the matching enum value.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.sort.DefaultSort;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.TopicDetailAdapter;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.ContentsFragment;
import cyvarex.akiraplc.com.smartschool.fragments.QuestionsFragment;
import cyvarex.akiraplc.com.smartschool.fragments.ReferanceFragment;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class TopicDetailsActivity extends AppCompatActivity implements View.OnClickListener,
ContentsFragment.OnFragmentInteractionListener, ReferanceFragment.OnFragmentInteractionListener,
QuestionsFragment.OnFragmentInteractionListener{
    private RecyclerView rvTopics;
    private RelativeLayout rlContent;
    private RelativeLayout rlVideos;
    private RelativeLayout rlQuestions;
    private FrameLayout frameLayout;
    private RelativeLayout rlPlay;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Status bar coloring is applied only on Lollipop and later, where window status bar
        // colors exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.statusBarColor(this, R.color.colorPrimary);
        }

        frameLayout = findViewById(R.id.framelayout);
        rlPlay = findViewById(R.id.rl_play);
        rlPlay.setOnClickListener(this);
        rlContent = findViewById(R.id.rl_contents);
        rlVideos = findViewById(R.id.rl_videos);
        rlQuestions = findViewById(R.id.rl_questions);
        rlContent.setOnClickListener(this);
        rlVideos.setOnClickListener(this);
        rlQuestions.setOnClickListener(this);
        rvTopics = findViewById(R.id.rv_topics);
        TopicDetailAdapter adapter = new TopicDetailAdapter(this);
        // reverseLayout is true, so the first adapter item sits at the right-hand end. The
        // override runs initSpruce after every layout pass, so the entry animation replays
        // whenever the list is laid out again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                initSpruce();
            }
        };
        rvTopics.setAdapter(adapter);
        rvTopics.setLayoutManager(layoutManager);
        // Opens with the contents tab selected. It runs before the video setup, which it does not
        // depend on.
        content();
        videoView = (VideoView) findViewById(R.id.videoview);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // bundled raw video resource
        String path = "android.resource://" + getPackageName() + "/" + R.raw.topic_video;
        videoView.setVideoURI(Uri.parse(path));
        // Positions playback 5000 ms (5 seconds) in, so tapping play starts from there rather than
        // from the beginning.
        videoView.seekTo(5000);

    }

    @Override
    public void onClick(View v) {
        if (v == rlContent) {
            content();
        } else if (v == rlVideos) {
            videos();
        }
        else if (v == rlQuestions) {
            questions();
        }
        else if (v == rlPlay) {
            // The overlay is hidden on the first tap, and nothing in this class shows it again.
            rlPlay.setVisibility(View.GONE);
            videoView.start();

        }
    }

    private void content() {

        rlContent.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_border));
        rlQuestions.setBackground(null);
        rlVideos.setBackground(null);
        showFragment(FragmentEnum.CONTENTS);
    }

    private void videos() {

        rlContent.setBackground(null);
        rlQuestions.setBackground(null);
        rlVideos.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_border));
        showFragment(FragmentEnum.VIDEOS);
    }

    private void questions() {
        rlContent.setBackground(null);
        rlQuestions.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_border));
        rlVideos.setBackground(null);
        showFragment(FragmentEnum.QUESTIONS);
    }

    /**
     * Shared callback for all three fragments' interaction listeners; this class ignores it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Uses replace(), so each new tab fragment takes the place of the one already in the
     * container. Tags are kept exactly as written, including "contens Fragment".
     */
    public void showFragment(FragmentEnum fragmentEnum) {


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The VIDEOS tab shows ReferanceFragment. Each case builds a new fragment instance, so a
        // tab's earlier fragment state is not reused.
        switch (fragmentEnum) {

            case CONTENTS:
                ContentsFragment contentsFragment = new ContentsFragment();
                transaction.replace(frameLayout.getId(), contentsFragment, "contens Fragment");
                transaction.commit();
                break;
            case VIDEOS:

                ReferanceFragment referanceFragment = new ReferanceFragment();
                transaction.replace(frameLayout.getId(), referanceFragment, "videos Fragment");
                transaction.commit();
                break;
            case QUESTIONS:
                QuestionsFragment questionsFragment = new QuestionsFragment();
                transaction.replace(frameLayout.getId(), questionsFragment, "questions Fragment");
                transaction.commit();
                break;
            default:

                break;
        }

    }
    /**
     * Spruce staggers the children 100 ms apart. Each child shrinks over 800 ms while the list's
     * translationZ runs from minus its width up to zero, also over 800 ms. The width is read at
     * call time, which is after layout because this is called from onLayoutChildren.
     */
    private void initSpruce() {
        Spruce spruce = new Spruce.SpruceBuilder(rvTopics)
                .sortWith(new DefaultSort(100))
                .animateWith(DefaultAnimations.shrinkAnimator(rvTopics, 800),
                        ObjectAnimator.ofFloat(rvTopics, "translationZ", -rvTopics.getWidth(), 0f).
                                setDuration(800))
                .start();

    }
}

/*
 * Shows a subject's header and a list of its units, filling in the title, topic count and icon
 * from the integer "pos" extra. The unit list uses a UnitAdapter built from the context alone. Its
 * layout manager runs a Spruce entrance animation after every layout pass, so each relayout of the
 * list animates it again.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.sort.DefaultSort;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.UnitAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class SubjectDetailsActivity extends AppCompatActivity {
    private RecyclerView rvTopics;
    private ImageView subjectImage;
    private GilroySemiBoldTextView tvUnits;
    private GilroySemiBoldTextView tvSubject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvTopics = findViewById(R.id.rv_units);
        // The status bar tint is applied only on API 21 (Lollipop) or later, the level at which
        // status bar colouring is available.
        if (Build.VERSION.SDK_INT >= 21) {
            Utils.statusBarColor(SubjectDetailsActivity.this, R.color.colorSemi);
        }
        rvTopics.setHasFixedSize(true);
        final UnitAdapter categoryTopicAdapter = new UnitAdapter(SubjectDetailsActivity.this);
        // Overrides onLayoutChildren so the animation starts only after children exist and the
        // list has a measured width; initSpruce reads that width for its slide offset.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                initSpruce();
            }
        };
        rvTopics.setAdapter(categoryTopicAdapter);
        rvTopics.setLayoutManager(layoutManager);
        rvTopics.setNestedScrollingEnabled(false);
        subjectImage=findViewById(R.id.subject_image);
        tvUnits=findViewById(R.id.units);
        tvSubject=findViewById(R.id.action_header);
        // Defaults to 0 when the extra is absent; 0 and any value outside 1 to 7 match no branch,
        // so the layout's own title, count and image stay. For example, pos 3 shows "ENGLISH",
        // "125 TOPICS" and the books icon.
        int pos=getIntent().getIntExtra("pos",0);
        if (pos==1){
            tvSubject.setText("SCIENCE");
            tvUnits.setText("800 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.flask));

        }
        else if(pos==2){
            tvSubject.setText("SOCIAL STUDIES");
            tvUnits.setText("752 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.planet_earth));

        }
        else if(pos==3){
            tvSubject.setText("ENGLISH");
            tvUnits.setText("125 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.books));
        }
        else if(pos==4){
            tvSubject.setText("NEET");
            tvUnits.setText("600 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.cardiogram));
        }
        else if(pos==5){
            tvSubject.setText("IIT / JEE");
            tvUnits.setText("744 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.engineer));
        }
        else if(pos==6){
            tvSubject.setText("COMPETITIVE");
            tvUnits.setText("1000 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.trophy));
        }
        else if(pos==7){
            tvSubject.setText("PREVIOUS YEAR");
            tvUnits.setText("950 TOPICS");
            subjectImage.setImageDrawable(ContextCompat.getDrawable(SubjectDetailsActivity.this,R.drawable.contract));
        }

    }
    /**
     * Staggers the children 100 ms apart in DefaultSort order. Each one runs an 800 ms shrink
     * animation alongside an 800 ms slide of the whole list along X from minus its width to 0. For
     * a list 1080 px wide, that slide starts at -1080 px and ends at 0.
     */
    private void initSpruce() {

        Spruce.SpruceBuilder spruceBuilder = new Spruce.SpruceBuilder(rvTopics)
                .sortWith(new DefaultSort(100L))

                .animateWith(
                        DefaultAnimations.shrinkAnimator(rvTopics, 800L),
                        ObjectAnimator.ofFloat(rvTopics, "translationX", -rvTopics.getWidth(), 0f).setDuration(800L)

                );
        spruceBuilder.start();
    }

}

/*
 * Hosts one of four selection screens (course, class, division or student list), chosen by the
 * "from" intent extra. Ids and id lists from the intent are kept in public fields. On recreation,
 * the fragment already in the container and the saved toolbar title are reused instead of adding a
 * new fragment. The toolbar's filter text forwards each click to the current fragment's
 * onSelectAll.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.SelectClassFragment;
import cyvarex.akiraplc.com.smartschool.fragments.SelectCourseFragment;
import cyvarex.akiraplc.com.smartschool.fragments.SelectDivisionFragment;
import cyvarex.akiraplc.com.smartschool.fragments.StudentListFragment;

public class SelectCourseClassDivisionActivity extends AppCompatActivity implements SelectClassFragment.OnFragmentInteractionListener,
        SelectCourseFragment.OnFragmentInteractionListener, SelectDivisionFragment.OnFragmentInteractionListener,
        StudentListFragment.OnFragmentInteractionListener, View.OnClickListener {
    private FrameLayout frameLayout;
    public Toolbar toolbar;
    private GilroyTextViewMedium toolbarTitle;
    public GilroyTextViewMedium tvFilter;

    /**
     * These start empty and are replaced only by non-empty intent lists, so they are never null.
     */
    public ArrayList<Integer> courseIdList = new ArrayList<>();
    public ArrayList<Integer> classIdList = new ArrayList<>();
    public ArrayList<Integer> dividionIdList = new ArrayList<>();


    /**
     * Filled from the "courseID" and "divisionID" extras on every route.
     */
    public String id;
    public String divID;
    private Fragment currentFragment;

    /**
     * Set only on the "students" route. classId reuses the "courseID" extra.
     */
    public String standardId;
    public String divisionId;
    public String classId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course_class_division);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.action_header);
        tvFilter = findViewById(R.id.tv_filter);
        frameLayout = findViewById(R.id.container_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After recreation the fragment manager has already restored the fragment, so
        // currentFragment is taken from the container. A non-null value stops setUpUI from
        // stacking a second fragment on top.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(frameLayout.getId());
            CharSequence savedTitle = savedInstanceState.getCharSequence("toolbarTitle");
            if (savedTitle != null) {
                toolbarTitle.setText(savedTitle);
            }
        }

        // This has to run after the restoration check above, because setUpUI relies on
        // currentFragment being set.
        setUpUI();

        tvFilter.setOnClickListener(this);
    }


    private void setUpUI() {
        Intent intent = getIntent();
        if (intent != null) {

            String from = intent.getStringExtra("from");
            id = intent.getStringExtra("courseID");
            divID = intent.getStringExtra("divisionID");
            // A list extra replaces the default only when it is present and has at least one
            // element.
            if (intent.getIntegerArrayListExtra("c_id") != null && intent.getIntegerArrayListExtra("c_id").size() > 0) {
                courseIdList = intent.getIntegerArrayListExtra("c_id");
            }
            if (intent.getIntegerArrayListExtra("cl_id") != null && intent.getIntegerArrayListExtra("cl_id").size() > 0) {
                classIdList = intent.getIntegerArrayListExtra("cl_id");
            }
            if (intent.getIntegerArrayListExtra("d_id") != null && intent.getIntegerArrayListExtra("d_id").size() > 0) {
                dividionIdList = intent.getIntegerArrayListExtra("d_id");
            }

            // A null or unrecognised "from" value shows no fragment.
            if (from != null && currentFragment == null) {
                if (from.equalsIgnoreCase("course")) {
                    showFragment(FragmentEnum.COURSE);
                } else if (from.equalsIgnoreCase("class")) {
                    showFragment(FragmentEnum.CLASS);
                } else if (from.equalsIgnoreCase("division")) {
                    showFragment(FragmentEnum.DIVISION);
                } else if (from.equalsIgnoreCase("students")) {
                    standardId = intent.getStringExtra("stdID");
                    divisionId = intent.getStringExtra("divID");
                    classId = intent.getStringExtra("courseID");

                    showFragment(FragmentEnum.STUDENTLIST);
                }
            }

        }
    }


    /**
     * Uses add, not replace, and points currentFragment at the newly added fragment. The COURSE
     * case leaves the toolbar title as the layout sets it, while the other cases set their own
     * title.
     */
    public void showFragment(FragmentEnum fragmentEnum) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentEnum) {

            case COURSE:
                SelectCourseFragment mSelectCourseFragment = new SelectCourseFragment();
                // These tags are labels only; the shown code never looks them up.
                transaction.add(frameLayout.getId(), mSelectCourseFragment, "Dashboard Fragment");
                currentFragment = mSelectCourseFragment;
                transaction.commit();
                break;

            case CLASS:
                toolbarTitle.setText("Select Class");
                SelectClassFragment mSelectClassFragment = new SelectClassFragment();
                transaction.add(frameLayout.getId(), mSelectClassFragment, "messagemain Fragment");
                currentFragment = mSelectClassFragment;
                transaction.commit();
                break;
            case DIVISION:
                toolbarTitle.setText("Select Division");
                SelectDivisionFragment mSelectDivisionFragment = new SelectDivisionFragment();
                transaction.add(frameLayout.getId(), mSelectDivisionFragment, "todo Fragment");
                currentFragment = mSelectDivisionFragment;
                transaction.commit();
                break;
            case STUDENTLIST:
                toolbarTitle.setText("Select Students");
                StudentListFragment mStudentListFragment = new StudentListFragment();
                transaction.add(frameLayout.getId(), mStudentListFragment, "todo Fragment");
                currentFragment = mStudentListFragment;
                transaction.commit();
                break;
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the title after recreation, because on that path the title
        // is not set again.
        outState.putCharSequence("toolbarTitle", toolbarTitle.getText());
    }


    @Override
    public void onClick(View v) {
        // Only tvFilter is registered with this listener. The click goes to whichever selection
        // fragment is current, and nothing happens when currentFragment is null.
        if (currentFragment instanceof SelectCourseFragment) {
            ((SelectCourseFragment) currentFragment).onSelectAll();
        }
        if (currentFragment instanceof SelectClassFragment) {
            ((SelectClassFragment) currentFragment).onSelectAll();
        }
        if (currentFragment instanceof SelectDivisionFragment) {
            ((SelectDivisionFragment) currentFragment).onSelectAll();
        }
        if (currentFragment instanceof StudentListFragment) {
            ((StudentListFragment) currentFragment).onSelectAll();
        }

    }
}

/*
 * Hosts the attendance screens in one container and picks the first screen from the "atnd_nav"
 * intent extra. onCreate sets the back arrow to finish the activity and, only on a fresh start,
 * passes the choice to showFragment, which builds the matching fragment and commits it into the
 * container. The activity is also the interaction listener that the summary and status fragments
 * call back into.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.AttendanceStatusFragment;
import cyvarex.akiraplc.com.smartschool.fragments.AttendanceSummaryFragment;
import cyvarex.akiraplc.com.smartschool.fragments.LeaveApplyFragment;

public class AttendanceMainActivity extends AppCompatActivity implements AttendanceSummaryFragment.OnFragmentInteractionListener
, AttendanceStatusFragment.OnFragmentInteractionListener{

    /**
     * Frame that every fragment from showFragment is added into; its view id is the transaction
     * target.
     */
    private FrameLayout condainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        condainer = (FrameLayout) findViewById(R.id.condainer);

        String intentData = getIntent().getStringExtra("atnd_nav");
        // Skipping this on recreation matters because the fragment manager restores fragments that
        // were already added, so adding again would stack a second copy. A null extra shows
        // nothing.
        if(intentData != null && savedInstanceState == null){
            // "summary" in any letter case picks the summary screen; every other non-null value,
            // e.g. "apply", falls through to the leave application screen.
            if(intentData.equalsIgnoreCase("summary")){
                showFragment(FragmentEnum.ATTENDANCE_SUMMARY);
            } else {
                showFragment(FragmentEnum.ATTENDANCE_APPLY);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Uses add rather than replace, so each call layers a new fragment over whatever the container
     * already holds; the tags allow a later lookup by tag. The status case is only reached through
     * direct calls to this public method.
     */
    public void showFragment(FragmentEnum fragmentEnum){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentEnum){
            case ATTENDANCE_APPLY:
                LeaveApplyFragment leaveApplyFragment = new LeaveApplyFragment();
                transaction.add(condainer.getId(), leaveApplyFragment, "apply Fragment");
                transaction.commit();
                break;
            case ATTENDANCE_SUMMARY:
                AttendanceSummaryFragment summaryFragment = new AttendanceSummaryFragment();
                transaction.add(condainer.getId(), summaryFragment, "summary Fragment");
                transaction.commit();
                break;
            case ATTENDANCE_STATUS:
                AttendanceStatusFragment statusFragment = new AttendanceStatusFragment();
                transaction.add(condainer.getId(), statusFragment, "status Fragment");
                transaction.commit();
                break;
        }
    }
}

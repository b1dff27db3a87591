/*
 * Screen for adding a lesson plan that shows a date heading taken from a serialized calendar model
 * in the launching intent, and whose toolbar close icon ends the screen.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.model.CalendarModel;

public class AddLessonPlannerActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_planner);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GilroySemiBoldTextView tvDate = (GilroySemiBoldTextView)findViewById(R.id.tv_date);
        // The heading is built as "day, dateNo month year". A missing or wrongly typed
        // "calendar_model" extra raises an exception that is caught and printed, which leaves the
        // date view unset.
        try {
            CalendarModel calendarModel = (CalendarModel) getIntent().getSerializableExtra("calendar_model");
            tvDate.setText(calendarModel.getDay() + ", " + calendarModel.getDateNo() + " " + calendarModel.getMonth() + " " + calendarModel.getYear());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

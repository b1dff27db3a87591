/*
 * Shows a fixed list of students in a vertical RecyclerView below a toolbar whose back arrow
 * finishes the activity and whose notification area is hidden. The list's content comes entirely
 * from TeacherStudentListAdapter, which is built from the context alone with no data passed in.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.TeacherStudentListAdapter;

public class TeacherStudentsListActivity extends AppCompatActivity {
    private FrameLayout notifications;
    private RecyclerView rvStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_students_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notifications = toolbar.findViewById(R.id.notification);
        notifications.setVisibility(View.GONE);
        init();
    }

    private void init() {
        rvStudents = findViewById(R.id.rv_students);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvStudents.setLayoutManager(linearLayoutManager);
        // The adapter is created with only the context, so this screen supplies no student data of
        // its own.
        TeacherStudentListAdapter teacherStudentsListActivity = new TeacherStudentListAdapter(this);
        rvStudents.setAdapter(teacherStudentsListActivity);
    }
}

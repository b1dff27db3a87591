// The teacher's and admin's academic screen after the class is chosen: exam and class-test tabs.
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.fragments.ExamFragment;

/**
 * Shown for FragmentEnum.TEACHERS_ACADEMIC_TAB. Each tab holds an ExamFragment to pick the term and
 * subject: "exam" for the exams' marks, "classtest" for the class tests' (the mode ExamFragment
 * hands on to SelectStudentFragment). The Exams tab is open first.
 */
public class TeacherAcademicTabFragment extends Fragment implements View.OnClickListener {
    private View rlExam, rlClassTest, exam, classTest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academic_main, container, false);
        rlExam = view.findViewById(R.id.rl_academic);
        rlClassTest = view.findViewById(R.id.rl_classtest);
        exam = view.findViewById(R.id.academic);
        classTest = view.findViewById(R.id.classtest);
        rlExam.setOnClickListener(this);
        rlClassTest.setOnClickListener(this);
        showTab(true);
        return view;
    }

    @Override
    public void onClick(View view) {
        showTab(view == rlExam);
    }

    private void showTab(boolean isExam) {
        exam.setVisibility(isExam ? View.VISIBLE : View.INVISIBLE);
        classTest.setVisibility(isExam ? View.INVISIBLE : View.VISIBLE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.condainer, ExamFragment.newInstance(isExam ? "exam" : "classtest", null)).commit();
    }
}

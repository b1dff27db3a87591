/*
 * Presents a three-tab timetable screen for the admin area, with students, teachers and classroom
 * tabs. Tapping a header row colours its label with the primary colour, greys the other two and
 * shows only that tab's indicator view. onCreateView must look up every view before it registers
 * the click listeners and calls students(), because the tab helpers dereference those fields. The
 * students and teachers tabs replace the child fragment in the condainer layout with a new
 * MyClassFragment or TeacherListFragment, while the classroom tab changes only the header. When
 * destroyed, the fragment asks the host activity to re-check its fragments.
 */
package cyvarex.akiraplc.com.smartschool.fragments.admin;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.MyClassFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AdminTimetableMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdminTimetableMainFragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The three tappable header rows. onClick tells the tabs apart by comparing the clicked view's
     * reference against these fields.
     */
    private RelativeLayout rlTeachers,rlClassroom,rlStudents;
    /**
     * The indicator views, one under each tab. After any tab helper runs, exactly one is VISIBLE
     * and the other two are INVISIBLE, so they keep their layout space and the header does not
     * shift.
     */
    private View student,teacher,classroom;
    /**
     * Tab labels that are recoloured on each selection: colorPrimary for the chosen tab and
     * colorMessageHeader for the rest.
     */
    private GilroyTextViewMedium tvClassroom,tvStudent,tvTeacher;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * The framework re-creates fragments through this no-argument constructor after process death
     * or a configuration change, so any state must travel in the arguments Bundle.
     */
    public AdminTimetableMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdminTimetableMainFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static AdminTimetableMainFragment newInstance(String param1, String param2) {
        // The parameters go into the arguments Bundle rather than fields, so they survive when the
        // framework re-creates the fragment.
        AdminTimetableMainFragment fragment = new AdminTimetableMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v= inflater.inflate(R.layout.fragment_admin_timetable_main, container, false);
        rlTeachers = (RelativeLayout) v.findViewById(R.id.rl_teacher);
        rlClassroom = (RelativeLayout) v.findViewById(R.id.rl_classroom);
        rlStudents = (RelativeLayout) v.findViewById(R.id.rl_student);

        tvClassroom = (GilroyTextViewMedium) v.findViewById(R.id.tv_classroom);
        tvStudent = (GilroyTextViewMedium) v.findViewById(R.id.tv_student);
        tvTeacher = (GilroyTextViewMedium) v.findViewById(R.id.tv_teacher);

        student = v.findViewById(R.id.student);
        teacher = v.findViewById(R.id.teacher);
        classroom = v.findViewById(R.id.classroom);



        rlTeachers.setOnClickListener(this);
        rlStudents.setOnClickListener(this);
        rlClassroom.setOnClickListener(this);

        // Selects the students tab by default, so the header and the container agree on first
        // display. Because this runs on every view creation, each re-creation also commits a new
        // MyClassFragment.
        students();
        return v;
    }

    public void onButtonPressed(Uri uri) {
    }



    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() may be null or not a HomeActivity at this point. Any resulting exception
        // is printed and swallowed, so destruction still completes.
        try{
            ((HomeActivity)getActivity()).checkFragments();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Reference equality is enough here, because the listener is registered only on these
        // three rows.
        if(view==rlTeachers){
            teacher();

        }else if(view==rlClassroom){
            classroom();
        }else if(view==rlStudents){
            students();
        }
    }

    private void students() {
        tvTeacher.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvStudent.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tvClassroom.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        student.setVisibility(View.VISIBLE);
        teacher.setVisibility(View.INVISIBLE);
        classroom.setVisibility(View.INVISIBLE);

        MyClassFragment myClassFragment = new MyClassFragment();
        // replace removes whatever child currently sits in the container before adding the new
        // one. The commit is scheduled, not run immediately.
        getChildFragmentManager().beginTransaction().replace(R.id.condainer,myClassFragment).commit();

    }

    private void teacher() {
        tvTeacher.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tvStudent.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvClassroom.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        student.setVisibility(View.INVISIBLE);
        teacher.setVisibility(View.VISIBLE);
        classroom.setVisibility(View.INVISIBLE);

        TeacherListFragment teacherListFragment = new TeacherListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer,teacherListFragment).commit();

    }

    /**
     * Updates only the labels and indicators. The container keeps whichever child fragment the
     * previous tab committed.
     */
    private void classroom() {
        tvTeacher.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvStudent.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvClassroom.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));

        student.setVisibility(View.INVISIBLE);
        teacher.setVisibility(View.INVISIBLE);
        classroom.setVisibility(View.VISIBLE);

    }
}

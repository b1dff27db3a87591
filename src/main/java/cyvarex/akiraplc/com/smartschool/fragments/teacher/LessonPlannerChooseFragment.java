/*
 * Builds a teacher screen with three spinners for class, division and subject, and hands control
 * back to the hosting HomeActivity when the search button is pressed. onCreateView fills three
 * string lists owned by the fragment. Each spinner gets its own inner adapter, which draws its
 * rows by reading the matching outer list, so the lists and the adapters share state. A search
 * click asks HomeActivity to show the lesson planner fragment, and onDestroy asks it to re-check
 * its fragments. The spinner selections are not read anywhere in this code.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;

/**
 * The only view registered with this listener is the search button, so onClick only ever sees that
 * view.
 */
public class LessonPlannerChooseFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Spinner spnClasses;
    private Spinner spnDivisions;
    private GilroyButtonBold btSearch;
    private GilroyTextViewMedium tvDivisionError;
    /**
     * These lists hold the spinner labels. Index 0 of each list is a prompt entry such as "SELECT
     * CLASS", which the spinner shows first because it selects position 0 by default.
     */
    private ArrayList<String> classRoom = new ArrayList<>();
    private ArrayList<String> divisions = new ArrayList<>();
    private ArrayList<String> subject = new ArrayList<>();
    private Spinner spnSubject;

    public LessonPlannerChooseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LessonPlannerChooseFragment.
     */
    public static LessonPlannerChooseFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than into fields, so the framework can
        // restore them when it recreates the fragment through the empty constructor.
        LessonPlannerChooseFragment fragment = new LessonPlannerChooseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lesson_planner_choose, container, false);
        // Each view is cast to the type expected in fragment_lesson_planner_choose, so a different
        // widget type in the layout would throw ClassCastException here.
        spnClasses = (Spinner) view.findViewById(R.id.classroom);
        spnDivisions = (Spinner) view.findViewById(R.id.division);
        spnSubject = (Spinner) view.findViewById(R.id.subject);
        btSearch = (GilroyButtonBold) view.findViewById(R.id.search);
        tvDivisionError = (GilroyTextViewMedium) view.findViewById(R.id.error_message);

        btSearch.setOnClickListener(this);

        // Order matters because the adapters look up rows by position: position 1 shows CLASS 1,
        // position 2 shows CLASS 2, and so on.
        classRoom.add("SELECT CLASS");
        classRoom.add("CLASS 1");
        classRoom.add("CLASS 2");
        classRoom.add("CLASS 3");
        classRoom.add("CLASS 4");

        divisions.add("SELECT DIVISION");
        divisions.add("ALL DIVISION");
        divisions.add("DIV A");
        divisions.add("DIV B");
        divisions.add("DIV C");
        divisions.add("DIV D");

        subject.add("SELECT SUBJECT");
        subject.add("ENGLISH");
        subject.add("MALAYALAM");
        subject.add("MATHS");
        subject.add("SOCIAL STUDIES");
        subject.add("BIOLOGY");
        subject.add("CHEMISTRY");


        // classRoom is passed to MyAdapter as its backing data, which sets the row count, and
        // MyAdapter also reads classRoom directly for each label. Both must be the same list for
        // positions to line up.
        spnClasses.setAdapter(new MyAdapter(getActivity(), R.layout.spinner_item_class, classRoom));
        spnClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnDivisions.setAdapter(new MyDivisionAdapter(getActivity(), R.layout.spinner_item_class, divisions));
        spnDivisions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The subject spinner gets an adapter but no selection listener.
        spnSubject.setAdapter(new MySubjectAdapter(getActivity(), R.layout.spinner_item_class, subject));
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // The click source is matched by identity against the stored button. The cast assumes the
        // host activity is HomeActivity, and any other host throws ClassCastException.
        if(view == btSearch){
            ((HomeActivity)getActivity()).showFragment(FragmentEnum.LESSON_PLANNER);
        }
    }

    public void onButtonPressed(Uri uri) {
    }


    /**
     * The closed spinner and its dropdown rows are drawn with the same spinner_item_class layout,
     * because both getView and getDropDownView route to getCustomView.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, ArrayList<String> data) {
            super(context, textViewResourceId, data);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Passing parent
            // with attachToRoot false gives the row its layout params while leaving the spinner to
            // add the row itself.
            View row = LessonPlannerChooseFragment.this.getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin weekDay = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            row.findViewById(R.id.view);
            // The label comes from the outer classRoom list at the same position, so position 0
            // shows "SELECT CLASS".
            weekDay.setText(classRoom.get(position));
            return row;
        }
    }

    /**
     * Same pattern as MyAdapter, but the labels come from divisions, so position 1 shows "ALL
     * DIVISION".
     */
    public class MyDivisionAdapter extends ArrayAdapter<String> {
        public MyDivisionAdapter(Context context, int textViewResourceId, ArrayList<String> data) {
            super(context, textViewResourceId, data);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View row = LessonPlannerChooseFragment.this.getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin weekDay = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            weekDay.setText(divisions.get(position));
            return row;
        }
    }

    /**
     * Same pattern again over subject, so position 3 shows "MATHS".
     */
    public class MySubjectAdapter extends ArrayAdapter<String> {
        public MySubjectAdapter(Context context, int textViewResourceId, ArrayList<String> data) {
            super(context, textViewResourceId, data);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View row = LessonPlannerChooseFragment.this.getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin weekDay = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            weekDay.setText(subject.get(position));
            return row;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() may be null after detach, or the host may not be a HomeActivity. Either
        // failure is caught and printed, so destruction still completes.
        try{
            ((HomeActivity)getActivity()).checkFragments();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

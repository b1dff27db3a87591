/*
 * Shows one student's marks: the name, a total, and a list of marks per item, taken from whichever
 * data object was passed to a newInstance overload. The data travels through static fields rather
 * than fragment arguments, so the latest newInstance call with data decides what any instance
 * shows when init runs. onCreateView also makes a notification view in the host toolbar visible.
 * onDetach then leaves it visible for admins and hides it for other user types.
 * onPrepareOptionsMenu hides the edit menu item for teachers.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.AdminClassTestMarkItemAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.AdminMarkItemsAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.ClassMarkItemAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.MarkItemsAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminClassDataList;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminExamDetailList;
import cyvarex.akiraplc.com.smartschool.model.academic.AttendeesClassTest;
import cyvarex.akiraplc.com.smartschool.model.academic.ExamAttendenceData;
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamDataList;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class ViewStudentMarkDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These five static fields are shared by every instance of this fragment, not held per
     * instance.
     */
    private static AdminExamDetailList adminexamData;
    private static AdminClassDataList adminClassData;
    private static AttendeesClassTest empClassData;
    private static ExamAttendenceData empAttendenceData;
    private static FacultyExamDataList facultyExamData;
    private String mParam1;
    private String mParam2;
    private GilroyTextViewMedium tvName;
    private GilroyTextViewBold tvTotalmark, tvGrade;
    private GilroyTextviewThin tvError;
    private RecyclerView rvMarks;
    public FrameLayout notifications;

    /**
     * Resets all five fields, so after a newInstance call with data exactly one of them is set.
     */
    private static void clearData() {
        adminexamData = null;
        adminClassData = null;
        empClassData = null;
        empAttendenceData = null;
        facultyExamData = null;
    }

    /**
     * A null argument skips clearData, so data from an earlier call stays in the fields and is
     * shown.
     */
    public static ViewStudentMarkDetailFragment newInstance(AdminExamDetailList AdminexamData) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        if (AdminexamData != null) {
            clearData();
            adminexamData = AdminexamData;
        }
        return fragment;
    }
    public static ViewStudentMarkDetailFragment newInstance(ExamAttendenceData empAttendenceData) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        if (empAttendenceData != null) {
            clearData();
            ViewStudentMarkDetailFragment.empAttendenceData = empAttendenceData;
        }
        return fragment;
    }
    public static ViewStudentMarkDetailFragment newInstance(AdminClassDataList AdminClassData) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        if (AdminClassData != null) {
            clearData();
            adminClassData = AdminClassData;
        }
        return fragment;
    }


    public static ViewStudentMarkDetailFragment newInstance(AttendeesClassTest ClassData) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        if (ClassData != null) {
            clearData();
            empClassData = ClassData;
        }
        return fragment;
    }

    public static ViewStudentMarkDetailFragment newInstance(FacultyExamDataList FacultyExamData) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        if (FacultyExamData != null) {
            clearData();
            facultyExamData = FacultyExamData;
        }
        return fragment;
    }

    /**
     * Sets only arguments and leaves the static data fields untouched, so whatever an earlier
     * overload stored is still shown.
     */
    public static ViewStudentMarkDetailFragment newInstance(String param1, String param2) {
        ViewStudentMarkDetailFragment fragment = new ViewStudentMarkDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewStudentMarkDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Without this call the fragment's onPrepareOptionsMenu would not be invoked.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem notification = menu.findItem(R.id.menu_edit);
        // Only teachers lose the edit item; for other user types the item keeps whatever
        // visibility the menu already gave it.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            notification.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_student_mark_detail, container, false);
        init(view);
        // The toolbar belongs to the host activity, not to this fragment's layout, so it is looked
        // up through getActivity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        notifications = toolbar.findViewById(R.id.notification);
        notifications.setVisibility(View.VISIBLE);
        // init may already have set an adapter; the layout manager is attached afterwards.
        rvMarks.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    private void init(View view) {
        tvName = view.findViewById(R.id.tv_name);
        tvTotalmark = view.findViewById(R.id.tv_total_mark);
        tvGrade = view.findViewById(R.id.tv_grade);
        rvMarks = view.findViewById(R.id.rv_results_details);
        tvError = view.findViewById(R.id.tv_error);
        // The blocks run in order and each sets the name and its own adapter. A newInstance
        // overload that gets data clears the other static fields, so only that data is shown.
        if (adminexamData != null) {
            // A null name or mark leaves the text as the layout defines it, rather than showing
            // "null".
            if (adminexamData.getName() != null) {
                tvName.setText(adminexamData.getName());
            }
            if (adminexamData.getMarkObtained() != null) {
                tvTotalmark.setText(adminexamData.getMarkObtained().toString());
            }

            // Both listener methods are empty, so taps on mark rows and empty-state changes cause
            // no action.
            AdminMarkItemsAdapter adminMarkItemsAdapter = new AdminMarkItemsAdapter(getActivity(), adminexamData, new RecyclerViewAdapterListener() {
                @Override
                public void emptyView(boolean isEmpty) {

                }

                @Override
                public void onItemClick(View view, int position, Object object) {

                }
            });
            rvMarks.setAdapter(adminMarkItemsAdapter);
        }

        // Follows the same pattern as the admin exam block but uses MarkItemsAdapter.
        if (facultyExamData != null) {
            if (facultyExamData.getName() != null) {
                tvName.setText(facultyExamData.getName());
            }
            if (facultyExamData.getMarkObtained() != null) {
                tvTotalmark.setText(facultyExamData.getMarkObtained().toString());
            }

            MarkItemsAdapter markItemsAdapter = new MarkItemsAdapter(getActivity(), facultyExamData, new RecyclerViewAdapterListener() {
                @Override
                public void emptyView(boolean isEmpty) {

                }

                @Override
                public void onItemClick(View view, int position, Object object) {

                }
            });
            rvMarks.setAdapter(markItemsAdapter);
        }

        // Exam attendance data is one flat row: its name and total show, with no item list.
        if (empAttendenceData != null) {
            if (empAttendenceData.getName() != null) {
                tvName.setText(empAttendenceData.getName());
            }
            // This block reads getTotal rather than getMarkObtained, which the exam blocks use.
            if (empAttendenceData.getTotal() != null) {
                tvTotalmark.setText(empAttendenceData.getTotal().toString());
            }
        }

        if (adminClassData != null) {
            if (adminClassData.getName() != null) {
                tvName.setText(adminClassData.getName());
            }
            // Class tests show no total, so any text left from the layout or an earlier block is
            // cleared.
            tvTotalmark.setText("");

            AdminClassTestMarkItemAdapter adminClassTestMarkItemAdapterItemsAdapter = new AdminClassTestMarkItemAdapter(getActivity(), adminClassData, new RecyclerViewAdapterListener() {
                @Override
                public void emptyView(boolean isEmpty) {

                }

                @Override
                public void onItemClick(View view, int position, Object object) {

                }
            });
            rvMarks.setAdapter(adminClassTestMarkItemAdapterItemsAdapter);
        }

        // The employee-side class test view uses ClassMarkItemAdapter and, like the admin class
        // block, shows no total.
        if (empClassData != null) {
            if (empClassData.getName() != null) {
                tvName.setText(empClassData.getName());
            }
            tvTotalmark.setText("");
            ClassMarkItemAdapter empClassTestMarkItemAdapterItemsAdapter = new ClassMarkItemAdapter(getActivity(), empClassData, new RecyclerViewAdapterListener() {
                @Override
                public void emptyView(boolean isEmpty) {

                }

                @Override
                public void onItemClick(View view, int position, Object object) {

                }
            });
            rvMarks.setAdapter(empClassTestMarkItemAdapterItemsAdapter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the VISIBLE set in onCreateView for everyone except admins, who keep the
        // notification view after this screen closes.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            notifications = toolbar.findViewById(R.id.notification);
            notifications.setVisibility(View.VISIBLE);
        } else {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            notifications = toolbar.findViewById(R.id.notification);
            notifications.setVisibility(View.GONE);
        }
    }

    public void onButtonPressed(Uri uri) {
    }
}

/*
 * Lets the user pick students from one division and sends their names and ids to
 * ComposeMessagesActivity. When the view is created, it reads standardId and divisionId from the
 * host SelectCourseClassDivisionActivity, posts them to the server and fills a RecyclerView. The
 * adapter receives this fragment along with the shared result list. Selection state is kept on
 * each result item, and checkUpdateButton, onSelectAll and onClick all read it from that list. The
 * OK button stays dimmed and disabled until some item is selected, and pressing it starts the
 * compose screen and closes the host.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.ComposeMessagesActivity;
import cyvarex.akiraplc.com.smartschool.activities.SelectCourseClassDivisionActivity;
import cyvarex.akiraplc.com.smartschool.adapter.SelectStudentListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentList;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentResult;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class StudentListFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private SelectStudentListAdapter selectStudentListAdapter;
    /**
     * Shared with the adapter; each item's isSelected flag is the only record of which students
     * are chosen.
     */
    public List<ComposeStudentResult> composeStudentResultList = new ArrayList<>();
    private ProgressBar progressBar;
    private ApiCalls apiCalls;
    private GilroyButtonBold btnOK;
    private GilroyTextViewRegular tvNoData;
    /**
     * This is the host activity's own filter view. Its text, "Select All" or "Clear All", also
     * serves as the toggle state that onSelectAll reads.
     */
    public GilroyTextViewMedium tvFilter;
    private SelectCourseClassDivisionActivity parentActivity;
    /**
     * Matching lists filled only in onClick: the name and id at the same index belong to the same
     * student.
     */
    private List<String> selectedStudentList = new ArrayList<>();
    private List<Integer> selectedStudentId = new ArrayList<>();

    public StudentListFragment() {
        // Required empty public constructor
    }

    public static StudentListFragment newInstance(String param1, String param2) {
        StudentListFragment fragment = new StudentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_student_list, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progress);
        tvNoData = rootView.findViewById(R.id.txt_no_data_select_student);
        btnOK = rootView.findViewById(R.id.ok);

        // The host must be a SelectCourseClassDivisionActivity or this cast throws. It has to be
        // assigned before loadStudents, which reads the host's ids.
        parentActivity = (SelectCourseClassDivisionActivity) getActivity();
        tvFilter = parentActivity.tvFilter;

        apiCalls = new ApiCalls();
        // OK starts dimmed and disabled, matching the state where no student is selected.
        btnOK.setAlpha(0.3f);
        btnOK.setEnabled(false);

        loadStudents();
        btnOK.setOnClickListener(this);

        return rootView;
    }

    /**
     * Sends {"params": {"standard_id": n, "division_id": n}} as integers. A null or non-numeric id
     * makes Integer.parseInt throw, and the catch below shows the error text.
     */
    private void loadStudents() {
        progressBar.setVisibility(View.VISIBLE);

        try {
            String URL = Utils.getDefaults("base_url", getActivity()) + "mobile/message/dataset/getStudentListByDivision";
            JSONObject jsonBody = new JSONObject();
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("standard_id", Integer.parseInt(parentActivity.standardId));
            jsonParams.put("division_id", Integer.parseInt(parentActivity.divisionId));
            jsonBody.put("params", jsonParams);

            apiCalls.postStringRequestApi(getActivity(), URL, jsonBody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {

                    progressBar.setVisibility(View.GONE);
                    tvFilter.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ComposeStudentList studentList = gson.fromJson(result, ComposeStudentList.class);
                    if (studentList != null && studentList.getResult() != null) {
                        // Results are appended to whatever the list already holds, not swapped in.
                        composeStudentResultList.addAll(studentList.getResult());
                    }

                    if (studentList != null && composeStudentResultList!=null) {
                        composeStudentResultList.size();
                    }
                    // Gson returns null for an empty response, which shows the no-data text. A
                    // non-null model with no results still attaches an adapter over an empty list
                    // and leaves the no-data text hidden.
                    if (studentList != null) {
                        selectStudentListAdapter = new SelectStudentListAdapter(getActivity(), composeStudentResultList, StudentListFragment.this);
                        mLayoutManager = new LinearLayoutManager(getActivity());
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(selectStudentListAdapter);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT < 26) {
                        recyclerView.setNestedScrollingEnabled(false);
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.something_went_wrong);
                }
            });

        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(R.string.something_went_wrong);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StudentListFragment.OnFragmentInteractionListener) {
            mListener = (StudentListFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Scans every item and enables OK at full opacity if any is selected. Example: with 30
     * students and one of them ticked, OK is enabled; with none ticked, it goes back to 0.3 alpha
     * and is disabled.
     */
    public void checkUpdateButton() {
        boolean isenabled = false;
        for (int i=0; i<composeStudentResultList.size();i++) {
            if (composeStudentResultList.get(i).isSelected()) {
                isenabled =  true;
            }
        }
        if (!isenabled) {
            btnOK.setAlpha((float) 0.3);
            btnOK.setEnabled(false);
        }else {
            btnOK.setEnabled(true);
            btnOK.setAlpha(1);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void onSelectAll() {
        // If the label reads "Select All", every item is selected and the label becomes "Clear
        // All"; any other label clears every item and sets it back to "Select All".
        if (tvFilter.getText().toString().equalsIgnoreCase("Select All")) {
            btnOK.setEnabled(true);
            btnOK.setAlpha(1);
            tvFilter.setText("Clear All");
            for (int i=0; i<composeStudentResultList.size();i++) {
                composeStudentResultList.get(i).setSelected(true);
            }
        }else {
            btnOK.setAlpha((float) 0.3);
            btnOK.setEnabled(false);
            tvFilter.setText("Select All");

            for (int i = 0; i < composeStudentResultList.size(); i++) {
                composeStudentResultList.get(i).setSelected(false);
            }
        }
        // Before the list has loaded, only the item flags change. The adapter created later wraps
        // the same list, so it shows them.
        if(selectStudentListAdapter !=null){
            selectStudentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Walks the list in order and adds each selected student's name and id to the matching
        // lists.
        for (int i = 0; i<composeStudentResultList.size(); i++) {
            try {
                if (composeStudentResultList.get(i).isSelected()) {
                    selectedStudentList.add(composeStudentResultList.get(i).getName());
                    selectedStudentId.add(composeStudentResultList.get(i).getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Intent intent = new Intent(getActivity(), ComposeMessagesActivity.class);
        // The casts succeed because both fields are created as ArrayList instances.
        intent.putStringArrayListExtra("student_name", (ArrayList<String>) selectedStudentList);
        intent.putExtra("from", "Student list");
        intent.putExtra("std_id", parentActivity.standardId);
        intent.putExtra("div_id", parentActivity.divisionId);
        // The host's class id is sent as course_id; the standard and division ids go on as
        // strings.
        intent.putExtra("course_id",parentActivity.classId);
        intent.putIntegerArrayListExtra("student_id", (ArrayList<Integer>) selectedStudentId);
        startActivity(intent);
        // Finishing the host removes the selection screen from the back stack once the compose
        // screen opens.
        getActivity().finish();
    }
}

/*
 * Fetches the course list from the server, shows it with selectable entries inside a
 * SelectCourseClassDivisionActivity host, and returns the chosen names and ids to that activity's
 * caller. onCreateView binds the views, borrows the host's tvFilter label and starts loadCourse.
 * Its success callback fills courseDataList, builds the adapter, replaces the OK button's listener
 * and pre-marks the courses whose ids the host already holds. onSelectAll flips every entry
 * between selected and cleared based on the label's current text, so the label and the entries'
 * flags have to stay in step.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import cyvarex.akiraplc.com.smartschool.activities.SelectCourseClassDivisionActivity;
import cyvarex.akiraplc.com.smartschool.adapter.SelectCourseAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;
import cyvarex.akiraplc.com.smartschool.model.course.CourseModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class SelectCourseFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach from the host and cleared in onDetach, so it is null whenever the fragment
     * is not attached.
     */
    private OnFragmentInteractionListener mListener;

    private SelectCourseAdapter selectCourseAdapter;
    private ProgressBar progressBar;
    private ApiCalls apiCalls;
    private RecyclerView recyclerView;
    private GilroyTextViewRegular noDataTxt;
    private LinearLayoutManager mLayoutManager;
    /**
     * Not inflated from this fragment's layout: it is the host activity's own label object, so any
     * text or visibility set here shows in the host's view.
     */
    public GilroyTextViewMedium tvFilter;
    private GilroyButtonBold btnOK;

    /**
     * After a load that finds preselected ids, this field points at the host's own list rather
     * than a copy, so changes made through it reach the host.
     */
    public ArrayList<Integer> courseIdList = new ArrayList<>();

    /**
     * Backs the adapter; the selection flags live on these CourseData entries and are read by the
     * OK handler and onSelectAll. Each successful load appends to it with addAll rather than
     * replacing it.
     */
    private List<CourseData> courseDataList = new ArrayList<>();

    public SelectCourseFragment() {
    }

    /**
     * Packs the two strings into the arguments Bundle, which the framework keeps when it recreates
     * the fragment, unlike constructor fields.
     */
    public static SelectCourseFragment newInstance(String param1, String param2) {
        SelectCourseFragment fragment = new SelectCourseFragment();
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
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_select_course, container, false);

        progressBar = rootView.findViewById(R.id.progress);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        noDataTxt = rootView.findViewById(R.id.txt_no_data_select_course);
        btnOK = rootView.findViewById(R.id.search);
        // The cast requires the host to be a SelectCourseClassDivisionActivity; any other host
        // throws ClassCastException here.
        tvFilter = ((SelectCourseClassDivisionActivity)getActivity()).tvFilter;
        apiCalls = new ApiCalls();
        // The request is asynchronous, so the line below runs first and the success callback later
        // replaces that listener.
        loadCourse();

        // Until a load succeeds with data, taps on OK reach this class's empty onClick and do
        // nothing.
        btnOK.setOnClickListener(this);
        return rootView;
    }

    private void loadCourse(){
        // Every outcome path below hides this spinner again: success, failure and the outer catch.
        progressBar.setVisibility(View.VISIBLE);
        try {

            // The endpoint is the base URL stored in the app's saved defaults with the course-list
            // path appended.
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getCourseList";
            JSONObject obj = new JSONObject();
            // org.json removes a key whose value is null, so obj stays an empty object after this
            // call.
            obj.put("", null);

            apiCalls.postStringRequestApi(getActivity(), url, obj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {

                    // The label is shown before parsing, and each no-data or error branch below
                    // hides it again.
                    tvFilter.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        CourseModel courseModel = gson.fromJson(result, CourseModel.class);

                        // Three cases lead to the empty state: a null model (Gson returns null for
                        // an empty body), a null result, or an empty list.
                        if (courseModel != null){
                            if (courseModel.getResult() != null){
                                courseDataList.addAll(courseModel.getResult());
                                if (courseDataList.size() > 0){
                                    selectCourseAdapter = new SelectCourseAdapter(getActivity(), courseDataList);
                                    mLayoutManager = new LinearLayoutManager(getActivity());
                                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(selectCourseAdapter);
                                    btnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Builds the reply from the flags currently set on the
                                            // entries, whether they were set by the user, by
                                            // preselection or by onSelectAll.
                                            if (courseDataList.size() >= 1){
                                                ArrayList<String> select_courses = new ArrayList<>();
                                                ArrayList<Integer> courseid = new ArrayList<>();
                                                String course_id=null;
                                                // First pass: collects the name and id of each
                                                // flagged entry in list order. Any exception while
                                                // reading an entry skips that entry instead of
                                                // aborting the tap.
                                                for (int i = 0 ; i<=courseDataList.size() ;i++){
                                                    try {
                                                        if(courseDataList.get(i).isSelected()){
                                                            select_courses.add(courseDataList.get(i).getName());
                                                            courseid.add(courseDataList.get(i).getId());
                                                        }
                                                    }catch (Exception e){
                                                        continue;
                                                    }
                                                }

                                                // A second pass runs only when exactly one course is
                                                // flagged and stores that course's id as a string.
                                                // With zero or several flagged, course_id stays
                                                // null. For example, if ids 4 and 9 are flagged,
                                                // data holds two names, ids holds [4, 9] and no "id"
                                                // extra is sent.
                                                if (select_courses.size() == 1){
                                                    for (int i1 = 0 ; i1<=courseDataList.size() ;i1++){
                                                        try {
                                                            if(courseDataList.get(i1).isSelected()){
                                                                course_id = String.valueOf(courseDataList.get(i1).getId());
                                                            }
                                                        }catch (Exception e){
                                                            continue;
                                                        }
                                                    }
                                                }

                                                // Both branches return result code 1 and close the
                                                // host. They differ only in whether the
                                                // single-selection "id" extra is present.
                                                if (course_id == null) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", select_courses);
                                                    intent.putExtra("ids", courseid);
                                                    getActivity().setResult(1, intent);
                                                    getActivity().finish();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", select_courses);
                                                    intent.putExtra("id", course_id);
                                                    intent.putExtra("ids", courseid);
                                                    getActivity().setResult(1, intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    });
                                    // Preselection: for each id the host already holds, every
                                    // course with a matching id is flagged. The label is then set
                                    // to "Clear All" so that the next onSelectAll clears instead
                                    // of selecting. For example, with host ids [3] and courses 1
                                    // and 3, only course 3 starts checked.
                                    if (((SelectCourseClassDivisionActivity)getActivity()).courseIdList != null &&
                                    ((SelectCourseClassDivisionActivity)getActivity()).courseIdList.size() > 0){
                                        courseIdList = (((SelectCourseClassDivisionActivity)getActivity()).courseIdList);
                                        for (int i = 0; i < courseIdList.size(); i++){
                                            for (int j = 0; j < courseDataList.size(); j++){
                                                if (courseIdList.get(i) == courseDataList.get(j).getId()){
                                                    courseDataList.get(j).setSelected(true);
                                                    selectCourseAdapter.notifyDataSetChanged();
                                                    tvFilter.setText("Clear All");
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    noDataTxt.setVisibility(View.VISIBLE);
                                    tvFilter.setVisibility(View.GONE);
                                }
                            }else {
                                noDataTxt.setVisibility(View.VISIBLE);
                                tvFilter.setVisibility(View.GONE);
                            }
                        }else {
                            noDataTxt.setVisibility(View.VISIBLE);
                            tvFilter.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        noDataTxt.setVisibility(View.VISIBLE);
                        noDataTxt.setText(R.string.something_went_wrong);
                        tvFilter.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError result) {
                    // A network or HTTP error leaves the list empty and shows the error text. The
                    // spinner and label are hidden as on success.
                    noDataTxt.setVisibility(View.VISIBLE);
                    tvFilter.setVisibility(View.GONE);
                    noDataTxt.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.VISIBLE);
            noDataTxt.setText(R.string.something_went_wrong);
            tvFilter.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Uri to the host only while attached, because mListener is null outside
     * onAttach/onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attachment fail with a
        // RuntimeException naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads the shared label to decide the direction. "Select All" in any letter case flags every
     * course and changes the label to "Clear All". Any other text, including "Clear All", unflags
     * every course and changes the label to "Select All". Before the first successful load the
     * list is empty and the adapter null, so only the label changes.
     */
    public void onSelectAll(){
        try {
            if (tvFilter.getText().toString().equalsIgnoreCase("Select All")) {
                tvFilter.setText("Clear All");
                for (int i = 0; i < courseDataList.size(); i++){
                    courseDataList.get(i).setSelected(true);
                }
            } else {
                tvFilter.setText("Select All");
                for (int i = 0; i < courseDataList.size(); i++){
                    courseDataList.get(i).setSelected(false);
                }
            }
            if (selectCourseAdapter != null){
                selectCourseAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty handler installed on OK in onCreateView and replaced by the loader's own listener once
     * courses arrive.
     */
    @Override
    public void onClick(View v) {

    }
}

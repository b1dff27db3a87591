/*
 * Loads the classes of the course held by the parent SelectCourseClassDivisionActivity, lets the
 * user pick some from a list and returns the picks to the activity's caller. onCreateView takes
 * its own views and the activity's tvFilter, then calls loadClass. loadClass posts the course id
 * and, on success, parses the reply with Gson into classDataList, binds it to a SelectClassAdapter
 * and marks classes whose ids the activity already holds. The OK button is wired only after a
 * non-empty load; it gathers the selected names and ids into a result Intent with code 2 and
 * finishes the activity. onSelectAll flips every selection at once, keyed on the label tvFilter
 * currently shows. The host must be that activity and must implement
 * OnFragmentInteractionListener.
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
import cyvarex.akiraplc.com.smartschool.adapter.SelectClassAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.course.ClassData;
import cyvarex.akiraplc.com.smartschool.model.course.ClassModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SelectClassFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SelectClassFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectClassFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Ids of classes already chosen. When the activity's own list is non-empty, loadClass replaces
     * this with that list's reference, so the two then share one list.
     */
    public ArrayList<Integer> classIdList = new ArrayList<>();
    /**
     * Taken from the parent activity, not from this fragment's layout. Its text, "Select All" or
     * "Clear All", is the state onSelectAll toggles on.
     */
    public GilroyTextViewMedium tvFilter;
    private OnFragmentInteractionListener mListener;
    private GilroyButtonBold btnOk;
    private LinearLayoutManager mLayoutManager;
    private ApiCalls apiCalls;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SelectClassAdapter selectClassAdapter;
    private GilroyTextViewRegular tvNoData;
    /**
     * Backing list for the adapter. loadClass clears and refills it in place, so the OK handler
     * and onSelectAll read the current data.
     */
    private List<ClassData> classDataList = new ArrayList<>();
    private SelectCourseClassDivisionActivity parentActivity;
    private String mParam1;
    private String mParam2;

    public SelectClassFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SelectClassFragment.
     */
    public static SelectClassFragment newInstance(String param1, String param2) {
        SelectClassFragment fragment = new SelectClassFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_select_class, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvNoData = (GilroyTextViewRegular) view.findViewById(R.id.txt_no_data_select_class);
        apiCalls = new ApiCalls();
        // Both casts throw ClassCastException if the fragment is hosted by any other activity.
        // loadClass reads the course id through parentActivity.
        parentActivity = (SelectCourseClassDivisionActivity) getActivity();
        tvFilter = ((SelectCourseClassDivisionActivity) getActivity()).tvFilter;
        btnOk = (GilroyButtonBold) view.findViewById(R.id.search);
        // Runs on each view creation, so recreating the view issues a fresh request.
        loadClass();


        return view;
    }

    /**
     * Requests the classes for parentActivity.id. The progress bar stays visible until a callback
     * or the catch below hides it.
     */
    private void loadClass() {

        progressBar.setVisibility(View.VISIBLE);

        try {
            String course_id = parentActivity.id;
            String url = Utils.getDefaults("base_url", getActivity());
            // Appended to the stored base URL with no separator added in between.
            String json = "mobile/dataset/getStandardbyCourse";

            String finalUrl = url + json;

            // The request body takes the shape {"params":{"course_id":<id>}}.
            JSONObject objectMain = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("course_id", course_id);
            objectMain.put("params", jsonObject);

            apiCalls.postStringRequestApi(getActivity(), finalUrl, objectMain, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    // The filter label is revealed on any successful reply, even one that yields
                    // no classes.
                    tvFilter.setVisibility(View.VISIBLE);
                    try {
                        Gson gson = new Gson();
                        ClassModel classModel = gson.fromJson(result, ClassModel.class);
                        // Cleared before refilling so a repeated load does not duplicate entries.
                        // A null model, a null result or an empty result leaves the list empty and
                        // shows tvNoData.
                        classDataList.clear();
                        if (classModel != null) {
                            if (classModel.getResult() != null) {
                                classDataList.addAll(classModel.getResult());
                                if (classDataList.size() > 0) {
                                    selectClassAdapter = new SelectClassAdapter(getActivity(), classDataList);
                                    mLayoutManager = new LinearLayoutManager(getActivity());
                                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(selectClassAdapter);
                                    // OK gets its listener only here, after a non-empty load. Each
                                    // successful load sets a fresh listener over the same
                                    // classDataList.
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // OK acts whenever at least one class was loaded.
                                            // With a single class, its selection is returned too.
                                            if (classDataList.size() > 0) {
                                                ArrayList<String> datas = new ArrayList<>();
                                                ArrayList<Integer> datas1 = new ArrayList<>();
                                                String courseId = null;

                                                // Collects the names and standard ids of selected
                                                // classes in list order into two parallel lists. Any
                                                // exception inside a step is swallowed by the empty
                                                // catch.
                                                for (int i = 0; i <= classDataList.size(); i++) {
                                                    try {
                                                        if (classDataList.get(i).isSelected()) {
                                                            datas.add(classDataList.get(i).getName());
                                                            datas1.add(classDataList.get(i).getStandardId());
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }

                                                // a single selection is also returned as its own id
                                                if (datas.size() == 1) {
                                                    // Runs only when exactly one class is selected and
                                                    // copies that class's standard id as a string.
                                                    // Example: with three classes and only the second
                                                    // selected, courseId becomes its id; with none, or
                                                    // with two or more selected, courseId stays null.
                                                    for (int i = 0; i <= classDataList.size(); i++) {
                                                        try {
                                                            if (classDataList.get(i).isSelected()) {
                                                                courseId = String.valueOf(classDataList.get(i).getStandardId());
                                                            }
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                }

                                                // Both branches return result code 2 with "data"
                                                // (names) and "ids" (standard ids). Only a single
                                                // selection adds the "id" extra. With nothing
                                                // selected, both lists are empty and the activity
                                                // still finishes.
                                                if (courseId == null) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", datas);
                                                    intent.putExtra("ids", datas1);
                                                    getActivity().setResult(2, intent);
                                                    getActivity().finish();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", datas);
                                                    intent.putExtra("id", courseId);
                                                    intent.putExtra("ids", datas1);
                                                    getActivity().setResult(2, intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    });
                                    // pre-select the classes the activity already holds
                                    if (((SelectCourseClassDivisionActivity) getActivity()).classIdList != null && ((SelectCourseClassDivisionActivity) getActivity()).classIdList.size() > 0) {
                                        // Adopts the activity's list itself rather than a copy, so
                                        // later changes to one are seen through the other.
                                        classIdList = ((SelectCourseClassDivisionActivity) getActivity()).classIdList;

                                        for (int i = 0; i < classIdList.size(); i++) {
                                            for (int j = 0; j < classDataList.size(); j++) {
                                                // Ids are compared with ==. Each match marks the
                                                // class selected, refreshes the adapter and sets the
                                                // label to "Clear All", so a later onSelectAll call
                                                // clears every selection.
                                                if (classIdList.get(i) == classDataList.get(j).getStandardId()) {
                                                    classDataList.get(j).setSelected(true);
                                                    selectClassAdapter.notifyDataSetChanged();
                                                    tvFilter.setText("Clear All");
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // Reached when the reply parsed but listed no classes.
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // A parse or binding error shows the generic error text instead of the
                        // empty-list message; the progress bar was already hidden above.
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError err) {
                    // On a request failure the error text is shown and progress is hidden, but
                    // unlike onSuccess, tvFilter is not made visible.
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Covers failures before the request goes out, such as building the JSON body.
            progressBar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(R.string.something_went_wrong);
            e.printStackTrace();
        }
    }


    /**
     * Forwards the Uri to the attached listener, and does nothing while mListener is null after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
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


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Public and not called within this class. When tvFilter reads "Select All" in any case, every
     * class is selected and the label becomes "Clear All". Otherwise every class is deselected and
     * the label becomes "Select All". Example: after loadClass pre-selects classes and sets "Clear
     * All", one call clears them all. Before any load the list is empty and only the label
     * changes.
     */
    public void onSelectAll() {
        try {
            if (tvFilter.getText().toString().equalsIgnoreCase("Select All")) {
                tvFilter.setText("Clear All");
                for (int i = 0; i < classDataList.size(); i++) {
                    classDataList.get(i).setSelected(true);
                }
            } else {
                tvFilter.setText("Select All");
                for (int i = 0; i < classDataList.size(); i++) {
                    classDataList.get(i).setSelected(false);
                }
            }
            // The adapter is null until the first non-empty load, so this check lets a toggle
            // before then finish without failing.
            if (selectClassAdapter != null) {
                selectClassAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

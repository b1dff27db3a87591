/*
 * Fetches the divisions that belong to the standard id held by the
 * SelectCourseClassDivisionActivity host, shows them with selectable entries and returns the
 * chosen names and ids to that activity's caller. onCreateView caches the host, borrows its
 * tvFilter label and starts loadDivision. Its success callback fills divisionDataList, attaches
 * the adapter, gives the OK button its only listener and pre-marks divisions whose ids the host
 * already lists. onSelectAll toggles every entry's flag based on the label's current text. The
 * host must be that activity type and must implement OnFragmentInteractionListener.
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
import cyvarex.akiraplc.com.smartschool.adapter.SelectDivisionAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionData;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class SelectDivisionFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host callback, held only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private SelectDivisionAdapter selectDivisionAdapter;
    private ProgressBar progressBar;
    private GilroyTextViewRegular tvNoData;
    private ApiCalls apiCalls;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private GilroyButtonBold btnOk;
    /**
     * The host activity's own label object, not one from this fragment's layout, so changes here
     * show in the host.
     */
    public GilroyTextViewMedium tvFilter;
    /**
     * Cached host reference, used by loadDivision to read divID; the cast in onCreateView fails
     * for any other activity type.
     */
    private SelectCourseClassDivisionActivity parentActivity;
    /**
     * After a load that finds preselected ids, this refers to the host's dividionIdList itself
     * rather than a copy.
     */
    public ArrayList<Integer> divisionIdList = new ArrayList<>();

    /**
     * Adapter data whose per-entry selection flags are read by the OK handler and onSelectAll.
     * Successful loads append to it.
     */
    private List<DivisionData> divisionDataList = new ArrayList<>();

    public SelectDivisionFragment() {
    }

    /**
     * Keeps the two strings in the arguments Bundle so they survive the framework recreating the
     * fragment.
     */
    public static SelectDivisionFragment newInstance(String param1, String param2) {
        SelectDivisionFragment fragment = new SelectDivisionFragment();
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

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_select_division, container, false);

        progressBar = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvNoData = view.findViewById(R.id.txt_no_data_select_division);
        parentActivity = (SelectCourseClassDivisionActivity) getActivity();
        tvFilter = ((SelectCourseClassDivisionActivity)getActivity()).tvFilter;
        // OK has no listener until a load returns at least one division, so taps before then do
        // nothing.
        btnOk = view.findViewById(R.id.search);
        apiCalls = new ApiCalls();
        // Must run after parentActivity is assigned, because loadDivision reads divID from it.
        loadDivision();
        return view;
    }

    private void loadDivision(){
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The standard whose divisions are requested is whatever the host holds in divID when
            // this view is created.
            String standardID = parentActivity.divID;
            // The endpoint is the saved base URL with the division-by-standard path appended.
            String base_url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/DivisionListbyStandard";
            JSONObject object = new JSONObject();
            JSONObject parameter = new JSONObject();
            // The request body nests the id as {"params": {"standard_id": divID}}.
            object.put("standard_id", standardID);
            parameter.put("params", object);
            apiCalls.postStringRequestApi(getActivity(), base_url, parameter, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    // The label is shown on success, and the no-data branches here leave it
                    // visible.
                    tvFilter.setVisibility(View.VISIBLE);
                    try {
                        Gson gson = new Gson();
                        DivisionModel divisionModel = gson.fromJson(result, DivisionModel.class);

                        if (divisionModel != null){
                            // A null result or an empty list shows the no-data text. A null model
                            // (Gson returns null for an empty body) does the same in the outer
                            // else.
                            if (divisionModel.getResult() != null && divisionModel.getResult().size() > 0){
                                divisionDataList.addAll(divisionModel.getResult());
                                if (divisionDataList.size() > 0){
                                    selectDivisionAdapter = new SelectDivisionAdapter(getActivity(), divisionDataList);
                                    mLayoutManager = new LinearLayoutManager(getActivity());
                                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(selectDivisionAdapter);
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Builds the reply from the entries' current flags,
                                            // whether they were set by taps, by preselection or by
                                            // onSelectAll.
                                            if (divisionDataList.size() >= 1){
                                                ArrayList<String> select_division = new ArrayList<>();
                                                ArrayList<Integer> divisionid = new ArrayList<>();
                                                String division_id=null;
                                                // Collects the name and division id of each flagged
                                                // entry in list order. Any exception while reading
                                                // an entry just skips that entry.
                                                for (int i = 0 ; i<=divisionDataList.size() ;i++){
                                                    try {
                                                        if(divisionDataList.get(i).isSelected()){
                                                            select_division.add(divisionDataList.get(i).getName());
                                                            divisionid.add(divisionDataList.get(i).getDivisionId());
                                                        }
                                                    }catch (Exception e){
                                                        continue;
                                                    }
                                                }

                                                // Only when exactly one division is flagged, this
                                                // pass stores that entry's standard id, not its
                                                // division id, as a string. With zero or several
                                                // flagged, division_id stays null.
                                                if (select_division.size() == 1){
                                                    for (int i1 = 0 ; i1<=divisionDataList.size() ;i1++){
                                                        try {
                                                            if(divisionDataList.get(i1).isSelected()){
                                                                division_id = String.valueOf(divisionDataList.get(i1).getStandardId());
                                                            }
                                                        }catch (Exception e){
                                                            continue;
                                                        }
                                                    }
                                                }

                                                // Result codes differ by path: 1 without an "id"
                                                // extra, 3 with one. For example, if one division of
                                                // standard 7 is flagged, the caller gets code 3 with
                                                // "id" = "7".
                                                if (division_id == null) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", select_division);
                                                    intent.putExtra("ids", divisionid);
                                                    getActivity().setResult(1, intent);
                                                    getActivity().finish();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", select_division);
                                                    intent.putExtra("id", division_id);
                                                    intent.putExtra("ids",divisionid);
                                                    getActivity().setResult(3, intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    });
                                    // Preselection: each division whose id appears in the host's
                                    // list is flagged, the adapter is refreshed and the label
                                    // becomes "Clear All". This makes the next onSelectAll clear.
                                    // For example, with host ids [2, 5] and divisions 2, 4 and 5,
                                    // divisions 2 and 5 start checked.
                                    if (((SelectCourseClassDivisionActivity)getActivity()).dividionIdList != null &&
                                    ((SelectCourseClassDivisionActivity)getActivity()).dividionIdList.size() > 0){
                                        divisionIdList = (((SelectCourseClassDivisionActivity)getActivity()).dividionIdList);
                                        for (int i = 0; i < divisionIdList.size(); i++){
                                            for (int j = 0; j < divisionDataList.size(); j++) {
                                                if (divisionIdList.get(i) == divisionDataList.get(j).getDivisionId()) {
                                                    divisionDataList.get(j).setSelected(true);
                                                    selectDivisionAdapter.notifyDataSetChanged();
                                                    tvFilter.setText("Clear All");
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError result) {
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

    /**
     * Calls the host only while attached, since mListener is null otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attachment throw a RuntimeException
        // naming it.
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
     * Decides from the shared label. "Select All" in any case flags every division and sets the
     * label to "Clear All". Any other text unflags them all and sets the label to "Select All".
     * The adapter is refreshed only if a load has already created it.
     */
    public void onSelectAll(){
        try {
            if (tvFilter.getText().toString().equalsIgnoreCase("Select All")) {
                tvFilter.setText("Clear All");
                for (int i = 0; i < divisionDataList.size(); i++){
                    divisionDataList.get(i).setSelected(true);
                }
            } else {
                tvFilter.setText("Select All");
                for (int i = 0; i < divisionDataList.size(); i++){
                    divisionDataList.get(i).setSelected(false);
                }
            }
            if (selectDivisionAdapter != null){
                selectDivisionAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

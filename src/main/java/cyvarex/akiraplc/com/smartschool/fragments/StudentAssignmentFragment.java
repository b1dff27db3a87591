/*
 * Shows the logged-in student's assignments as a paged list, requesting ten items per page and
 * appending each page to one list that backs the adapter. onResume empties the lists and reloads
 * from page 1. The scroll listener asks for the next page once the last row is visible. Paging is
 * guarded by the isLoading and isLastPage flags, which fetchAssignment sets and its callbacks
 * reset. Request fields come from values stored through Utils.getDefaults, several keyed by the
 * stored student id, and tapping a row opens one of two detail screens with that row's data.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.AssignmentAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentModel;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.student.StudentAssignmentViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.student.ViewSubmittedAssignment;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class StudentAssignmentFragment extends Fragment {

    /**
     * Bundle keys used by newInstance to store the two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView rvStdAssignment;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while a page request is in flight; the scroll listener and setPage both skip fetching
     * while it is set, so the same page is not requested twice.
     */
    private Boolean isLoading = false;
    /**
     * Set once the server returns an empty page, which stops scroll paging; fetchAssignment clears
     * it only when page 1 is requested.
     */
    private boolean isLastPage = false;
    public boolean fromDetails;
    /**
     * 1-based number of the last page requested; the scroll listener increments it before fetching
     * and onFailure rolls it back by one.
     */
    private int nextPageCount = 1;
    private ApiCalls apiCalls;
    private StdAssignmentModel stdAssignmentModel;
    /**
     * Backs the adapter and is indexed by adapter position in the click handlers, so its order
     * must match what the list shows.
     */
    private List<StdAssignmentData> assignmentDataList = new ArrayList<>();
    private List<StdAssignmentData> newAssignmentDataList = new ArrayList<>();
    private AssignmentAdapter assignmentAdapter;
    private FloatingActionMenu mFAM;
    private Toolbar toolbar;
    private FrameLayout flNotifications;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError;

    private OnFragmentInteractionListener mListener;

    public StudentAssignmentFragment() {
        // Required empty public constructor
    }

    public static StudentAssignmentFragment newInstance(String param1, String param2) {
        StudentAssignmentFragment fragment = new StudentAssignmentFragment();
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
        View view = inflater.inflate(R.layout.fragment_student_assignment, container, false);
        // These views are looked up in the host activity, not in this fragment's layout; if the
        // host has no R.id.toolbar, the next line throws a NullPointerException.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        flNotifications = (FrameLayout) toolbar.findViewById(R.id.notification);
        mFAM = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);

        new HomeActivity();
        // Resets the static HomeActivity.submitted flag each time this view is created.
        HomeActivity.submitted = false;

        // The notification icon and floating menu stay hidden while this fragment is showing, and
        // onResume hides the menu again.
        flNotifications.setVisibility(View.GONE);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        // Must run before the scroll listener is added, because init assigns rvStdAssignment and
        // linearLayoutManager.
        init(view);
        rvStdAssignment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change. Example: with 10 rows loaded, totalItemCount
                // is 10, so once the last visible position reaches 9 (10 - 1) and nothing is
                // loading, page 2 is requested.
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();

                // A list of zero or one rows never triggers paging.
                if (totalItemCount > 1) {
                    if (!isLoading && !isLastPage && lastVisibleItem >= totalItemCount - 1) {

                        // The page number is advanced before the request; if the request fails,
                        // onFailure sets it back so the next scroll asks for the same page again.
                        nextPageCount++;
                        fetchAssignment(nextPageCount);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Runs on first display and on every return to this fragment, for example back from a detail
     * screen. It drops all loaded pages and the adapter, so the next successful response builds a
     * new adapter from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        mFAM.setVisibility(View.GONE);
        if (assignmentAdapter != null) {
            assignmentDataList.clear();
            newAssignmentDataList.clear();
            assignmentAdapter.notifyDataSetChanged();
            assignmentAdapter = null;
        }
        nextPageCount = 1;
        fetchAssignment(nextPageCount);
    }

    /**
     * Public refresh entry point. It reloads from page 1 only when there is internet access and no
     * request is pending, and shows a toast when offline.
     */
    public void setPage() {
        if (Utils.hasInternetAccess(getActivity())) {
            if (!isLoading) {
                if (assignmentAdapter != null) {
                    assignmentAdapter = null;
                    assignmentDataList.clear();
                    newAssignmentDataList.clear();

                }
                nextPageCount = 1;
                fetchAssignment(nextPageCount);
            }
        }else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void init(View view) {

        rvStdAssignment = view.findViewById(R.id.rv_std_aasignment);
        progressBar = view.findViewById(R.id.progress);
        tvError = view.findViewById(R.id.tv_error);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvStdAssignment.setLayoutManager(linearLayoutManager);
    }

    /**
     * Shows the loader and sends page and limit as strings. The five identity fields are added
     * only when every stored value is non-null; otherwise the request carries just page and limit.
     */
    private void fetchAssignment(int page) {


        isLoading = true;
        if (page == 1) {
            isLastPage = false;
        }
        Utils.showLoader(getActivity(), "");
        String accademicYr = Utils.getDefaults("accdmic_yr", getActivity());
        String stdId = Utils.getDefaults("std_id", getActivity());
        // These keys are "login_course_id", "login_std_id" and "login_div_id", each followed by
        // the stored student id, so each student has separate values.
        String courseId = Utils.getDefaults("login_course_id" + stdId, getActivity());
        String loginStdId = Utils.getDefaults("login_std_id" + stdId, getActivity());
        String divId = Utils.getDefaults("login_div_id" + stdId, getActivity());

        try {

            String URL = Utils.getDefaults("base_url", getActivity()) + "api_v2/student_assignment_list";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("limit", "10");
            if (stdId != null && accademicYr != null && courseId != null && loginStdId != null && divId != null) {
                jsonObject.put("course_id", courseId);
                jsonObject.put("standard_id", loginStdId);
                jsonObject.put("division_id", divId);
                jsonObject.put("student_id", stdId);
                jsonObject.put("academic_year", accademicYr);

            }
            Log.e("URL", URL);
            Log.e("Params", jsonObject.toString());
            // The callbacks run after this method returns; isLoading is cleared in the success,
            // parse-failure and failure paths alike.
            apiCalls.postStringRequestApi(getActivity(), URL, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("Result", result);
                    isLoading = false;
                    Utils.hideLoader();
                    tvError.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        stdAssignmentModel = new StdAssignmentModel();
                        // A response that Gson cannot map throws into the catch below, which then
                        // tries to read an error message from the same text.
                        stdAssignmentModel = gson.fromJson(result, StdAssignmentModel.class);
                        if (stdAssignmentModel != null) {
                            if (stdAssignmentModel.getResult() != null) {
                                if (stdAssignmentModel.getResult().size() > 0) {
                                    // Each non-empty page is appended to the shared list, so the
                                    // adapter shows the pages in the order they arrived.
                                    assignmentDataList.addAll(stdAssignmentModel.getResult());
                                    for (int i = 0; i < assignmentDataList.size(); i++) {
                                        newAssignmentDataList.add(assignmentDataList.get(i));
                                    }
                                    if (assignmentDataList.size() > 0) {
                                        // The adapter is null on the first page and after onResume
                                        // or setPage clear it, so it is created and attached here;
                                        // later pages only notify it.
                                        if (assignmentAdapter == null) {
                                            assignmentAdapter = new AssignmentAdapter(getActivity(), assignmentDataList, new AssignmentAdapter.ItemClickAdapterListener() {

                                                @Override
                                                public void viewMark(View v, int position) {
                                                    // Position indexes assignmentDataList, the same list
                                                    // the adapter displays, and the chosen item goes to
                                                    // the detail screen under the key "assignment_data".
                                                    StdAssignmentData assignmentData = assignmentDataList.get(position);
                                                    Intent intent = new Intent(getActivity(), StudentAssignmentViewActivity.class);
                                                    intent.putExtra("assignment_data", assignmentData);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void markSheet(View v, int position) {
                                                    StdAssignmentData assignmentData = assignmentDataList.get(position);
                                                    Intent intent = new Intent(getActivity(), ViewSubmittedAssignment.class);
                                                    intent.putExtra("assignment_data", assignmentData);
                                                    startActivity(intent);
                                                }
                                            });

                                            rvStdAssignment.setAdapter(assignmentAdapter);
                                        } else {
                                            assignmentAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvError.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Empty page: stop further paging
                                    isLoading = false;
                                    // An empty page marks the end of the data; the error text is
                                    // shown only when no rows were loaded at all.
                                    isLastPage = true;
                                    if (assignmentDataList.size() > 0) {
                                        tvError.setVisibility(View.GONE);
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                // A parsed response with no result list shows the error view and
                                // leaves its current text.
                                tvError.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        isLoading = false;
                        Utils.hideLoader();
                        try {
                            // Reads error.message from the response and shows it in a dialog. If
                            // it equals the session-expired text (ignoring case), OK clears
                            // is_logged and opens LoginActivity with NEW_TASK and CLEAR_TASK,
                            // which removes the existing back stack.
                            String message = new JSONObject(result).getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });

                        } catch (Exception es) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    isLoading = false;
                    // Example: a scroll asks for page 3 and the request fails, so nextPageCount
                    // goes back to 2 and the next scroll asks for page 3 again. Page 1 is never
                    // rolled back.
                    if (page > 1) {
                        nextPageCount = page - 1;
                    }
                    Utils.hideLoader();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });


        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request, such as a
            // JSONException from put.
            isLoading = false;
            Utils.hideLoader();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            e.printStackTrace();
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
        // The host must implement OnFragmentInteractionListener, or attaching the fragment throws
        // a RuntimeException.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The cast and the call sit inside a try, so a host that is not a HomeActivity, or a
            // null activity, is only logged and destruction goes on.
            HomeActivity activity = (HomeActivity)getActivity();
            activity.checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}

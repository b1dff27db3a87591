/*
 * Shows a paged, searchable list of completed homework entries for the stored student.
 * onCreateView hides the host's notification icon and floating menu, wires a scroll listener and
 * loads page 1 when online. fetchTodo posts the page number, a limit of 10 and the stored student,
 * course, standard and division IDs to the homework-list endpoint. Each successful page is parsed
 * with Gson; entries whose status is "completed" are appended to one growing list that backs a
 * single adapter, and a search watcher filters that adapter. The isLoading flag is shared by the
 * scroll listener and the request callbacks, so only one page is requested at a time and paging
 * stops after an empty page.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.CompletedTodoAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoModel;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.StudentHomeWorkViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.ViewSubmittedHomeWork;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The host must implement OnFragmentInteractionListener, and its layout must contain the toolbar
 * and floating menu looked up in onCreateView.
 */
public class TodoCompletedFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These are set from the arguments in onCreate; they remain null without arguments.
     */
    private String mParam1;
    private String mParam2;

    private Toolbar toolbar;
    private FloatingActionMenu mFAM;
    private FrameLayout flNotifications;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvCompleted;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError, tvNoResults;
    private GilroyEdittextSemiBold etSearch;
    private TextWatcher searchWatcher;
    private ApiCalls apiCalls;
    private StudentTodoModel todoModel;
    /**
     * This is public and is read by the search watcher 200 ms after each filter call; the adapter
     * is given this fragment in its constructor.
     */
    public boolean noResults = false;
    /**
     * Holds only the most recent non-empty page; it is cleared before each such page is copied in.
     */
    private List<StudentTodoData> fullTodoList = new ArrayList<>();
    /**
     * Accumulates completed entries across every page and is never cleared here, so each loaded
     * page adds to it.
     */
    private List<StudentTodoData> completedTodoList = new ArrayList<>();
    private CompletedTodoAdapter todoAdapter;
    /**
     * The 1-based page number of the last page requested; it is increased before each
     * scroll-triggered fetch and lowered again when that request fails.
     */
    private int nextPageCount = 1;
    /**
     * True while a request is in flight; it is also left true after a page comes back empty, which
     * stops all further scroll paging.
     */
    private Boolean isLoading = false;

    private OnFragmentInteractionListener mListener;

    public TodoCompletedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TodoCompletedFragment.
     */
    public static TodoCompletedFragment newInstance(String param1, String param2) {
        TodoCompletedFragment fragment = new TodoCompletedFragment();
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
        View view = inflater.inflate(R.layout.fragment_todo_completed, container, false);
        // The toolbar and floating menu belong to the host activity, so these lookups depend on
        // the host's layout rather than this fragment's.
        toolbar = getActivity().findViewById(R.id.toolbar);
        flNotifications = toolbar.findViewById(R.id.notification);
        tvNoResults = view.findViewById(R.id.tv_no_results);
        mFAM = getActivity().findViewById(R.id.floating_menu);
        flNotifications.setVisibility(View.GONE);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        // init must run before the scroll listener is set, because that listener reads rvCompleted
        // and linearLayoutManager.
        init(view);
        rvCompleted.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging triggers on scroll-state changes, not in onScrolled. For example, with 10
                // items and last visible position 9, 9 ≥ 10 - 1, so page 2 is requested.
                int totalItemCount = linearLayoutManager.getItemCount();
                int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
                // With one item or none the listener never pages, so an empty list cannot request
                // more by scrolling.
                if (totalItemCount > 1) {
                    if (!isLoading) {
                        if (visibleItemCount >= totalItemCount - 1) {
                            // The field is increased before the call, and the new value is passed
                            // as the page parameter.
                            nextPageCount += 1;
                            fetchTodo(nextPageCount);
                        }
                    }
                }
            }
        });
        // Without internet only a toast appears; nothing is fetched and there is no retry here.
        if (Utils.hasInternetAccess(getActivity())) fetchTodo(nextPageCount);
        else
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        return view;
    }

    /**
     * Forwards the Uri to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws immediately.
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
     * This runs after onCreateView, so the search box and floating menu are already bound.
     * Clearing the text passes through any attached search watcher, which then filters on the
     * empty query.
     */
    @Override
    public void onResume() {
        super.onResume();
        mFAM.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity());
        etSearch.setText("");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds the list views and gives the RecyclerView a vertical LinearLayoutManager that the
     * scroll listener also reads.
     */
    private void init(View view) {
        rvCompleted = view.findViewById(R.id.rv_completed);
        progressBar = view.findViewById(R.id.progress);
        tvError = view.findViewById(R.id.tv_error);
        etSearch = view.findViewById(R.id.et_search);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvCompleted.setLayoutManager(linearLayoutManager);
    }

    /**
     * The parameter shadows the field, so inside the callbacks nextPageCount means the page this
     * request asked for.
     */
    private void fetchTodo(int nextPageCount) {
        isLoading = true;
        // The loader shown here is hidden on every path out: success, failure and both catch
        // blocks.
        Utils.showLoader(getActivity(), "");
        String acc_year = Utils.getDefaults("accdmic_yr", getActivity());
        String std_id = Utils.getDefaults("std_id", getActivity());
        // Per-student values are stored under keys suffixed with the stored std_id.
        String sdt_id = Utils.getDefaults("login_std_id" + std_id, getActivity());
        String courseId = Utils.getDefaults("login_course_id" + std_id, getActivity());
        String divId = Utils.getDefaults("login_div_id" + std_id, getActivity());
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "api_v2/student_home_work_list";
            JSONObject param = new JSONObject();
            param.put("page", String.valueOf(nextPageCount));
            param.put("limit", "10");
            // The student and filter fields are sent only when all five stored values exist;
            // otherwise the request carries just page and limit.
            if (std_id != null && acc_year != null && courseId != null && sdt_id != null && divId != null) {
                param.put("student_id", std_id);
                param.put("academic_year", acc_year);
                param.put("course_id", courseId);
                param.put("standard_id", sdt_id);
                param.put("division_id", divId);
                param.put("type", "completed");
            }
            Log.e("URL", url);
            Log.e("param", param.toString());
            apiCalls.postStringRequestApi(getActivity(), url, param, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("Completed Result", "" + response);
                    // isLoading is cleared first and may be set back to true below when the page
                    // is empty.
                    isLoading = false;
                    Utils.hideLoader();
                    tvError.setVisibility(View.GONE);
                    tvNoResults.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        todoModel = new StudentTodoModel();
                        // A response that is not valid JSON for this model throws, and the catch
                        // block below then tries to read an error message from it.
                        todoModel = gson.fromJson(response, StudentTodoModel.class);
                        if (todoModel != null) {
                            if (todoModel.getResult() != null) {
                                if (todoModel.getResult().size() > 0) {
                                    // Only a non-empty page replaces fullTodoList, so after an
                                    // empty page it still holds the previous page.
                                    fullTodoList.clear();
                                    fullTodoList.addAll(todoModel.getResult());
                                    if (fullTodoList.size() > 0) {
                                        for (int i = 0; i < fullTodoList.size(); i++) {
                                            // Status is compared ignoring case; only matching
                                            // entries are appended to the accumulated list.
                                            if (fullTodoList.get(i).getStatus().equalsIgnoreCase("completed"))
                                                completedTodoList.add(fullTodoList.get(i));
                                        }
                                        // This checks the accumulated list, so a page with no
                                        // completed entries still refreshes the adapter when
                                        // earlier pages had some.
                                        if (completedTodoList.size() > 0) {
                                            // The adapter is built once, on the first page with
                                            // results; later pages only call notifyDataSetChanged.
                                            if (todoAdapter == null) {
                                                todoAdapter = new CompletedTodoAdapter(getActivity(), completedTodoList,
                                                        TodoCompletedFragment.this, new CompletedTodoAdapter.ItemClickAdapterListener() {
                                                    @Override
                                                    public void itemView(View view, int pos) {
                                                        // The click position is looked up in
                                                        // completedTodoList, and that entry is passed as an
                                                        // Intent extra to the detail screen.
                                                        StudentTodoData data = completedTodoList.get(pos);
                                                        Intent intent = new Intent(getActivity(), StudentHomeWorkViewActivity.class);
                                                        intent.putExtra("student_todo_data", data);
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void viewSubmittedContent(View view, int pos) {
                                                        // Same lookup as itemView, but it opens the
                                                        // submitted-work screen with the extra key "data".
                                                        StudentTodoData data = completedTodoList.get(pos);
                                                        Intent intent = new Intent(getActivity(), ViewSubmittedHomeWork.class);
                                                        intent.putExtra("data", data);
                                                        startActivity(intent);
                                                    }
                                                });
                                                rvCompleted.setAdapter(todoAdapter);
                                            } else {
                                                todoAdapter.notifyDataSetChanged();
                                            }
                                            // The old watcher is removed before a new one is
                                            // added, so the box keeps a single watcher however
                                            // many pages load.
                                            if (searchWatcher != null) {
                                                etSearch.removeTextChangedListener(searchWatcher);
                                            }
                                            searchWatcher = new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // Filtering may finish later; after 200 ms the
                                                    // noResults flag decides whether the no-results text
                                                    // shows.
                                                    todoAdapter.getFilter().filter(s);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (noResults) {
                                                                tvNoResults.setVisibility(View.VISIBLE);
                                                            } else {
                                                                tvNoResults.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }, 200);
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {

                                                }
                                            };
                                            etSearch.addTextChangedListener(searchWatcher);
                                        } else {
                                            tvError.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty page marks loading as still in progress, so the
                                    // scroll listener never asks for another page.
                                    tvNoResults.setVisibility(View.GONE);
                                    isLoading = true;
                                    // The error text appears only if no page has ever returned
                                    // entries.
                                    if (fullTodoList.size() > 0) {
                                        tvError.setVisibility(View.GONE);
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while handling the response shows a generic error. The code
                        // then tries to read error.message from the body and show it in a dialog.
                        e.printStackTrace();
                        isLoading = false;
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        Utils.hideLoader();
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject jsonObject = obj.getJSONObject("error");
                            String message = jsonObject.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only the session-expired message acts on OK: the stored
                                    // login flag is removed and the login screen opens with
                                    // NEW_TASK and CLEAR_TASK, which clears the back stack.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure releases isLoading, so a later scroll can request again.
                    // The page counter steps back so the failed page is requested again.
                    isLoading = false;
                    // The counter steps back so the failed page is asked for again. For example,
                    // if page 3 fails the field returns to 2, and the next scroll to the bottom
                    // requests 3 again.
                    if (nextPageCount > 1) {
                        TodoCompletedFragment.this.nextPageCount = nextPageCount - 1;
                    }
                    Utils.hideLoader();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // This catches errors thrown while building the request, such as JSONException from
            // put, and releases isLoading so paging can resume.
            isLoading = false;
            Utils.hideLoader();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            e.printStackTrace();
        }
    }
}

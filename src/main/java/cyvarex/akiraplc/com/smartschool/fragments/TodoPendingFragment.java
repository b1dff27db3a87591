/*
 * Shows the student's pending homework as a paged, searchable list fetched from the server.
 * onCreateView hides the host's notification icon and floating menu, wires pull-to-refresh and
 * scroll paging, and requests page 1. fetchTodo builds a JSON body from stored student, course and
 * year values, parses the reply with Gson, appends it to fullTodoList, rebuilds pendingTodoList by
 * status, then creates or refreshes the adapter and reinstalls the search watcher. isLoading and
 * nextPageCount are shared between the scroll listener, refresh, onResume and the request
 * callbacks to keep page requests in order. A stored "iscompleted" flag makes onResume reload from
 * page 1.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import cyvarex.akiraplc.com.smartschool.adapter.PendingTodoAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoModel;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.StudentHomeWorkViewActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class TodoPendingFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Public, and this class only reads it: the search watcher checks it 200 ms after each filter
     * call to show or hide the no-results label.
     */
    public boolean noResults = false;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * fullTodoList accumulates every fetched page. pendingTodoList is cleared and refilled in
     * place, never reassigned, and item clicks look up their position in it.
     */
    private List<StudentTodoData> fullTodoList = new ArrayList<>(),
            pendingTodoList = new ArrayList<>();

    /**
     * Page number of the latest request, starting at 1. Refresh and onResume reset it to 1,
     * reaching the end of the list raises it, and a failed page request lowers it again.
     */
    private int nextPageCount = 1;
    /**
     * Set true at the start of every fetch and cleared when a reply with results or a failure
     * arrives; the scroll listener will not request a page while it is true.
     */
    private Boolean isLoading = false;

    private Toolbar toolbar;
    private FrameLayout flNotifications;
    private FloatingActionMenu mFAM;

    private RecyclerView rvPending;
    private LinearLayoutManager linearLayoutManager;
    private PendingTodoAdapter todoAdapter;
    private GilroyTextViewMedium tvError, tvNoResults;
    private ProgressBar progressBar;
    private StudentTodoModel todoModel;
    private ApiCalls apiCalls;
    SwipeRefreshLayout swiperefresh;
    private GilroyEdittextSemiBold etSearch;
    private TextWatcher searchWatcher;

    public TodoPendingFragment() {
        // Required empty public constructor
    }

    public static TodoPendingFragment newInstance(String param1, String param2) {
        TodoPendingFragment fragment = new TodoPendingFragment();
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
        View view = inflater.inflate(R.layout.fragment_todo_pending, container, false);
        // The toolbar and floating menu are looked up in the host activity, so its layout must
        // contain these ids, with the notification view inside the toolbar; otherwise the lookups
        // return null and the lines below throw.
        toolbar = ((Toolbar) getActivity().findViewById(R.id.toolbar));
        mFAM = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);
        flNotifications = (FrameLayout) toolbar.findViewById(R.id.notification);
        tvNoResults = (GilroyTextViewMedium) view.findViewById(R.id.tv_no_results);

        // Both stay hidden while this list is shown; onResume hides the menu again in case
        // something else showed it.
        flNotifications.setVisibility(View.GONE);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        init(view);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh restarts at page 1, and fetchTodo clears fullTodoList
                        // once page 1 returns results.
                        nextPageCount = 1;
                        fetchTodo(nextPageCount);
                    }
                }
        );

        rvPending.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int recycle_Count = linearLayoutManager.getItemCount();
                int last_Visible_Item = linearLayoutManager.findLastVisibleItemPosition();

                // Requests the next page when scrolling stops with the last row visible. Example:
                // with 10 rows loaded, recycle_Count is 10; if the last visible position is 9,
                // then 9 >= 9, so page 2 is requested. The count > 1 test keeps an empty or
                // one-row list from paging.
                if (recycle_Count > 1 && !isLoading && last_Visible_Item >= recycle_Count - 1) {
                    nextPageCount++;
                    fetchTodo(nextPageCount);
                }
            }
        });

        // With no connection, only a toast is shown and nothing loads until a refresh or a flagged
        // resume.
        if (Utils.hasInternetAccess(getActivity())) {
            if (!isLoading) {
                fetchTodo(nextPageCount);
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT)
                    .show();
        }
        return view;
    }

    // Initialize views
    private void init(View view) {
        rvPending = (RecyclerView) view.findViewById(R.id.rv_pending);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tvError = (GilroyTextViewMedium) view.findViewById(R.id.tv_error);
        etSearch = (GilroyEdittextSemiBold) view.findViewById(R.id.et_search);
        // Lookup the swipe container view
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvPending.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFAM.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity());
        // Clearing the text fires the search watcher if one is installed, so the filter runs again
        // with empty text.
        etSearch.setText("");

        // When the stored flag is "true", the list is rebuilt from page 1. The flag is then set
        // back to "false" even when offline, so one setting causes at most one reload attempt.
        String status = Utils.getDefaults("iscompleted", getActivity());
        if (status != null && status.equalsIgnoreCase("true")) {
            if (Utils.hasInternetAccess(getActivity())) {
                // Dropping the adapter makes the next successful fetch build a new one on the
                // cleared lists.
                if (todoAdapter != null) {
                    todoAdapter = null;
                    // The list lets go of the dropped adapter too, so an empty reload shows no
                    // stale rows.
                    rvPending.setAdapter(null);
                    pendingTodoList.clear();
                    fullTodoList.clear();
                }
                nextPageCount = 1;
                fetchTodo(nextPageCount);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT)
                        .show();
            }
            Utils.setDefaults("iscompleted", "false", getActivity());
        }
    }

    private void fetchTodo(final int count) {
        isLoading = true;
        // Course, standard and division keys are suffixed with the student id; for example, std_id
        // "42" reads "login_course_id42". A null std_id gives the key "login_course_idnull".
        String acc_year = Utils.getDefaults("accdmic_yr", getActivity());
        String std_id = Utils.getDefaults("std_id", getActivity());

        String course_id = Utils.getDefaults("login_course_id" + std_id, getActivity());
        String standard_id = Utils.getDefaults("login_std_id" + std_id, getActivity());
        String division_id = Utils.getDefaults("login_div_id" + std_id, getActivity());
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "api_v2/student_home_work_list";

            JSONObject params = new JSONObject();
            params.put("page", String.valueOf(count));
            // Pages hold up to 10 items. The student fields and "type" are added only when all
            // five stored values exist; otherwise the body has just page and limit.
            params.put("limit", "10");
            if (std_id != null && acc_year != null && course_id != null && standard_id != null && division_id!=null) {
                params.put("student_id", std_id);
                params.put("academic_year", acc_year);
                params.put("course_id", course_id);
                params.put("standard_id", standard_id);
                params.put("division_id", division_id);
                params.put("type", "pending");
            }
            Log.e("URL", url);
            Log.e("param", params.toString());
            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("Pending items", response);
                    progressBar.setVisibility(View.GONE);
                    swiperefresh.setRefreshing(false);
                    isLoading = false;
                    Utils.hideLoader();
                    tvError.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        todoModel = new StudentTodoModel();
                        // Gson returns null for an empty body, which skips the whole branch below
                        // and leaves the list as it was.
                        todoModel = gson.fromJson(response, StudentTodoModel.class);
                        if (todoModel != null) {
                            if (todoModel.getResult() != null) {
                                if (todoModel.getResult().size() > 0) {
                                    // The full list is cleared only for page 1; the pending list is
                                    // rebuilt from it.
                                    if (count == 1) {
                                        fullTodoList.clear();
                                    }
                                    pendingTodoList.clear();
                                    fullTodoList.addAll(todoModel.getResult());
                                    if (fullTodoList.size() > 0) {

                                        // The pending list is rebuilt from every page fetched so
                                        // far, not just the new one. Example: page 1 has 7 pending
                                        // items of 10 and page 2 has 4 of 10, so after page 2 the
                                        // pending list holds 11. A null status throws and lands in
                                        // the catch below.
                                        for (int i = 0; i < fullTodoList.size(); i++) {
                                            if (fullTodoList.get(i).getStatus().equalsIgnoreCase("pending")) {
                                                pendingTodoList.add(fullTodoList.get(i));
                                            }
                                        }

                                        if (pendingTodoList.size() > 0) {
                                            // The adapter is created once, on the first non-empty
                                            // pending list; later pages only notify it. A click
                                            // passes the StudentTodoData at that position as an
                                            // Intent extra, which requires the type to be
                                            // Serializable or Parcelable.
                                            if (todoAdapter == null) {
                                                todoAdapter = new PendingTodoAdapter(getActivity(), pendingTodoList, TodoPendingFragment.this,
                                                        new PendingTodoAdapter.ItemClickAdapterListener() {
                                                            @Override
                                                            public void itemView(View v, int position) {
                                                                StudentTodoData data = pendingTodoList.get(position);
                                                                Intent intent = new Intent(getActivity(), StudentHomeWorkViewActivity.class);
                                                                intent.putExtra("student_todo_data", data);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                rvPending.setAdapter(todoAdapter);
                                            } else {
                                                todoAdapter.notifyDataSetChanged();
                                            }

                                            // The old watcher is removed first, so each fetch
                                            // leaves exactly one watcher on the search box instead
                                            // of piling them up.
                                            if (searchWatcher != null) {
                                                etSearch.removeTextChangedListener(searchWatcher);
                                            }
                                            searchWatcher = new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                    if (todoAdapter != null) {
                                                        // Filter.filter works on a background thread, so the
                                                        // no-results label is updated from noResults after a
                                                        // 200 ms delay rather than right away.
                                                        todoAdapter.getFilter().filter(charSequence);

                                                        Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                if (noResults) {
                                                                    tvNoResults.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    tvNoResults.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }, 200);
                                                    }
                                                }

                                                @Override
                                                public void afterTextChanged(Editable editable) {

                                                }
                                            };
                                            etSearch.addTextChangedListener(searchWatcher);

                                        } else {
                                            // The page had results but none were pending. The
                                            // adapter is notified because pendingTodoList was just
                                            // cleared.
                                            tvError.setVisibility(View.VISIBLE);
                                            if (todoAdapter != null) {
                                                todoAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty page leaves isLoading true, so scrolling stops
                                    // asking for more pages until refresh or onResume calls
                                    // fetchTodo directly. The error is shown only if nothing was
                                    // loaded before.
                                    isLoading = true;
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
                        // A reply that fails to parse may be an error object. Its error.message is
                        // shown in a dialog; if it matches the session-expired text, the login
                        // flag is removed and LoginActivity starts with NEW_TASK and CLEAR_TASK,
                        // which empties the back stack.
                        e.printStackTrace();
                        if (todoAdapter != null) {
                            todoAdapter.notifyDataSetChanged();
                        }
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        isLoading = false;
                        Utils.hideLoader();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject errorObj = jsonObject.getJSONObject("error");
                            final String message = errorObj.getString("message");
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
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError e) {
                    progressBar.setVisibility(View.GONE);
                    swiperefresh.setRefreshing(false);
                    isLoading = false;
                    // Rolls back a failed page so the next scroll asks for it again; for example,
                    // if page 3 fails, nextPageCount returns to 2. A request that is no longer the
                    // latest, or page 1, is not rolled back.
                    if (count > 1 && count == nextPageCount) {
                        nextPageCount--;
                    }
                    Utils.hideLoader();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as JSONException from put; the
            // request is not sent and the error text is shown.
            isLoading = false;
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            Utils.hideLoader();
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
        // Attaching throws unless the host implements this listener; onDetach clears the reference
        // so onButtonPressed does nothing afterwards.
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
}

package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.NewToDoActivity;
import cyvarex.akiraplc.com.smartschool.adapter.TeacherToDoAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoModel;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkView;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.AddHomeWorkAnsKey;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.HomeWorkEditActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.HomeWorkStudentMarkListActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class ToDoFragment extends Fragment {

    /**
     * Bundle keys for the two factory arguments; onCreate reads them back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LinearLayout llmain;
    private RecyclerView rvTodo;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError;
    private GilroyEdittextSemiBold etSearch;
    private GilroyTextViewMedium tvNoResults;
    private FrameLayout flNotifications;
    private Toolbar toolbar;
    /**
     * Read by the search watcher 200 ms after each filter call to show or hide tvNoResults.
     * Nothing in this class sets it, but the adapter is given this fragment.
     */
    public boolean noResults = false;
    private List<TodoData> fullTodoList = new ArrayList<>();
    /**
     * Cleared together with fullTodoList on each reset.
     */
    private List<TodoData> newTodoList = new ArrayList<>();
    /**
     * Number of the most recent page asked for. It is 1 after a reset, raised by the scroll
     * listener and stepped back by onFailure.
     */
    private int nextPageCount = 1;
    /**
     * True while a page request is in flight; onResume, the scroll listener and the search watcher
     * start no new request while it is set.
     */
    private Boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    private ApiCalls apiCalls;
    private FloatingActionMenu mFAM;
    private TodoModel todoModel;
    private TeacherToDoAdapter todoAdapter;
    /**
     * Set when a page comes back empty, and cleared only when page 1 is requested again.
     */
    private boolean noMorePages = false;
    /**
     * The EditText that already has the search TextWatcher. This stops every later page load from
     * stacking another watcher on the same field, while a field re-found by init after the view is
     * rebuilt still gets one.
     */
    private GilroyEdittextSemiBold watchedSearch;

    public ToDoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ToDoFragment.
     */
    public static ToDoFragment newInstance(String param1, String param2) {
        // The arguments Bundle survives the framework recreating the fragment through the empty
        // constructor, which plain fields would not.
        ToDoFragment fragment = new ToDoFragment();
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
        // Without this flag onCreateOptionsMenu is never called and the add-new menu does not
        // appear.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_to_do, container, false);
        // Hides the host activity's floating menu and the toolbar's notification icon while this
        // list is shown; onDestroy makes the floating menu visible again.
        mFAM = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        flNotifications = (FrameLayout) toolbar.findViewById(R.id.notification);
        flNotifications.setVisibility(View.GONE);

        tvNoResults = (GilroyTextViewMedium) view.findViewById(R.id.tv_no_results);
        tvNoResults.setVisibility(View.GONE);
        apiCalls = new ApiCalls();

        // init must run first, because the scroll listener below uses rvTodo and
        // linearLayoutManager, which init assigns.
        init(view);
        rvTodo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Checked only when the scroll state changes, not on every scroll step. With 10
                // rows loaded, totalItemCount is 10, so the next page is requested once
                // lastVisibleItem reaches 9.
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Utils.hideKeyboard(getActivity());
                // Load the next page once the last item is reached
                if (totalItemCount > 1 && !isLoading && !noMorePages && Utils.hasInternetAccess(getActivity())) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        // The page number is incremented here and stepped back if the request
                        // fails. It is reset to 1 whenever the
                        // list is rebuilt from scratch.
                        nextPageCount++;
                        Utils.hideKeyboard(getActivity());
                        fetchTodo(nextPageCount);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on each resume, not only when the view is first built.
        mFAM.setVisibility(View.GONE);

        Utils.hideKeyboard(getActivity());

        // If the search watcher is already attached and fires for this call, its empty-text branch
        // starts the page-1 reload and sets isLoading, so the block below then skips a second
        // request.
        etSearch.setText("");

        if (Utils.hasInternetAccess(getActivity())) {
            if (!isLoading) {

                // Resets to an empty list and drops the adapter, so the next successful response
                // builds and sets a fresh one.
                if (todoAdapter!=null)
                {
                    fullTodoList.clear();
                    newTodoList.clear();
                    todoAdapter.notifyDataSetChanged();
                    todoAdapter = null;
                }
                // On resume call api again on page 1 so data gets updated//
                nextPageCount = 1;
                fetchTodo(nextPageCount);
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one page of the teacher's homework, 10 items per page, for the stored academic year.
     * isLoading is true from the start of the request until a response or error. An empty page
     * sets noMorePages so no further pages are requested.
     */
    private void fetchTodo(final int nextNo) {
        isLoading = true;
        // Requesting page 1 lifts a stop left by an earlier empty page, so the rebuilt list can
        // page again.
        if (nextNo == 1) noMorePages = false;
        String msg = "";
        Utils.showLoader(getActivity(), msg);
        // Teacher id, academic year and base URL come from stored defaults; this method does not
        // check them.
        String ac_year = Utils.getDefaults("accdmic_yr", getActivity());
		String teacher_id = Utils.getDefaults("user_id", getActivity());
        try {
            final String url = Utils.getDefaults("base_url",getActivity()) + "api_v2/teacher_home_work_list";

            JSONObject paramsData = new JSONObject();
            // All values are sent as strings. Pages are numbered from 1, with 10 items each.
            paramsData.put("page", String.valueOf(nextNo));
            paramsData.put("limit", "10");
            paramsData.put("teacher_id", teacher_id);
            paramsData.put("academic_year", ac_year);

            Log.e("URL", url);
            Log.e("Inputs", paramsData.toString());

            apiCalls.postStringRequestApi(getActivity(), url, paramsData, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("result", result.toString());
                    // Cleared before parsing, so a response that fails to parse does not block
                    // later page requests.
                    isLoading = false;
                    Utils.hideLoader();
                    tvError.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        todoModel = new TodoModel();
                        todoModel = gson.fromJson(result, TodoModel.class);
                        if (todoModel != null) {

                            if (todoModel.getResult() != null) {
                                if (todoModel.getResult().size() > 0) {
                                    tvNoResults.setVisibility(View.GONE);

                                    // The page is appended to the list the adapter already holds,
                                    // so on later pages notifyDataSetChanged is enough to show it.
                                    fullTodoList.addAll(todoModel.getResult());
                                    if (fullTodoList.size() > 0) {
                                        for (int i = 0; i < fullTodoList.size(); i++) {
                                            newTodoList.add(fullTodoList.get(i));
                                        }

                                        // Only the first non-empty page after a reset creates the
                                        // adapter. It receives fullTodoList itself and this
                                        // fragment.
                                        if (todoAdapter == null) {
                                            todoAdapter = new TeacherToDoAdapter(getActivity(),fullTodoList,ToDoFragment.this,new TeacherToDoAdapter.ItemClickAdapterListener() {
                                                @Override
                                                public void itemClick(View view, int position) {
                                                    Toast.makeText(getActivity(), "Item Click", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void itemView(View view, int position) {
                                                    TodoData todoData = fullTodoList.get(position);
                                                    Intent intent= new Intent(getActivity(), HomeWorkView.class);
                                                    intent.putExtra("teacher_homework_data",todoData);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void itemEdit(View view, int position) {
                                                    TodoData todoData = fullTodoList.get(position);
                                                    Intent intent= new Intent(getActivity(), HomeWorkEditActivity.class);
                                                    intent.putExtra("data",todoData);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void itemDelete(View view, final int position) {
                                                    // Only the Yes button reads the row and calls
                                                    // deleteHomework; No passes a null listener and just
                                                    // closes the dialog.
                                                    new AlertDialog.Builder(getActivity())
                                                            .setTitle("Delete")
                                                            .setMessage("Do you really want to delete?")
                                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            TodoData todoData = fullTodoList.get(position);
                                                            deleteHomework(todoData,position);
                                                        }})
                                                            .setNegativeButton(android.R.string.no, null).show();


                                                }

                                                @Override
                                                public void itemAddAnswerKey(View view, int position) {
                                                    TodoData todoData = fullTodoList.get(position);
                                                    Intent intent= new Intent(getActivity(), AddHomeWorkAnsKey.class);
                                                    intent.putExtra("teacher_homework_data",todoData);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void itemScoreSheet(View view, int position) {
                                                    Intent intent= new Intent(getActivity(), HomeWorkStudentMarkListActivity.class);
                                                    // The cast selects the Serializable overload of
                                                    // putExtra.
                                                    intent.putExtra("todo_data",(Serializable) fullTodoList.get(position));
                                                    startActivity(intent);
                                                }
                                            });
                                            rvTodo.setAdapter(todoAdapter);


                                        } else {
                                            todoAdapter.notifyDataSetChanged();
                                        }

                                        // Compares by reference, so the watcher is attached once
                                        // per EditText instance.
                                        if (watchedSearch != etSearch) {
                                        watchedSearch = etSearch;
                                        etSearch.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                                if (todoAdapter != null) {
                                                    // Filter.filter runs in the background, so the
                                                    // no-results label is updated 200 ms later from
                                                    // whatever noResults holds at that moment.
                                                    todoAdapter.getFilter().filter(charSequence);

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

                                                // Empty or whitespace-only text drops any filtered
                                                // view and reloads the list from page 1, the same
                                                // way onResume does.
                                                if (charSequence.toString().trim().length() == 0) {
                                                    if (Utils.hasInternetAccess(getActivity())) {
                                                        if (!isLoading) {

                                                            if (todoAdapter!=null)
                                                            {
                                                                fullTodoList.clear();
                                                                newTodoList.clear();
                                                                todoAdapter.notifyDataSetChanged();
                                                                todoAdapter = null;
                                                            }
                                                            // Search cleared: reload from page 1
                                                            nextPageCount = 1;
                                                            fetchTodo(nextPageCount);

                                                        }
                                                    } else {
                                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }


                                            @Override
                                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable editable) {


                                            }
                                        });
                                        }

                                    }
									else{
									tvError.setVisibility(View.VISIBLE);
									}

                                }
// If next count results not found!
                                else {
                                    // An empty page means no more results. Setting noMorePages
                                    // stops the scroll listener from asking for further pages. The
                                    // error text appears only if nothing at all has been loaded.
                                    noMorePages = true;
                                    // With earlier pages already shown, an empty later page just
                                    // ends paging without an error message.
                                    if (fullTodoList.size() > 0) {
                                        tvError.setVisibility(View.GONE);
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

							else {
                                // A response with no result list shows the error text.
                                tvError.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        // Parsing failed, so the body is read as an error object with a message;
                        // if that also fails, nothing more is shown.
                        e.printStackTrace();
                        isLoading = false;
                        progressBar.setVisibility(View.INVISIBLE);

                        try {
                            JSONObject jObj = new JSONObject(result);
                            JSONObject jError = jObj.getJSONObject("error");
                            final String message = jError.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only the session-expired message logs the user out. It
                                    // clears is_logged and starts the login screen as a fresh
                                    // task, which clears the back stack.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception er) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    isLoading = false;
                    // Steps back only if this was the newest page asked for and past page 1. For
                    // example, if a scroll raised nextPageCount to 3 and that request fails, it
                    // returns to 2, so the next scroll asks for page 3 again. If a reset meanwhile
                    // set it to 1, a failed page 3 leaves it unchanged.
                    if (nextNo > 1 && nextNo == nextPageCount) nextPageCount--;
                    Utils.hideLoader();
                    Log.e("Error", "" + error);

                }
            });

        } catch (Exception ex) {
            // Reached when building the parameters or sending the request throws before any
            // callback is set up.
            isLoading = false;
            Utils.hideLoader();
            ex.printStackTrace();
            Log.e("Error", "" + ex);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes the host activity's items, so only the add_new menu is shown.
        menu.clear();
        inflater.inflate(R.menu.add_new, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_add_new:
                // When the new-homework screen closes, onResume reloads page 1, so the new entry
                // appears.
                Intent intent = new Intent(getActivity(), NewToDoActivity.class);
                startActivity(intent);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init(View view) {
        // Also gives the RecyclerView its LinearLayoutManager, which the scroll listener uses to
        // find the last visible row.
        rvTodo = (RecyclerView) view.findViewById(R.id.rv_todo);
        llmain = (LinearLayout) view.findViewById(R.id.ll_main);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tvError = (GilroyTextViewMedium) view.findViewById(R.id.tv_error);
        etSearch = (GilroyEdittextSemiBold) view.findViewById(R.id.et_search);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvTodo.setLayoutManager(linearLayoutManager);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri to the host activity only while the fragment is attached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ((HomeActivity) getActivity()).checkFragments();
            mFAM.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so onButtonPressed cannot reach a host the fragment has left.
        mListener = null;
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
     * Deletes one homework on the server and, on success, removes the row at position from
     * fullTodoList.
     */
    private void deleteHomework(TodoData todoData,final int position){
        String msg = "";
        Utils.showLoader(getActivity(), msg);
        try {
            final String url = Utils.getDefaults("base_url",getActivity()) + "api_v2/delete_home_work";
            JSONObject paramsData = new JSONObject();
            if (todoData !=null){
                paramsData.put("home_work_id",todoData.getId());
            }
            Log.e("URL", url);
            Log.e("Params", paramsData.toString());
            apiCalls.postStringRequestApi(getActivity(), url, paramsData, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Log.e("Result", "" + response);
                        Utils.hideLoader();
                        // The response must be JSON with a "result" string. Any value other than
                        // "success" leaves the list unchanged and shows nothing, while a missing
                        // key or non-JSON body throws and shows the toast below.
                        JSONObject obj = new JSONObject(response);
                        String result = obj.getString("result");
                        if (result.equalsIgnoreCase("success")){
                            // Removes by the same position the adapter reported for the confirmed
                            // row.
                            fullTodoList.remove(position);
                            todoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("Error",""+e);
                        Utils.hideLoader();
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    // Network or server errors show the same generic message as a bad response
                    // body.
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.hideLoader();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Loads the teacher's assignments page by page over POST requests and shows them in a RecyclerView
 * whose adapter is built on the first non-empty page and reused for later ones. Three pieces of
 * shared state tie the steps together: assignmentDataList gathers every page, nextPageCount is the
 * page last asked for, and isLoading blocks new requests while one is pending or after an empty
 * page. onResume resets the list and counter and starts again from page 1, and the scroll listener
 * asks for each later page. Row callbacks open the mark list, answer key, view and edit screens,
 * or confirm and then delete an assignment.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.NewAssignmentActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentModel;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.TeachersAssignementListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.AssignmentViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher.AssignmentEditActivity;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher.StudentMarkListActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.AddHomeWorkAnsKey;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The teacher's assignments under AssignmentFragment's "All" tab, ten per page from
 * api_v2/teacher_assignment_list; the next page is asked for when the list is scrolled to its last
 * row. TodayAssignmentFragment and TomorrowAssignmentFragment list only the ones due that day (see
 * dueDate). The menu's "Add new" opens NewAssignmentActivity.
 */
public class AllAssignmentFragment extends Fragment {

    private RecyclerView rvAssignment;
    private GilroyTextViewMedium tvError;
    private LinearLayoutManager linearLayoutManager;
    private ApiCalls apiCalls;
    /**
     * The adapter is built over this same list, so a row position indexes straight into it. It is
     * cleared in onResume and appended to by each loaded page.
     */
    private List<TeacherAssignmentData> assignmentDataList = new ArrayList<>();
    private TeachersAssignementListAdapter assignmentAdapter;
    /**
     * The page most recently requested, starting at 1. The scroll listener raises it before
     * calling fetchAssignments, so once page 1 is shown, reaching the last row asks for page 2.
     */
    private int nextPageCount = 1;
    /**
     * True from the start of a request until its callback runs. It stays true after an empty page,
     * so scrolling stops fetching until the next fetchAssignments call from onResume starts over.
     */
    private Boolean isLoading = false;

    public AllAssignmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_assignment, container, false);
        apiCalls = new ApiCalls();
        rvAssignment = (RecyclerView) view.findViewById(R.id.rv_assignment);
        tvError = (GilroyTextViewMedium) view.findViewById(R.id.tv_error);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvAssignment.setLayoutManager(linearLayoutManager);
        rvAssignment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // This runs on every scroll state change while the last row is visible. For
                // example, with 10 rows loaded the last visible position is 9, and 9 ≥ 10 − 1, so
                // page 2 is requested. A list of 0 or 1 rows never pages.
                if (totalItemCount > 1 && !isLoading && lastVisibleItem >= totalItemCount - 1) {
                    nextPageCount++;
                    fetchAssignments(nextPageCount);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return here (from creating, editing or marking) reloads from page 1.
        if (Utils.hasInternetAccess(getActivity())) {
            // Dropping the adapter makes the next non-empty page build a fresh one and set it on
            // the RecyclerView, instead of notifying the old one.
            assignmentAdapter = null;
            assignmentDataList.clear();
            nextPageCount = 1;
            fetchAssignments(nextPageCount);
        } else {
            // With no connection nothing is reset, so the list keeps whatever it showed before.
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The due date ("yyyy-MM-dd") the list is limited to, or null for all of them.
     */
    protected String dueDate() {
        // Returning null leaves due_date out of the request entirely; the subclasses that filter
        // by day override this.
        return null;
    }

    private void fetchAssignments(int page) {
        // Set before the request goes out so the scroll listener cannot start a second one while
        // this one is pending.
        isLoading = true;
        Utils.showLoader(getActivity(), "");
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "api_v2/teacher_assignment_list";
            JSONObject paramsData = new JSONObject();
            paramsData.put("page", String.valueOf(page));
            paramsData.put("limit", "10");
            paramsData.put("teacher_id", Utils.getDefaults("user_id", getActivity()));
            paramsData.put("academic_year", Utils.getDefaults("accdmic_yr", getActivity()));
            // dueDate is called twice here, so an override must return the same value on both
            // calls.
            if (dueDate() != null) {
                paramsData.put("due_date", dueDate());
            }
            Log.e("URL", url);
            Log.e("Params", paramsData.toString());
            apiCalls.postStringRequestApi(getActivity(), url, paramsData, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    // Cleared first so paging works again even if reading the body below throws.
                    isLoading = false;
                    Utils.hideLoader();
                    // The fragment may have detached while the request ran, in which case
                    // getActivity and the views cannot be used, so the response is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    tvError.setVisibility(View.GONE);
                    try {
                        // Any exception thrown while reading this page, including one from a body
                        // that has no result list, lands in the catch below, which reads the body
                        // as an error object.
                        TeacherAssignmentModel teacherAssignmentModel = new Gson().fromJson(result, TeacherAssignmentModel.class);
                        if (teacherAssignmentModel.getResult().size() > 0) {
                            // New rows are appended after earlier pages, so the positions passed
                            // to the click callbacks index the whole list.
                            assignmentDataList.addAll(teacherAssignmentModel.getResult());
                            if (assignmentAdapter == null) {
                                // Built once per reload, on the first non-empty page; later pages
                                // only notify it.
                                assignmentAdapter = new TeachersAssignementListAdapter(assignmentDataList, getActivity(), new TeachersAssignementListAdapter.ItemClickAdapterListener() {
                                    @Override
                                    public void itemClick(View v, int position) {
                                        Intent intent = new Intent(getActivity(), StudentMarkListActivity.class);
                                        // The item travels as an intent extra, so
                                        // TeacherAssignmentData must be Serializable or Parcelable
                                        // for this call to compile.
                                        intent.putExtra("assignment_data", assignmentDataList.get(position));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void itemAddAnswerKey(View v, int position) {
                                        Intent intent = new Intent(getActivity(), AddHomeWorkAnsKey.class);
                                        intent.putExtra("teacher_assignment_data", assignmentDataList.get(position));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void itemView(View v, int position) {
                                        Intent intent = new Intent(getActivity(), AssignmentViewActivity.class);
                                        intent.putExtra("teacher_assignment_data", assignmentDataList.get(position));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void itemEdit(View v, int position) {
                                        Intent intent = new Intent(getActivity(), AssignmentEditActivity.class);
                                        intent.putExtra("teacher_assignment_data", assignmentDataList.get(position));
                                        intent.putExtra("isEdit", true);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void itemDelete(View v, final int position) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Delete")
                                                .setMessage("Do you really want to delete?")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // The position was captured when the dialog opened,
                                                        // and the item is fetched from the list only when
                                                        // the user confirms.
                                                        deleteAssignment(assignmentDataList.get(position), position);
                                                    }
                                                })
                                                .setNegativeButton(android.R.string.no, null).show();
                                    }
                                });
                                rvAssignment.setAdapter(assignmentAdapter);
                            } else {
                                // The list already holds the new rows, so a full refresh is enough
                                // to show them.
                                assignmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page ends the paging; the error text shows only when
                            // nothing at all was loaded.
                            isLoading = true;
                            tvError.setVisibility(assignmentDataList.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        try {
                            // Error bodies are expected in the form {"error":{"message":...}}. Any
                            // other shape makes the inner catch only log, and the error text stays
                            // visible.
                            final String message = new JSONObject(result).getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only this exact message, in any letter case, logs the user
                                    // out: the is_logged default is removed and LoginActivity
                                    // starts in a new task that clears the back stack.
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
                            er.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On a network failure the rows already loaded stay in place and the error
                    // text is shown.
                    isLoading = false;
                    Utils.hideLoader();
                    if (getActivity() != null) {
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // Reached if building or sending the request throws. Clearing the flag lets a later
            // scroll try again.
            isLoading = false;
            Utils.hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Deletes the assignment on the server and, on a "success" result, drops its row.
     */
    private void deleteAssignment(TeacherAssignmentData assignmentData, final int position) {
        // Removes the row only after the server replies; the loader stays up until then.
        Utils.showLoader(getActivity(), "");
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "api_v2/delete_assignment";
            JSONObject paramsData = new JSONObject();
            paramsData.put("assignment_id", assignmentData.getId());
            apiCalls.postStringRequestApi(getActivity(), url, paramsData, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Utils.hideLoader();
                    try {
                        // Only a result equal to "success", in any letter case, removes the row.
                        // Any other result changes nothing on screen, and a body without a result
                        // string shows the toast.
                        if (new JSONObject(response).getString("result").equalsIgnoreCase("success")) {
                            assignmentDataList.remove(position);
                            // A full refresh redraws every row, so rows after the removed one move
                            // up one position.
                            assignmentAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items added earlier by the host or another fragment from showing
        // beside "Add new".
        menu.clear();
        inflater.inflate(R.menu.add_new, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_new) {
            startActivity(new Intent(getActivity(), NewAssignmentActivity.class));
            // Returning true marks the item as handled so it is not passed on.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Loads a paged list of announcements from the server into a RecyclerView and keeps it current
 * through pull-to-refresh, scroll-to-end paging, a local "notification" broadcast and a search box
 * that filters the adapter. Every load goes through getMessages, which marks a request as in
 * flight, lets fetchMessages post the current pageNo and then advances pageNo, so the next load
 * asks for the following page. fetchMessages empties the shared announcementList whenever it sends
 * page 1, and its response callbacks append to that list. The callbacks also update the
 * empty-state text and reset the loading and ApiInProgress flags that the scroll listener and
 * onResume check before starting another load.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cyvarex.akiraplc.com.smartschool.adapter.MessagesAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.NewMessageModels.Announcement;
import cyvarex.akiraplc.com.smartschool.model.NewMessageModels.MessagesMainModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class MessagesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * ApiInProgress is true from the moment a load starts until its callback or the outer catch
     * clears it; the scroll listener, onResume and the search box's clear branch all skip work
     * while it is set. emptyMsgValue is only read in this class, 200 ms after a search filter
     * runs, to choose between showing "No messages found" and hiding the empty text.
     */
    public boolean emptyMsgValue = false, ApiInProgress = false;
    List<Announcement> announcementList = new ArrayList<>();
    SwipeRefreshLayout swiperefresh;
    ProgressBar progressBar;
    private String mParam1, mParam2;
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private ApiCalls apiCalls;
    private FloatingActionMenu fab;
    /**
     * Set to true by the first fetchMessages call and never cleared in this class, so onResume
     * only reloads when no fetch has been made yet, for example when onCreateView found no
     * internet connection.
     */
    private boolean canResume = false;
    private GilroyEdittextSemiBold etSearch;
    private MessagesAdapter messagesAdapter;
    private GilroySemiBoldTextView emptyMsg;
    /**
     * Page to request next; getMessages sends it and then increments it, so after page 1 is
     * requested it holds 2. Refresh, the broadcast, onResume and clearing the search all reset it
     * to 1.
     */
    private int pageNo = 1;
    private LinearLayoutManager mLayoutmanager;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Gate for scroll paging: it is cleared when the last item comes into view so that one scroll
     * triggers one load, and set again by each response. It is cleared again when a page comes
     * back empty while the list already has items, which stops further paging.
     */
    private boolean loading = true;
    /**
     * Incremented for each request; a callback whose captured number no longer matches is ignored,
     * so only the newest request updates the list and the views.
     */
    private int requestSeq = 0;
    /**
     * Holds the search field that already has the text watcher, so repeated responses do not stack
     * watchers on the same EditText; a new view from onCreateView gets a watcher again.
     */
    private GilroyEdittextSemiBold watchedSearch;

    public MessagesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessagesFragment.
     */
    public static MessagesFragment newInstance(String param1, String param2) {
        MessagesFragment fragment = new MessagesFragment();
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
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewMsg);
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Stays visible until the first response or failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        etSearch = (GilroyEdittextSemiBold) view.findViewById(R.id.et_search);
        // The floating menu belongs to the host activity, not this layout; it is closed, then
        // shown only for the "admin" or "teacher" user types and hidden for all others.
        fab = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);
        emptyMsg = (GilroySemiBoldTextView) view.findViewById(R.id.tv_empty);

        fab.close(true);
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") ||
                Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            fab.setVisibility(View.VISIBLE);

        } else {
            fab.setVisibility(View.GONE);
        }

        apiCalls = new ApiCalls();
        // The first load starts here, before the adapter is built below; if a callback ever finds
        // messagesAdapter null, it builds one itself.
        if (Utils.hasInternetAccess(getActivity())) {
            getMessages();
        } else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();


        // The adapter receives announcementList and this fragment; later loads change that list
        // and call notifyDataSetChanged on this adapter.
        messagesAdapter = new MessagesAdapter(getActivity(), announcementList, MessagesFragment.this);
        mLayoutmanager = new LinearLayoutManager(getActivity());
        mLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutmanager);
        recyclerView.setAdapter(messagesAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls count, so scrolling up never triggers paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutmanager.getChildCount();
                    totalItemCount = mLayoutmanager.getItemCount();
                    pastVisiblesItems = mLayoutmanager.findFirstVisibleItemPosition();

                    Utils.hideKeyboard(getActivity());
                    if (loading) {
                        // Worked example: 5 visible rows starting at position 15 of 20 gives 5 +
                        // 15 >= 20, so the end is reached and the next page is requested. loading
                        // is cleared first so that further scroll events do not repeat the
                        // request.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            if (!ApiInProgress)
                                getMessages();

                        }
                    }
                }
            }
        });

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Refresh restarts at page 1, so fetchMessages clears the list before sending; the
                // callback stops the refresh spinner.
                pageNo = 1;
                getMessages();
            }
        });
        return view;
    }

    /**
     * fetchMessages reads pageNo while it builds the request, so the increment afterwards only
     * affects the next load.
     */
    private void getMessages() {
        ApiInProgress = true;
        fetchMessages();
        pageNo++;

    }

    /**
     * Registered in onResume and removed in onPause, so a "notification" broadcast reloads page 1
     * only while the fragment is resumed.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("Message received", "Yes");

            pageNo = 1;
            getMessages();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("notification"));

        // Repeats the role check from onCreateView so that the activity's shared menu matches this
        // screen each time it resumes.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") ||
                Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            fab.setVisibility(View.VISIBLE);

        } else {
            fab.setVisibility(View.GONE);
        }

        if (Utils.hasInternetAccess(getActivity())) {
            // Reloads on resume only when nothing is in flight and no fetch has happened yet. The
            // list is emptied and the adapter notified first, so stale rows disappear before the
            // new page arrives.
            if (!ApiInProgress && !canResume) {
                pageNo = 1;
                announcementList.clear();
                if (messagesAdapter != null) {
                    messagesAdapter.notifyDataSetChanged();
                }
                getMessages();
            }
        } else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {

        // Unregisters before super.onPause, mirroring the registration made in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();

    }

    /**
     * Chooses the endpoint from the stored "user_type": students post to getMessage with their
     * numeric "std_id" as student_id, teachers and admins post to getAnnounced, and any other type
     * leaves the URL empty. Every request body has the form {"params": {..., "page_no": n}}.
     */
    private void fetchMessages() {

        ApiInProgress = true;
        canResume = true;
        String url = "";

        try {
            JSONObject request = new JSONObject();
            JSONObject params = new JSONObject();
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                url = Utils.getDefaults("base_url", getActivity()) + "mobile/announcement/getMessage";
                String userID = Utils.getDefaults("user_id", getActivity());
                int stds = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));
                params.put("student_id", stds);

                Log.e("stds", "" + userID);

            } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {

                url = Utils.getDefaults("base_url", getActivity()) + "mobile/announcement/getAnnounced";

            } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {

                url = Utils.getDefaults("base_url", getActivity()) + "mobile/announcement/getAnnounced";

            }

            Log.e("Get Message URL", url);

            params.put("page_no", pageNo);

            request.put("params", params);

            Log.e("Messages Request", request.toString());

            // Page 1 means a fresh load, so existing rows are dropped before the request is sent;
            // responses for later pages append.
            if (pageNo == 1)
                announcementList.clear();

            // Both callbacks capture this number and compare it with requestSeq to drop stale
            // responses.
            final int requestNo = ++requestSeq;
            apiCalls.postStringRequestApi(getActivity(), url, request, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    if (requestNo != requestSeq) return;
                    Log.e("Response", response);
                    // For the current request, the spinners, the loader and the flags are reset
                    // before parsing, so a parse failure still lets paging resume.
                    progressBar.setVisibility(View.GONE);
                    swiperefresh.setRefreshing(false);
                    Utils.hideLoader();
                    loading = true;
                    ApiInProgress = false;
                    try {
                        Gson gson = new Gson();
                        // Gson maps the body onto MessagesMainModel; malformed JSON or a null
                        // announcement list throws and lands in the catch below.
                        MessagesMainModel msgMainMdl = gson.fromJson(response, MessagesMainModel.class);

                        if (msgMainMdl != null) {
                            if (msgMainMdl.getResult() != null) {
                                announcementList.addAll(msgMainMdl.getResult().getAnnouncement());
                                if (msgMainMdl.getResult().getAnnouncement().size() > 0) {
                                    emptyMsg.setVisibility(View.GONE);
                                    // messagesAdapter can be null here after the search box was
                                    // cleared; in that case a fresh adapter and layout manager are
                                    // attached to the RecyclerView.
                                    if (messagesAdapter == null) {
                                        messagesAdapter = new MessagesAdapter(getActivity(), announcementList, MessagesFragment.this);
                                        mLayoutmanager = new LinearLayoutManager(getActivity());
                                        mLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerView.setLayoutManager(mLayoutmanager);
                                        recyclerView.setAdapter(messagesAdapter);

                                    } else {
                                        messagesAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // An empty page while rows are already shown marks the end of
                                    // the data, so loading is cleared to stop paging; an empty
                                    // first page shows "No messages" instead.
                                    if (announcementList.size() > 0) {
                                        loading = false;
                                    } else {
                                        emptyMsg.setVisibility(View.VISIBLE);
                                        emptyMsg.setText("No messages");
                                    }
                                }
                            } else {
                                emptyMsg.setVisibility(View.VISIBLE);
                                emptyMsg.setText("No messages");
                            }
                        } else {
                            emptyMsg.setVisibility(View.VISIBLE);
                            emptyMsg.setText("No messages");
                        }
                    } catch (Exception e) {
                        // Shows the generic error text, then tries to read error.message from the
                        // body and show it in a dialog. A message equal to the session-expired
                        // text logs the user out by removing "is_logged" and opening
                        // LoginActivity. If the body has no such error object, only stack traces
                        // are printed.
                        Log.e("Exception", "" + e);
                        Utils.hideLoader();
                        emptyMsg.setVisibility(View.VISIBLE);
                        emptyMsg.setText(R.string.something_went_wrong);

                        try {
                            JSONObject responseObject = new JSONObject(response);
                            JSONObject error = responseObject.getJSONObject("error");
                            final String message = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        // NEW_TASK combined with CLEAR_TASK removes the existing
                                        // activity stack, so Back cannot return to this screen
                                        // after logout.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    }
                                }
                            });
                        } catch (Exception e1) {

                            e.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    // Reached after every success callback for the current request, including
                    // parse failures, but not after onFailure; the watcher is attached once per
                    // etSearch instance.
                    if (watchedSearch == etSearch) return;
                    watchedSearch = etSearch;
                    etSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(final CharSequence s, int start, int before, int count) {
                            if (messagesAdapter != null) {

                                // Filter.filter works asynchronously, so emptyMsgValue is read 200
                                // ms later rather than right away.
                                messagesAdapter.getFilter().filter(s);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (emptyMsgValue) {
                                            emptyMsg.setVisibility(View.VISIBLE);
                                            emptyMsg.setText("No messages found");
                                        } else {
                                            emptyMsg.setVisibility(View.GONE);
                                        }
                                    }
                                }, 200);
                            } else {
                                // With no adapter, a new one over announcementList is attached and
                                // filtered at once, without the delayed empty-text check.
                                messagesAdapter = new MessagesAdapter(getActivity(), announcementList, MessagesFragment.this);
                                recyclerView.setAdapter(messagesAdapter);
                                messagesAdapter.getFilter().filter(s);
                            }

                            // Clearing the text restores the unfiltered rows and resets to page 1.
                            // If no load is running, it also drops the adapter, so the next
                            // successful response builds a new one.
                            if (String.valueOf(s).equalsIgnoreCase("")) {
                                emptyMsg.setVisibility(View.GONE);
                                if (messagesAdapter != null) {
                                    pageNo = 1;
                                    messagesAdapter.resetFilter();
                                }
                                Utils.hideKeyboard(getActivity());

                                if (!ApiInProgress) {
                                    pageNo = 1;
                                    messagesAdapter = null;
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failure is ignored when it is stale, like a stale success; otherwise it
                    // resets the same flags and views so that scrolling or refresh can try again,
                    // and shows the generic error text.
                    if (requestNo != requestSeq) return;

                    ApiInProgress = false;
                    loading = true;
                    progressBar.setVisibility(View.GONE);
                    swiperefresh.setRefreshing(false);
                    error.printStackTrace();
                    Utils.hideLoader();
                    emptyMsg.setVisibility(View.VISIBLE);
                    emptyMsg.setText(R.string.something_went_wrong);
                }
            });

        } catch (Exception e) {
            // Reached when building the request throws, for example on a non-numeric std_id;
            // clearing ApiInProgress here keeps later loads from being blocked.
            ApiInProgress = false;
            Utils.hideLoader();
            e.printStackTrace();
            emptyMsg.setVisibility(View.VISIBLE);
            emptyMsg.setText(R.string.something_went_wrong);
        }
    }

    /**
     * Forwards the URI to the host listener while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; attaching to any other context
        // throws a RuntimeException.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks HomeActivity to re-check its fragments; any failure, including a ClassCastException
        // when the host is another activity, is caught and printed.
        try {
            ((HomeActivity) getActivity()).checkFragments();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

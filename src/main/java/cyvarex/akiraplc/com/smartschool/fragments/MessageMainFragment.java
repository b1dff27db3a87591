/*
 * Shows the signed-in user's message conversations in a list, keeps that list up to date by
 * polling, and filters it from a search field. onCreateView and onResume both call fetchMessage,
 * which posts a request chosen by the stored user_type, parses the reply with Gson, drops the
 * conversation whose id equals the stored partner_id, sorts the rest and binds a
 * MessageGroupAdapter. A successful load runs m_tracker, which calls fetchNewConverations and then
 * reposts itself on m_handler every m_interval milliseconds. The newer results are merged into the
 * shared conversations list by checkAndInsert rather than replacing it. onDestroy removes pending
 * m_tracker posts, and the host activity must be a HomeActivity that implements
 * OnFragmentInteractionListener.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.MessageGroupAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.Conversation.Conversation;
import cyvarex.akiraplc.com.smartschool.model.Conversation.ConversationModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MessageMainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MessageMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageMainFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Toolbar toolbar;
    /**
     * The floating menu belongs to HomeActivity's layout, not this fragment's; it is shown only
     * for admin and teacher users.
     */
    private FloatingActionMenu mFAM;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ApiCalls apiCalls;
    private ListView listView;
    private GilroySemiBoldTextView tvEmpty;
    private ProgressBar progressBar;
    private MessageGroupAdapter messageGroupAdapter;
    /**
     * Backing list for the adapter: fetchMessage replaces it with a freshly parsed list, while
     * checkAndInsert edits it in place before calling notifyDataSetChanged.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();
    private GilroyEdittextSemiBold etSearch;
    /**
     * Holds the most recently parsed reply; both fetchMessage and fetchNewConverations overwrite
     * it.
     */
    private ConversationModel messageModel;
    /**
     * Created in onCreate on the main thread, so m_tracker and the network callbacks it triggers
     * touch views from that thread.
     */
    private Handler m_handler;
    /**
     * Polling period in milliseconds, so 15000 means a refresh request every 15 seconds.
     */
    private int m_interval = 15000;

    public MessageMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageMainFragment.
     */
    public static MessageMainFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment through the empty constructor.
        MessageMainFragment fragment = new MessageMainFragment();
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
        // Must exist before any fetch succeeds, because the success callback and onDestroy both
        // call removeCallbacks on it.
        m_handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message_main, container, false);
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        mFAM = (FloatingActionMenu) ((HomeActivity) getActivity()).findViewById(R.id.floating_menu);
        mFAM.close(true);

        // user_type is compared case-insensitively, so "Admin" and "TEACHER" also show the menu;
        // every other type hides it.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") || Utils.getDefaults
                ("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            mFAM.setVisibility(View.VISIBLE);
        } else {
            mFAM.setVisibility(View.GONE);
        }
        apiCalls = new ApiCalls();
        // Views must be bound before fetchMessage runs, since it immediately shows progressBar.
        initializeViews(view);
        // When offline, only a toast appears; polling is not started, because m_tracker is first
        // run from a successful fetchMessage.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchMessage();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        return view;
    }


    /**
     * Forwards to the host only while attached; after onDetach mListener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, when a listener call would be needed.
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
        // Without this the runnable would keep reposting itself every 15 seconds after the
        // fragment is destroyed.
        m_handler.removeCallbacks(m_tracker);
        mFAM.close(true);
        // Any exception here, such as a null or non-HomeActivity host, is printed and ignored so
        // teardown finishes.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the same admin/teacher visibility rule as onCreateView each time the fragment
        // returns to the foreground.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") || Utils.getDefaults
                ("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            mFAM.setVisibility(View.VISIBLE);
        } else {
            mFAM.setVisibility(View.GONE);
        }
        // Clears any old query before reloading; TextWatchers added by earlier loads receive this
        // empty text and filter with it.
        etSearch.setText("");
        // On first display onCreateView and then onResume both run, so fetchMessage is requested
        // twice.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchMessage();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
    private void initializeViews(View view) {
        // Bound to a local variable, so the toolbar field is not assigned here.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        listView = (ListView) view.findViewById(R.id.listView);
        tvEmpty = (GilroySemiBoldTextView) view.findViewById(R.id.tv_empty);
        etSearch = (GilroyEdittextSemiBold) view.findViewById(R.id.et_search);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }

    /**
     * The student type posts student_id (read from std_id) to getConversationList, while teacher
     * and admin both post user_id to the employee variant. For any other type, url stays empty and
     * params stays empty. A non-numeric stored id makes parseInt throw, and the outer catch then
     * shows the error text and hides the progress bar.
     */
    private void fetchMessage() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = "";
            Integer user_id = 0;
            JSONObject params = new JSONObject();
            JSONObject request = new JSONObject();

            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                url = Utils.getDefaults("base_url", getActivity()) + "mobile/message/getConversationList";
                params.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", getActivity())));
            } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                user_id = Integer.parseInt(Utils.getDefaults("user_id", getActivity()));
                url = Utils.getDefaults("base_url", getActivity()) + "mobile/message/employee/getConversationList";
                params.put("user_id", user_id);
            } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                user_id = Integer.parseInt(Utils.getDefaults("user_id", getActivity()));
                url = Utils.getDefaults("base_url", getActivity()) + "mobile/message/employee/getConversationList";
                params.put("user_id", user_id);
            }
            // The server receives a body shaped {"params": {...}}.
            request.put("params", params);
            Log.e("PARAMS", request.toString());

            apiCalls.postStringRequestApi(getActivity(), url, request, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String responseInString) {
                    progressBar.setVisibility(View.GONE);
                    // Removing first keeps a single pending m_tracker chain even when fetchMessage
                    // succeeds again on resume; run() then fetches immediately and schedules the
                    // next tick 15 seconds later.
                    m_handler.removeCallbacks(m_tracker);
                    m_tracker.run();
                    Log.e("DashboardResult", responseInString);
                    try {
                        Gson gson = new Gson();
                        messageModel = gson.fromJson(responseInString, ConversationModel.class);

                        if (messageModel != null) {
                            if (messageModel.getResult() != null) {
                                Integer partner_id = Integer.parseInt(Utils.getDefaults("partner_id", getActivity()));
                                // Drops any conversation whose id equals partner_id; for example,
                                // ids [3, 7, 9] with partner_id 7 become [3, 9].
                                for (int k = 0; k < messageModel.getResult().getConversations().size(); k++) {
                                    String id = String.valueOf(messageModel.getResult().getConversations().get(k).getId());
                                    if (id.equalsIgnoreCase(String.valueOf(partner_id))) {
                                        messageModel.getResult().getConversations().remove(k);
                                    }
                                }
                                // Gson fills List fields with ArrayList instances, which is what
                                // lets this cast succeed on parsed data.
                                conversations = (ArrayList<Conversation>) messageModel.getResult().getConversations();
                                // Newest first, so the list opens on the latest activity.
                                Collections.sort(conversations, new ConversationComparator());
                                messageGroupAdapter = new MessageGroupAdapter(getActivity(), conversations);
                                listView.setAdapter(messageGroupAdapter);
                                listView.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);

                                // A new watcher is added on each successful load; each one reads
                                // the messageGroupAdapter field when text changes, so all of them
                                // filter the current adapter.
                                etSearch.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        messageGroupAdapter.getFilter().filter(s);
                                    }
                                });

                            }
                        } else {
                            // Gson returns null for an empty response body, which lands here and
                            // shows the empty state.
                            listView.setVisibility(View.GONE);
                            listView.setAdapter(null);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // Reached on JSON mapping errors or a non-numeric partner_id.
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed request leaves any running m_tracker chain in place.
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e3) {
            e3.printStackTrace();
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * For each incoming conversation, an entry with the same id is replaced at its position by the
     * incoming copy marked unread; otherwise the conversation is appended. For example, existing
     * ids [5, 2] and incoming [2, 8] give [5, 2 (unread), 8] before the sort. This relies on
     * messageGroupAdapter having been set by fetchMessage; if it is null, the NullPointerException
     * is caught in fetchNewConverations' catch block.
     */
    private void checkAndInsert(ArrayList<Conversation> conversationNew) {
        for (int i = 0; i < conversationNew.size(); i++) {
            boolean isFound = false;
            Conversation conversation = conversationNew.get(i);
            for (int j = 0; j < conversations.size(); j++) {
                // intValue() compares the Integer ids by value rather than by object reference.
                if (conversations.get(j).getId().intValue() == conversation.getId().intValue()) {
                    conversation.setUnRead(true);
                    // Removing and re-adding at j keeps the entry's slot until the sort below
                    // reorders the list.
                    conversations.remove(j);
                    conversations.add(j, conversation);
                    isFound = true;
                }
            }
            if (!isFound) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new ConversationComparator());
        messageGroupAdapter.notifyDataSetChanged();
    }


    /**
     * Passing rhs before lhs reverses the natural order of the last-message ids, so the largest
     * comes first; for example, 10, 42, 7 sort to 42, 10, 7.
     */
    public class ConversationComparator implements Comparator<Conversation> {
        @Override
        public int compare(Conversation lhs, Conversation rhs) {
            return rhs.getLastMessage().getMessageId().compareTo(lhs.getLastMessage().getMessageId());
        }
    }

    /**
     * Posts an empty params object to getNewMessages and merges the reply instead of rebuilding
     * the list. The progress bar is never shown here, so background polls do not flash a spinner.
     */
    private void fetchNewConverations() {
        try {
            JSONObject params = new JSONObject();
            JSONObject request = new JSONObject();
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/message/getNewMessages";
            request.put("params", params);
            Log.e("PARAMS", request.toString());
            apiCalls.postStringRequestApi(getActivity(), url, request, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String responseInString) {
                    Log.e("DashboardResult", responseInString);
                    try {
                        Gson gson = new Gson();
                        messageModel = gson.fromJson(responseInString, ConversationModel.class);
                        if (messageModel != null) {
                            if (messageModel.getResult() != null) {
                                Integer partner_id = Integer.parseInt(Utils.getDefaults("partner_id", getActivity()));
                                // Applies the same partner_id exclusion as fetchMessage, so
                                // polling cannot bring that conversation back.
                                for (int k = 0; k < messageModel.getResult().getConversations().size(); k++) {
                                    String id = String.valueOf(messageModel.getResult().getConversations().get(k).getId());
                                    if (id.equalsIgnoreCase(String.valueOf(partner_id))) {
                                        messageModel.getResult().getConversations().remove(k);
                                    }
                                }

                                checkAndInsert((ArrayList<Conversation>) messageModel.getResult().getConversations());
                            }
                        } else {
                            // A null parse result hides the whole list, not just the new items.
                            listView.setVisibility(View.GONE);
                            listView.setAdapter(null);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e3) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.something_went_wrong);
            e3.printStackTrace();
        }
    }

    /**
     * Connectivity is checked on every tick, but the runnable reposts itself either way, so
     * polling survives offline periods and fetches again once a connection returns. The same
     * instance must be used for postDelayed and removeCallbacks.
     */
    Runnable m_tracker = new Runnable() {
        public void run() {
            if (Utils.hasInternetAccess(getActivity())) {
                fetchNewConverations();
            }
            m_handler.postDelayed(m_tracker, m_interval);
        }
    };

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}

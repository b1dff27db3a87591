/*
 * Shows the school timeline as a paged list of posts and lets the user open, create and delete
 * posts. onCreateView inflates the layout, init wires the views and listeners, and fetchTimeline
 * then posts a JSON request carrying a paging cursor, a limit of 10, the user id and the academic
 * year. Each successful response is parsed with Gson and appended to timeLineDataList, which the
 * single TimeLineAdapter reads. The fields lastPostId, isLoadingPage and itemPosition are shared
 * by the scroll listener, the network callbacks and onActivityResult. Results from the details and
 * new-post screens either patch one row or reset the list and reload the first page.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.MediaDetailsActivity;
import cyvarex.akiraplc.com.smartschool.adapter.TimeLineAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineData;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineDataModel;
import cyvarex.akiraplc.com.smartschool.newcode.CreateNewPostActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class TimeLineFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for MediaDetailsActivity, matched in onActivityResult to update or remove the
     * opened post.
     */
    private static int DETAILS_CONSTANT = 999;
    /**
     * Request code for CreateNewPostActivity; a result carrying isNewPost "true" triggers a full
     * reload.
     */
    private static int NEWPOSTCONSTANT = 100;
    private String mParam1;
    private String mParam2;
    private ApiCalls apiCalls;
    private RecyclerView rvTimeLine;
    /**
     * Paging cursor holding the id of the last post received. An empty string means the first
     * page, and fetchTimeline then leaves last_post_id out of the request.
     */
    private String lastPostId = "";
    /**
     * Adapter position of the post last opened in details, so the returned result can be written
     * back to the same row.
     */
    private int itemPosition = 0;
    /**
     * The adapter is built over this list, so it is appended to or cleared in place and then
     * notified. It is set to null after a new post, and the next successful fetch then adopts the
     * response list as the backing list.
     */
    private List<TimeLineData> timeLineDataList = new ArrayList<>();
    private ProgressBar progressBar;
    private NestedScrollView nsScroll;
    private SwipeRefreshLayout swipeContainer;
    private TimeLineAdapter timeLineAdapter;
    private TimeLineDataModel timeLineDataModel;
    private String userId,academicYear;
    private LinearLayout llMediaContainer;
    private LinearLayout llUpdationView;
    private CircleImageView userImage;
    private OnFragmentInteractionListener mListener;
    private YouTubePlayerView youTubePlayerView;
    private FloatingActionMenu mFAM;
    /**
     * Set when a request starts and cleared on success, failure or a request-building exception.
     * The scroll listener checks it so one bottom reach starts at most one page load.
     */
    private boolean isLoadingPage = false;
    /**
     * Kept as a field so onDestroyView can remove the same instance it added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public TimeLineFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle and are read back in onCreate, which also holds
     * after the fragment is recreated.
     */
    public static TimeLineFragment newInstance(String param1, String param2) {
        TimeLineFragment fragment = new TimeLineFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_time_line, container, false);
        // The floating menu belongs to the host activity; it is hidden while this timeline shows
        // and restored in onDetach according to user type.
        mFAM = (FloatingActionMenu)getActivity().findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        init(rootView);
        // The first page loads only when online. Otherwise a toast is shown and the list stays
        // empty until a swipe refresh.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchTimeline(lastPostId);
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        // The stored user image is a Base64 string decoded with default flags. If it does not
        // decode to a bitmap the placeholder is shown, and if nothing is stored the layout's own
        // image stays.
        String userImageStr = Utils.getDefaults("user_image", getActivity());
        if (userImageStr != null){
            byte[] imageAsBytes = Base64.decode(userImageStr, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            if (bitmap != null){
                // Shown at a fixed 120x120 pixels, after which the decoded bitmap is recycled
                // unless it is the one being shown.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
                userImage.setImageBitmap(scaled);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
            }else {
                userImage.setImageResource(R.drawable.noimage);
            }
        }

        // Academic year and user id are taken from preferences only when present, so otherwise
        // they keep their earlier values, initially null.
        if (Utils.getDefaults("accdmic_yr",getActivity()) != null){
            academicYear = Utils.getDefaults("accdmic_yr", getActivity());
        }

        if (Utils.getDefaults("user_id",getActivity()) != null){
            userId = Utils.getDefaults("user_id",getActivity());
        }

        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is what
        // the paging listener on nsScroll watches.
        rvTimeLine.setNestedScrollingEnabled(false);

        // The new-post row is hidden for students unless std_post_permission equals "1" ignoring
        // case. A student with no stored permission never sees it, while teachers and every other
        // user type always do.
        String postPermission = Utils.getDefaults("std_post_permission", getActivity());
        if (Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("student")){
            llUpdationView.setVisibility(View.GONE);
            if (postPermission != null){
                if (Utils.getDefaults("std_post_permission", getActivity()).equalsIgnoreCase("1")){
                    llUpdationView.setVisibility(View.VISIBLE);
                }else {
                    llUpdationView.setVisibility(View.GONE);
                }
            }
        }else if (Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("teacher")){
            llUpdationView.setVisibility(View.VISIBLE);
        } else {
            llUpdationView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void init(final View rootView) {

        rvTimeLine = (RecyclerView) rootView.findViewById(R.id.rv_timeline);
        youTubePlayerView = (YouTubePlayerView) rootView.findViewById(R.id.youtube_player_view);
        llMediaContainer = (LinearLayout) rootView.findViewById(R.id.media_layout);
        llUpdationView = (LinearLayout) rootView.findViewById(R.id.ll_updation_view);
        userImage = (CircleImageView) rootView.findViewById(R.id.userprofileimage);
        nsScroll = (NestedScrollView) rootView.findViewById(R.id.ns_scroll);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Tapping the new-post row opens the editor for a result, handled under NEWPOSTCONSTANT.
        llUpdationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateNewPostActivity.class);
                    startActivityForResult(intent, NEWPOSTCONSTANT);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvTimeLine.setLayoutManager(linearLayoutManager);

        // Runs on every scroll change of the outer view. It first pauses any playing video in the
        // list and then checks whether the bottom has been reached.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                linearLayoutManager.findFirstVisibleItemPosition();
                try {
                    if (timeLineAdapter != null){
                        timeLineAdapter.pauseVideo();
                    }
                    // Load the next page once the scroll view reaches its bottom
                    if (nsScroll.getChildAt(nsScroll.getChildCount() - 1).getBottom()- (nsScroll.getHeight() + nsScroll.getScrollY()) == 0 && !isLoadingPage){
                        // Example: last child bottom 2000, view height 800, scrollY 1200 gives
                        // 2000 - 2000 = 0, so the next page after lastPostId is requested unless
                        // a load is already in progress. The
                        // test is exact, so a scroll that stops short of the bottom loads nothing.
                        fetchTimeline(lastPostId);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        nsScroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        // Refresh clears the list in place so the adapter's reference stays valid, then requests
        // the first page. The swipe spinner is hidden at once and the progress bar shows the load
        // instead. The new response overwrites lastPostId.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                    if (timeLineDataList != null)
                    timeLineDataList.clear();
                    if (timeLineAdapter != null)
                        timeLineAdapter.notifyDataSetChanged();
                    fetchTimeline("");
                    swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops scroll callbacks from reaching views and the adapter after
        // the view is gone.
        nsScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFAM.setVisibility(View.GONE);
        Utils.freeMemory();
    }

    /**
     * The body looks like {"last_post_id": lastId, "limit": "10", "user_id": id, "academic_year":
     * year}, with last_post_id present only when lastId is non-empty. The loading flag and
     * progress bar are set before anything can fail, and every exit path clears them.
     */
    private void fetchTimeline(final String lastId) {

        isLoadingPage = true;
        progressBar.setVisibility(View.VISIBLE);

        try {
            final String url = Utils.getDefaults("base_url", getActivity())
                    + "api_v2/get_posts";
            JSONObject jsonObject = new JSONObject();
            if (!lastId.equals("")){
                jsonObject.put("last_post_id", lastId);
            }
            String finalId;
            // Students are sent as their std_id, while all other user types send user_id.
            if (Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("student")) {
                String id = Utils.getDefaults("std_id", getActivity());
                finalId = id;
            }else {
                String id = Utils.getDefaults("user_id",getActivity());
                finalId = id;
            }

            // The academic year is re-read on each call so a value changed since the view was
            // created is used.
            if (Utils.getDefaults("accdmic_yr",getActivity()) != null){
                academicYear = Utils.getDefaults("accdmic_yr", getActivity());
            }

            jsonObject.put("limit", "10");
            jsonObject.put("user_id", finalId);
            jsonObject.put("academic_year", academicYear);
            Log.e("Time Line URL", url);
            Log.e("user_id",finalId);


            apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // The loading flag is cleared before parsing, so an empty or unparseable page
                    // still lets the next bottom reach request again with the same cursor.
                    isLoadingPage = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.e("Time Line Response", response);
                    try {

                        Gson gson = new Gson();
                        timeLineDataModel = new TimeLineDataModel();
                        timeLineDataModel = gson.fromJson(response, TimeLineDataModel.class);
                        if (timeLineDataModel != null) {

                            if (timeLineDataModel.getResult() != null && timeLineDataModel.getResult().size() > 0) {

                                // The cursor moves to the id of the last post in this page. For
                                // example, a page ending with post id 41 makes the next scroll
                                // request send last_post_id 41. An empty result leaves both the
                                // cursor and the list unchanged.
                                lastPostId = timeLineDataModel.getResult().get(timeLineDataModel.getResult().size()-1).getId();

                                // The list is null only after a new-post reset, and then the
                                // response list becomes the backing list itself.
                                if (timeLineDataList == null){
                                    timeLineDataList = timeLineDataModel.getResult();
                                }else {
                                    timeLineDataList.addAll(timeLineDataModel.getResult());
                                }
                                // The adapter is created once, with one listener for taps that
                                // open details and one for the menu that opens the delete popup.
                                // Later pages only notify it, because it already holds
                                // timeLineDataList.
                                if (timeLineAdapter == null) {

                                    timeLineAdapter = new TimeLineAdapter(getActivity(),timeLineDataList, new RecyclerViewAdapterListener() {
                                        @Override
                                        public void onItemClick(View view, int position, Object object) {

                                            // The position is recorded before the details screen
                                            // opens, so onActivityResult replaces or removes this
                                            // row.
                                            itemPosition = position;
                                            if(object instanceof TimeLineData){
                                                TimeLineData timeLineData = new TimeLineData();
                                                timeLineData = (TimeLineData) object;
                                                Intent intent = new Intent(getActivity(), MediaDetailsActivity.class);
                                                intent.putExtra("timeline_data", timeLineData);
                                                startActivityForResult(intent, DETAILS_CONSTANT);
                                            }

                                        }

                                        @Override
                                        public void emptyView(boolean isEmpty) {

                                        }
                                    }, new RecyclerViewAdapterListener() {
                                        @Override
                                        public void onItemClick(View view, int position, Object object) {

                                            // The adapter's second listener passes the tapped post
                                            // and its position on to the delete popup.
                                            if(object instanceof TimeLineData){
                                                TimeLineData timeLineData = new TimeLineData();
                                                timeLineData = (TimeLineData) object;
                                                postDeletePopup(timeLineData,position);
                                            }
                                        }

                                        @Override
                                        public void emptyView(boolean isEmpty){

                                        }
                                    });
                                    rvTimeLine.setAdapter(timeLineAdapter);
                                }else {
                                    timeLineAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    } catch (Exception e) {
                        // A response that Gson cannot map, or any later failure, is read as
                        // {"error":{"message":...}} and the message is shown. On the
                        // session-expired message, confirming clears is_logged and starts
                        // LoginActivity in a fresh task. If the error body is not in that shape
                        // either, the exception is only printed.
                        progressBar.setVisibility(View.INVISIBLE);
                        e.printStackTrace();

                        try {
                            final JSONObject jsonObject = new JSONObject(response);

                            final JSONObject jsonObject1 = jsonObject.getJSONObject("error");
                            final String message = jsonObject1.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if(message.equalsIgnoreCase("Odoo Session Expired")){
                                        Utils.removeDefaults("is_logged",getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }catch (Exception e1){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Network failures only hide the progress bar and end the load. The list and
                    // the paging cursor stay as they were.
                    isLoadingPage = false;
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }catch (Exception ee){
            // Failures while building the request, such as a JSONException from put, reset the
            // loading state so a later scroll can retry.
            isLoadingPage = false;
            progressBar.setVisibility(View.INVISIBLE);
            ee.printStackTrace();
        }

    }

    /**
     * Opens a full-screen, focusable popup centred on the host's ll_main view. Setting a
     * background drawable together with outside-touchable lets taps outside close it. Delete asks
     * for confirmation first, and only a confirmed delete calls deletePost and dismisses; cancel
     * just dismisses.
     */
    private void postDeletePopup(final TimeLineData timeLineData, final int position) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.post_remove_popup, null);
        final PopupWindow pw = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        LinearLayout llDelete = (LinearLayout) popupView.findViewById(R.id.ll_delete);
        GilroyButtonBold btnBold = (GilroyButtonBold) popupView.findViewById(R.id.btn_cancel);

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Utils.showDeleteConfirmDialog(getActivity(), "Do you want delete ?", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        deletePost(timeLineData,position);
                        pw.dismiss();
                    }
                });
            }
        });

        btnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * A details result carrying an updated post replaces the row at itemPosition. One with no post
     * but keyDelete "true" removes that row. Both apply only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == DETAILS_CONSTANT ) {
            TimeLineData timeLineData = (TimeLineData) data.getSerializableExtra("timeline_data");
            if (timeLineData != null) {
                timeLineDataList.set(itemPosition, timeLineData);
                if (timeLineDataList != null) {
                    timeLineAdapter.notifyDataSetChanged();
                }
            }else {
                if(data.getStringExtra("keyDelete").equalsIgnoreCase("true")){

                    timeLineDataList.remove(itemPosition);
                    timeLineAdapter.notifyDataSetChanged();
                }
            }
        }
        // The new-post branch ignores resultCode and needs only data with isNewPost "true". It
        // drops the model, adapter and list so the following fetch rebuilds them from the first
        // page and attaches a new adapter.
        if(requestCode == NEWPOSTCONSTANT && data != null){

            final String isNewPost = data.getStringExtra("isNewPost");
            if (isNewPost != null){
                if (isNewPost.equalsIgnoreCase("true")){
                    timeLineDataModel = null;
                    timeLineAdapter = null;
                    timeLineDataList = null;
                    fetchTimeline("");
                }
            }
        }

    }

    /**
     * Sends {"post_id": id} to delete_post. Only a JSON result equal to "success" ignoring case
     * removes the row at the position given when the popup opened. Any other result changes
     * nothing and shows nothing.
     */
    private void deletePost(final TimeLineData timeLineData, final int position) {

        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity())
                    + "api_v2/delete_post";
            final String post_id = timeLineData.getId();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("post_id", post_id);


            apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {

                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        if (result.equalsIgnoreCase("success")){

                            // When a new-post reset has nulled the list, the removal goes to the
                            // model's result list instead.
                            if (timeLineDataList == null){

                                timeLineDataModel.getResult().remove(position);
                                timeLineAdapter.notifyDataSetChanged();
                            }else {
                                timeLineDataList.remove(position);
                                timeLineAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.INVISIBLE);
                        e.printStackTrace();

                        try {
                            // Same error handling as fetchTimeline: show the server message, and
                            // on the session-expired message return to login with the task
                            // cleared.
                            final JSONObject jsonObject = new JSONObject(response);

                            final JSONObject jsonObject1 = jsonObject.getJSONObject("error");
                            final String message = jsonObject1.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if(message.equalsIgnoreCase("Odoo Session Expired")){
                                        Utils.removeDefaults("is_logged",getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }catch (Exception e1){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the progress bar, and the post stays in the
                    // list.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }catch (Exception ee){
            progressBar.setVisibility(View.INVISIBLE);
            ee.printStackTrace();
        }
    }

    /**
     * Forwards the uri to the host only while a listener is attached, between onAttach and
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host context must implement OnFragmentInteractionListener; otherwise attaching throws a
     * RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Stops video playback in the adapter, then restores the host's floating menu. Admins and
     * teachers get it visible and collapsed, and everyone else gets it hidden.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (timeLineAdapter != null) {
            timeLineAdapter.stopVideo();
        }
        mListener = null;
        if(Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("admin") || Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("teacher")) {
            mFAM.setVisibility(View.VISIBLE);
            mFAM.close(true);
        }else
            mFAM.setVisibility(View.GONE);
    }

    /**
     * Tells the host HomeActivity to re-check its fragments and hides its notifications view. If
     * the host is not a HomeActivity or is already gone, the cast or null access throws, and the
     * exception is caught and printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try{
            ((HomeActivity)getActivity()).checkFragments();
            ((HomeActivity)getActivity()).flNotifications.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must be implemented by the activity hosting this fragment so that
     * interactions in this fragment can be passed on to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

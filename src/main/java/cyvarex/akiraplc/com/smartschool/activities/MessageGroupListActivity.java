/*
 * Loads one message thread once, when the screen is created. onCreate wires the toolbar and hands
 * chatMessages to MessageListAdapter, then fetchMessages builds a JSON request from the intent
 * extra and the stored user settings and posts it through ApiCalls. The reply's result array is
 * parsed with Gson and appended to chatMessages, and then the adapter is notified. Every outcome
 * hides the progress bar, and an empty list or any failure shows its reason in tvEmpty.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.MessageListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.Conversation.Conversation;
import cyvarex.akiraplc.com.smartschool.model.message.ChatMessage;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Lists the messages of one announcement or conversation, oldest first, with MessageListAdapter,
 * which writes the sender into toolbarTitle. "extra_messagelist" holds the announcement's channel
 * id as a String (MessagesAdapter) or the Conversation (MessageGroupAdapter), whose id is the
 * other party's partner id.
 */
public class MessageGroupListActivity extends AppCompatActivity {

    public GilroyTextViewMedium toolbarTitle;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private GilroySemiBoldTextView tvEmpty;
    /**
     * Given to the adapter in onCreate; fetchMessages appends to this list in place and then
     * notifies the adapter.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private MessageListAdapter messageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_group_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTitle = findViewById(R.id.action_header);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress);
        tvEmpty = findViewById(R.id.tv_empty);
        messageListAdapter = new MessageListAdapter(this, chatMessages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageListAdapter);
        // Runs once per creation, so a recreated activity loads the thread again from the start.
        fetchMessages(getIntent().getSerializableExtra("extra_messagelist"));
    }

    /**
     * Posts {channel_id} or {partner_id}, with student_id for a student, to
     * mobile/message/getMessageList, whose result is the list of messages.
     */
    private void fetchMessages(Serializable extra) {
        // Shown before the request; success, server failure and an exception while building the
        // request each hide it again.
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject params = new JSONObject();
            // A Conversation names a direct thread: its id goes out as partner_id and its sender
            // name becomes the title, e.g. {"params":{"partner_id":7}}.
            if (extra instanceof Conversation) {
                toolbarTitle.setText(((Conversation) extra).getSenderName());
                params.put("partner_id", ((Conversation) extra).getId());
            } else {
                // Any other extra is read as a channel id through its string form, so "42" becomes
                // channel_id 42; a null or non-numeric extra makes parseInt throw and lands in the
                // outer catch.
                params.put("channel_id", Integer.parseInt(String.valueOf(extra)));
            }
            // Only students add their own id, parsed from the stored std_id, e.g.
            // {"params":{"channel_id":42,"student_id":12}}.
            if (Utils.getDefaults("user_type", this).equalsIgnoreCase("student")) {
                params.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", this)));
            }
            JSONObject request = new JSONObject();
            request.put("params", params);
            String url = Utils.getDefaults("base_url", this) + "mobile/message/getMessageList";
            new ApiCalls().postStringRequestApi(this, url, request, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Gson maps the result array onto ChatMessage objects; a reply without
                        // result, or one that is not JSON, throws here and shows the generic
                        // error.
                        List<ChatMessage> result = new Gson().fromJson(
                                new JSONObject(response).getJSONArray("result").toString(),
                                new TypeToken<List<ChatMessage>>() {
                                }.getType());
                        // Appends without clearing; fetchMessages runs once per activity, so the
                        // list starts empty.
                        chatMessages.addAll(result);
                        messageListAdapter.notifyDataSetChanged();
                        // Checked after the append, so an empty result array shows msg_none.
                        if (chatMessages.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText(R.string.msg_none);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Covers errors raised before the request is sent, such as a bad extra or std_id.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.something_went_wrong);
        }
    }
}

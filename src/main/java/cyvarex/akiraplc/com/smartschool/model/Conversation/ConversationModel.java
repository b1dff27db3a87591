/*
 * Gson parses the conversation-list and new-message answers into this wrapper. Callers reach the
 * Conversation rows through getResult().getConversations(), and either step returns null when its
 * key is missing from the JSON.
 */
package cyvarex.akiraplc.com.smartschool.model.Conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of mobile/message/getConversationList, mobile/message/employee/getConversationList and
 * mobile/message/getNewMessages: {"result": {"conversations": [...]}}.
 */
public class ConversationModel {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("conversations")
        @Expose
        private List<Conversation> conversations;

        public List<Conversation> getConversations() {
            return conversations;
        }
    }
}

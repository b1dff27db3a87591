/*
 * Backs a ListView of conversation summaries that can be filtered by sender name. The constructor
 * stores the caller's list both as the shown list (conversations) and as the unfiltered source
 * (filterList), and getCount, getItem and getView always read the shown list. ItemFilter builds a
 * new list of matches from filterList on a worker thread, and publishResults swaps that list in as
 * the shown list and asks the ListView to redraw. Each row is inflated afresh and filled from one
 * Conversation. Tapping the row, its sender title or its initial badge opens
 * MessageGroupListActivity with that conversation.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.MessageGroupListActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.model.Conversation.Conversation;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class MessageGroupAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * List currently displayed; publishResults replaces it with the filtered result, so positions
     * always index into the latest filter output.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();
    /**
     * Unfiltered source list. It stays the constructor's list, so each new query filters the full
     * set rather than narrowing the previous result.
     */
    private ArrayList<Conversation> filterList = null;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * The same list reference becomes both the shown list and the source list, so until a filter
     * publishes, changes the caller makes to that list appear in both.
     */
    public MessageGroupAdapter(Context context, ArrayList<Conversation> conversations) {
        this.mContext = context;
        this.conversations = conversations;
        this.filterList = conversations;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int i) {
        return conversations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift when filtering changes which conversation
        // sits at a position.
        return i;
    }

    @Override
    public android.widget.Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The passed-in view is not reused: a new row is inflated and a new Holder filled on every
        // call, so nothing from a previous binding carries over.
        Holder holder = new Holder();
        view = mInflater.inflate(R.layout.adapter_messagelist, null);
        holder.rlName = (RelativeLayout) view.findViewById(R.id.rl_name);
        holder.tvName = (GilroySemiBoldTextView) view.findViewById(R.id.tv_name);
        // A GilroySemiBoldTextView, as MessagesAdapter, which shares this row layout, reads it.
        holder.tvHeader = (GilroySemiBoldTextView) view.findViewById(R.id.tv_msg_title);
        holder.tvMsgCount = (GilroyTextviewThin) view.findViewById(R.id.tv_msg_count);
        holder.tvContent = (GilroyTextviewThin) view.findViewById(R.id.tv_condent);
        holder.tvDesc = (GilroyTextviewThin) view.findViewById(R.id.tv_desc);
        holder.llHolder = (LinearLayout) view.findViewById(R.id.ll_holder);
        holder.ivStatus = (ImageView) view.findViewById(R.id.iv_type);
        holder.tvDate = (GilroyTextviewThin) view.findViewById(R.id.tv_date);
        holder.llMain = (LinearLayout) view.findViewById(R.id.ll_main);


        if (conversations != null) {
            if (conversations.get(i) != null) {
                // Unread conversations get a pink rounded border and read ones a white one.
                if (conversations.get(i).isUnRead()) {
                    holder.llMain.setBackgroundResource(R.drawable.rounded_pink_border);
                } else {
                    holder.llMain.setBackgroundResource(R.drawable.rounded_white_border);
                }

                if (conversations.get(i).getSenderName() != null) {
                    holder.tvHeader.setText(conversations.get(i).getSenderName());
                }
                if (conversations.get(i).getMessageCount() != null) {
                    // The count is shown in brackets; for example, a count of 3 becomes (3).
                    holder.tvMsgCount.setText("(" + conversations.get(i).getMessageCount().toString() + ")");
                }

                // The badge shows the first character of the sender name; a null or empty name
                // leaves the badge text and colour as inflated.
                if (conversations.get(i).getSenderName() != null && !conversations.get(i).getSenderName().equalsIgnoreCase("")) {
                    holder.tvName.setText(String.valueOf(conversations.get(i).getSenderName().charAt(0)));

                    // Badge colour cycles by row position: remainder 0 is orange, 1 pink, 2 orange
                    // and 3 green, and position 0 takes its own branch but also gets orange. For
                    // example, row 7 gives 7 % 4 = 3, a green badge.
                    if (i != 0) {
                        if (i % 4 == 0) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                        } else if (i % 4 == 1) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.pink_round));
                        } else if (i % 4 == 2) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                        } else if (i % 4 == 3) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_green));
                        }
                    } else {
                        holder.rlName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                    }
                }
                if (conversations.get(i).getLastMessage() != null && conversations.get(i).getLastMessage().getMessage() != null) {
                    holder.tvContent.setText(conversations.get(i).getLastMessage().getMessage());
                }
                if (conversations.get(i).getLastMessage() != null && conversations.get(i).getLastMessage().getDate() != null) {

                    // formatDates is given the patterns dd/MM/yyyy HH:mm and dd MMM yyyy hh:mm a,
                    // and its output passes through judoTimes before display. Any exception from
                    // either call is printed, and the date text stays as inflated.
                    try {
                        String date = Utils.formatDates(conversations.get(i).getLastMessage().getDate(), "dd/MM/yyyy HH:mm", "dd MMM yyyy hh:mm a");
                        holder.tvDate.setText(Utils.judoTimes(date, mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The icon follows only the first attachment type, compared case-insensitively
                // with image, video and audio. Any other type leaves the icon's visibility
                // untouched, while an empty type list or a null first entry hides it. If the last
                // message, its attachment or the type list is null, the icon is left as inflated.
                if (conversations.get(i).getLastMessage() != null && conversations.get(i).getLastMessage().getAttachment() != null && conversations.get(i).getLastMessage().getAttachment().getType() != null) {
                    if (conversations.get(i).getLastMessage().getAttachment().getType().size() > 0) {
                        if (conversations.get(i).getLastMessage().getAttachment().getType().get(0) != null) {
                            if (conversations.get(i).getLastMessage().getAttachment().getType().get(0).equalsIgnoreCase("image")) {
                                holder.ivStatus.setVisibility(View.VISIBLE);
                                holder.ivStatus.setImageResource(R.drawable.message_image_icn);
                            } else if (conversations.get(i).getLastMessage().getAttachment().getType().get(0).equalsIgnoreCase("video")) {
                                holder.ivStatus.setVisibility(View.VISIBLE);
                                holder.ivStatus.setImageResource(R.drawable.video_icn);
                            } else if (conversations.get(i).getLastMessage().getAttachment().getType().get(0).equalsIgnoreCase("audio")) {
                                holder.ivStatus.setVisibility(View.VISIBLE);
                                holder.ivStatus.setImageResource(R.drawable.mic);
                            }

                        } else {
                            holder.ivStatus.setVisibility(View.GONE);
                        }

                    } else {
                        holder.ivStatus.setVisibility(View.GONE);
                    }

                }

            }
        }
        // The header, badge and whole row share the same action. conversations.get(i) is read at
        // tap time, from whichever list is shown then, and sent as a Serializable extra under
        // extra_messagelist.
        holder.tvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageGroupListActivity.class);
                intent.putExtra("extra_messagelist", (Serializable) conversations.get(i));
                mContext.startActivity(intent);
            }
        });
        holder.rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageGroupListActivity.class);
                intent.putExtra("extra_messagelist", (Serializable) conversations.get(i));
                mContext.startActivity(intent);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageGroupListActivity.class);
                intent.putExtra("extra_messagelist", (Serializable) conversations.get(i));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private class ItemFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // This runs off the main thread. The query is lowercased once, so matching against
            // each lowercased sender name is case-insensitive.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // Items are read from filterList, never from the shown list, so widening a query
            // restores items an earlier query removed.
            List<Conversation> list = filterList;
            int count = list.size();
            final ArrayList<Conversation> nlist = new ArrayList<Conversation>(count);
            Conversation filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // A null sender name counts as empty, so it matches only an empty query, and an
                // empty query matches every item. For example, the query Teach becomes teach and
                // matches a sender named Class Teacher.
                if ((filterableString.getSenderName() == null ? "" : filterableString.getSenderName()).toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }
            filterResults.values = nlist;
            filterResults.count = nlist.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // This runs on the main thread. The new list replaces the shown list, and
            // notifyDataSetChanged makes the ListView call getCount and getView again.
            conversations = (ArrayList<Conversation>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Gathers one row's views during a single getView call; it is not attached to the row as a
     * tag.
     */
    public class Holder {
        RelativeLayout rlName;
        GilroySemiBoldTextView tvName;
        GilroySemiBoldTextView tvHeader;
        GilroyTextviewThin tvMsgCount;
        GilroyTextviewThin tvContent;
        GilroyTextviewThin tvDesc;
        GilroyTextviewThin tvDate;
        LinearLayout llHolder;
        LinearLayout llMain;
        ImageView ivStatus;
    }
}

/*
 * Binds a list of Announcement items into RecyclerView rows of the adapter_messagelist layout, and
 * narrows that list by subject text through an Android Filter. The constructor takes one list that
 * serves both as the full set (messagesList) and the shown set (announcementList). Filtering
 * builds a new list from the full set and swaps it into the shown set, and resetFilter swaps the
 * full set back. Each row shows the subject, the first message's text and attachment count, the
 * sender's initial and name, a message count and a converted date, with a badge colour chosen by
 * position. Tapping a row opens MessageGroupListActivity for the row's channel. Filtering also
 * writes whether any subject matched into the owning MessagesFragment's emptyMsgValue.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.MessageGroupListActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.fragments.MessagesFragment;
import cyvarex.akiraplc.com.smartschool.model.NewMessageModels.Announcement;
import cyvarex.akiraplc.com.smartschool.model.NewMessageModels.Message;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * List currently bound to rows; filter results replace it, and resetFilter restores it from
     * messagesList.
     */
    private List<Announcement> announcementList = new ArrayList<>();
    /**
     * Holds only the item of the most recent bind, since each onBindViewHolder call overwrites it.
     */
    private Announcement announcement;
    private messageFilter mFilter = new messageFilter();
    /**
     * Full unfiltered list; every filter pass searches this list rather than the shown one, so
     * narrowing and then widening a query can bring items back.
     */
    private ArrayList<Announcement> messagesList = null;
    private MessagesFragment messagesFragment = new MessagesFragment();

    public MessagesAdapter(Context context, List<Announcement> exampleList, MessagesFragment messagesFragment) {
        this.context = context;
        announcementList = exampleList;
        // Both fields start as the same list object; the cast requires the caller to pass an
        // ArrayList, otherwise a ClassCastException is thrown here.
        messagesList = (ArrayList<Announcement>) exampleList;
        this.messagesFragment = messagesFragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private GilroySemiBoldTextView tvTitle, tvIcon;
        private GilroyTextviewThin tvDescription, tvContent, tvDate;
        private LinearLayout llMainLayout;
        private RelativeLayout rlNamePrefix;
        private GilroyTextViewBold tvSender;
        private ImageView ivStatus;
        TextView tvAttachedCount;

        public MyViewHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.tv_msg_title);
            tvDescription = view.findViewById(R.id.tv_condent);
            llMainLayout = view.findViewById(R.id.ll_main);
            tvIcon = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_msg_count);
            rlNamePrefix = view.findViewById(R.id.rl_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvSender = view.findViewById(R.id.tv_sender_name);
            tvAttachedCount = view.findViewById(R.id.tv_attached_count);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_messagelist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Code after this try still runs when binding fails, so the badge colour and click
        // listener are set even if data binding stops partway.
        try {
            if (announcementList != null) {
                if (announcementList.size() > 0) {
                    announcement = announcementList.get(position);
                    if (announcement != null) {
                        if (announcement.getSubject() != null) {
                            holder.tvTitle.setText(announcement.getSubject());
                        } else {
                            holder.tvTitle.setText("No Subject");
                        }
                        // Assumes the first message exists. Any exception here is caught below and
                        // the remaining fields of the row are not set.
                        if (announcement.getMessage().get(0).getMessage() != null) {
                            holder.tvDescription.setText(announcement.getMessage().get(0).getMessage());
                        }
                        if (announcement.getSenderName() != null && !announcement.getSenderName().trim().isEmpty()) {
                            // The badge letter is the first character of the trimmed name, so "
                            // xyz" shows "x"; a null or blank name clears both views so a recycled
                            // row shows no earlier sender.
                            holder.tvIcon.setText(String.valueOf(announcement.getSenderName().trim().charAt(0)));
                            holder.tvSender.setText(announcement.getSenderName());
                        } else {
                            holder.tvIcon.setText("");
                            holder.tvSender.setText("");
                        }
                        if (announcement.getTotMsgCount() != null) {
                            // The count is shown in parentheses, e.g. 5 becomes "(5)"; when it is
                            // null the view keeps its previous text.
                            holder.tvContent.setText("(" + announcement.getTotMsgCount() + ")");
                        }
                        if (announcement.getMessage().get(0).getAttachment() != null
                                && announcement.getMessage().get(0).getAttachment().getType() != null) {
                            // The attachment count is the size of the type list of the first
                            // message's attachment: 0 or 1 give the singular form ("0 Attachment",
                            // "1 Attachment") and 3 gives "3 Attachments". Without an attachment
                            // or type list the view is made INVISIBLE, which keeps its space in
                            // the layout.
                            int attachementSize = announcement.getMessage().get(0).getAttachment().getType().size();
                            holder.tvAttachedCount.setVisibility(View.VISIBLE);
                            if (attachementSize == 1) {
                                holder.tvAttachedCount.setText(announcement.getMessage().get(0).getAttachment().getType().size() + " Attachment");
                            } else if (attachementSize == 0) {
                                holder.tvAttachedCount.setText(announcement.getMessage().get(0).getAttachment().getType().size() + " Attachment");
                            } else if (attachementSize > 1) {
                                holder.tvAttachedCount.setText(announcement.getMessage().get(0).getAttachment().getType().size() + " Attachments");
                            }
                        } else {
                            holder.tvAttachedCount.setVisibility(View.INVISIBLE);
                        }
                        if (announcement.getDate() != null) {
                            // Utils.formatDates is given the raw date with the patterns
                            // "dd/MM/yyyy HH:mm" and "dd/MM/yyyy", and its result passes through
                            // Utils.judoTimes with the context before display.
                            String date = Utils.formatDates(announcement.getDate(), "dd/MM/yyyy HH:mm",
                                    "dd/MM/yyyy");
                            String calculateTime = Utils.judoTimes(date, context);
                            holder.tvDate.setText(calculateTime);
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The badge background cycles by position: remainder 0 or 2 gives orange_round, 1 gives
        // pink_round and 3 gives rounded_green, so position 7 is green and position 6 is orange.
        // Position 0 takes the else branch, which yields the same orange as remainder 0.
        if (position != 0) {
            if (position % 4 == 0) {
                Drawable draw = ContextCompat.getDrawable(context, R.drawable.orange_round);
                holder.rlNamePrefix.setBackground(draw);
            } else if (position % 4 == 1) {
                Drawable draw = ContextCompat.getDrawable(context, R.drawable.pink_round);
                holder.rlNamePrefix.setBackground(draw);
            } else if (position % 4 == 2) {
                Drawable draw = ContextCompat.getDrawable(context, R.drawable.orange_round);
                holder.rlNamePrefix.setBackground(draw);
            } else if (position % 4 == 3) {
                Drawable draw = ContextCompat.getDrawable(context, R.drawable.rounded_green);
                holder.rlNamePrefix.setBackground(draw);
            }
        } else {

            Drawable draw = ContextCompat.getDrawable(context, R.drawable.orange_round);
            holder.rlNamePrefix.setBackground(draw);
        }
        holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (announcementList != null) {
                    if (announcementList.size() > 0) {
                        // will open the message group list
                        Intent intent = new Intent(context, MessageGroupListActivity.class);
                        // Uses the position captured when this row was bound; the channel id is
                        // sent as a decimal string under the key "extra_messagelist".
                        intent.putExtra("extra_messagelist", String.valueOf(announcementList.get(position).getChannelId().intValue()));
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is also the result after a filter pass whose
        // results carry no values.
        if (announcementList != null) {
            if (announcementList.size() == 0) {
                return 0;
            } else {
                return announcementList.size();
            }
        } else
            return 0;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    // used to reset the filter.
    public void resetFilter() {
        // Points the shown list back at the full list and redraws every row.
        announcementList = messagesList;
        notifyDataSetChanged();
    }

    private class messageFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the subject, so an empty query
            // matches every item with a non-null subject. The constraint is dereferenced before
            // the try, so a null constraint is not caught here.
            final String filterString = constraint.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();

            try {
                final List<Announcement> list = messagesList;

                int count = list.size();
                // Capacity is the full list's size, the most matches possible.
                final ArrayList<Announcement> nlist = new ArrayList<Announcement>(count);

                Announcement filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    String filterMsg = filterableString.getSubject();
                    // Items with a null subject are never included, whatever the query.
                    if (filterMsg != null) {
                        if (filterMsg.toLowerCase().contains(filterString)) {
                            nlist.add(filterableString);
                        }
                    }
                }

                filterResults.values = nlist;
                filterResults.count = nlist.size();
                // Runs on the Filter's worker thread, before publishResults, so the fragment flag
                // is written off the main thread.
                if (filterResults.count == 0) {
                    messagesFragment.emptyMsgValue = true;
                } else {
                    messagesFragment.emptyMsgValue = false;
                }

            } catch (Exception e) {
                // On failure, values stays null and count stays 0, so publishResults sets the
                // shown list to null and getItemCount then reports zero.
                e.printStackTrace();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list with the filter output; messagesList stays the full set
            // for later passes.
            announcementList = (ArrayList<Announcement>) results.values;

                notifyDataSetChanged();

        }
    }
}

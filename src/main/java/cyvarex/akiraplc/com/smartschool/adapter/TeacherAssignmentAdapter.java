/*
 * Shows teacher assignments as rows with the created date, name, description and mark, and passes
 * user actions out through three listeners. A tap sends the row's position and item to the first
 * listener. A long press opens a popup menu. Its view entry calls the view listener. Its delete
 * entry calls the delete listener, then removes the item from the stored list and notifies the
 * RecyclerView. The stored list is the caller's own object, so a deletion here also shrinks the
 * caller's list.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewHeavy;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class TeacherAssignmentAdapter extends RecyclerView.Adapter<TeacherAssignmentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * callback handles plain taps, viewCallback the menu's view entry and deleteCallback the
     * menu's delete entry; each is called as onItemClick with the view, position and item.
     */
    private RecyclerViewAdapterListener callback, viewCallback, deleteCallback;
    private List<TeacherAssignmentData> assignmentDataList = new ArrayList<>();

    public TeacherAssignmentAdapter(Context mContext, List<TeacherAssignmentData> assignmentDataList, RecyclerViewAdapterListener cb,
                              RecyclerViewAdapterListener view,
                              RecyclerViewAdapterListener delete)
    {
        this.mContext = mContext;
        this.callback = cb;
        this.viewCallback=view;
        this.deleteCallback=delete;
        // Only the reference is stored, so the removals done in showMenu change the list the
        // caller passed in.
        this.assignmentDataList = assignmentDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teacher_assignment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //set the data in items
        if (assignmentDataList != null && assignmentDataList.get(position) != null) {
            // A null created date skips this block, so tvDate keeps whatever text the holder
            // already has.
            if (assignmentDataList.get(position).getCreatedDate() != null) {

                // This all-zero timestamp is treated as no date, and the date area is left blank.
                if (assignmentDataList.get(position).getCreatedDate().equalsIgnoreCase("0000-00-00 00:00:00"))
                    holder.tvDate.setText("");
                else {

                    // The same created date is formatted three times with different output
                    // patterns. The parts are joined with line breaks so the date shows as three
                    // stacked lines: day, short month name, year.
                    String dd = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "dd");
                    String month = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "MMM");
                    String year = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "yyyy");

                    holder.tvDate.setText(dd + "\n" + month + "\n" + year);
                }

            }

            // Each field is set only when it is not null; a null field clears the text the
            // holder already shows.
            if (assignmentDataList.get(position).getName() != null) {
                holder.tvHeader.setText(assignmentDataList.get(position).getName());
            } else {
                holder.tvHeader.setText("");
            }

            if (assignmentDataList.get(position).getDescription() != null) {
                holder.tvDescription.setText(assignmentDataList.get(position).getDescription());
            } else {
                holder.tvDescription.setText("");
            }

            if (assignmentDataList.get(position).getMarks() != null) {
                // The mark gets a "Mark: " label in front; a null mark leaves the line empty.
                holder.tvMark.setText("Mark: " + assignmentDataList.get(position).getMarks());
            } else {
                holder.tvMark.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return assignmentDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewBold tvHeader;
        private GilroyTextViewHeavy tvDate;
        private GilroyTextViewRegular tvDescription;
        private LinearLayout llAssignment;
        private GilroyTextViewBold tvMark;


        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (GilroyTextViewHeavy) itemView.findViewById(R.id.tv_date);
            tvHeader = (GilroyTextViewBold) itemView.findViewById(R.id.tv_header);
            tvDescription = (GilroyTextViewRegular) itemView.findViewById(R.id.tv_description);
            tvMark = (GilroyTextViewBold) itemView.findViewById(R.id.tv_mark);
            llAssignment = (LinearLayout) itemView.findViewById(R.id.ll_assignment_list);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind time, so taps still
                    // map to the right item after rows are removed. NO_POSITION occurs while the
                    // holder has no valid position, for example during a pending layout update,
                    // and such clicks are ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        callback.onItemClick(view, pos, assignmentDataList.get(pos));

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        showMenu(mContext, view, getAdapterPosition());
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for the same touch.
                    return true;
                }
            });
        }
    }
    /**
     * adapterPosition is fixed when the menu opens, and both menu actions use that value.
     */
    public void showMenu(Context context, View v, final int adapterPosition) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_delete:
                        // The delete listener runs before the removal, so it still receives the
                        // item at adapterPosition.
                        deleteCallback.onItemClick(v, adapterPosition, assignmentDataList.get(adapterPosition));
                        assignmentDataList.remove(adapterPosition);
                        // notifyItemRemoved animates the row away. The range change makes the rows
                        // after it rebind, because their positions have shifted down by one.
                        notifyItemRemoved(adapterPosition);
                        notifyItemRangeChanged(adapterPosition, assignmentDataList.size());

                        return true;
                    case R.id.item_view:
                        viewCallback.onItemClick(v, adapterPosition, assignmentDataList.get(adapterPosition));

                        return true;
                    default:
                        // Any other menu item is also reported as handled, but nothing is done for
                        // it.
                        return true;
                }
            }
        });
        //inflating menu from xml resource
        popup.inflate(R.menu.add_and_view_menu);
        //displaying the popup
        popup.show();
    }

}

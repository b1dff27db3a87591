/*
 * Binds a list of teacher assignments into cards and passes taps on each card to a listener
 * supplied by the caller. The constructor takes the data list, a Context used for colour lookups,
 * and the listener. For each row, onBindViewHolder fills in the date, title, description, marks
 * and status. It then uses the status string to choose which action controls are visible. Each
 * control is wired to one of five listener callbacks, keyed by the position being bound.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class TeachersAssignementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every tap from bound rows. It is set once in the constructor and invoked from the
     * click handlers created in onBindViewHolder.
     */
    public ItemClickAdapterListener onClickListener;
    List<TeacherAssignmentData> list;
    /**
     * Used only to resolve the status text colours through ContextCompat.
     */
    Context con;

    public TeachersAssignementListAdapter(List<TeacherAssignmentData> list, Context con, ItemClickAdapterListener listener) {
        this.list = list;
        this.con = con;
        this.onClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so the view type is always 0 and onCreateViewHolder always
        // takes its inflate branch.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is still passed so the layout params declared in the XML are applied.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_style_teacher_assignment, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder_, final int position) {

        if (viewHolder_ instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) viewHolder_;

            // The created date is parsed three times with the same input pattern yyyy-MM-dd, each
            // time into a different output pattern; the day, short month and year are then stacked
            // on three lines of one TextView.
            String day = Utils.formatDate(list.get(position).getCreatedDate(), "yyyy-MM-dd", "dd");
            String month = Utils.formatDate(list.get(position).getCreatedDate(), "yyyy-MM-dd", "MMM");
            String year = Utils.formatDate(list.get(position).getCreatedDate(), "yyyy-MM-dd", "yyyy");
            viewHolder.textView.setText(day + "\n" + month + "\n" + year);
            viewHolder.tvHead.setText(list.get(position).getName());
            viewHolder.tvDescription.setText(list.get(position).getDescription());
            viewHolder.tvMark.setText("Mark: " + list.get(position).getMarks());
            // The raw status is written here, but every branch below overwrites it with its own
            // label.
            viewHolder.tvStatus.setText(list.get(position).getStatus());

            // The status picks the control set: pending shows view, edit, delete and
            // add-answer-key but hides the score sheet; approved hides edit and delete and shows
            // the score sheet.
            if (list.get(position).getStatus().equals("pending")) {
                // Rows are recycled, so each branch sets the visibility of every control
                // explicitly; leaving one out would carry the state of a previous item into this
                // row.
                viewHolder.tvRejectNote.setVisibility(View.GONE);
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(con, R.color.colorYellow));
                viewHolder.tvStatus.setText("Pending");
                viewHolder.rlView.setVisibility(View.VISIBLE);
                viewHolder.rlEdit.setVisibility(View.VISIBLE);
                viewHolder.rlDelete.setVisibility(View.VISIBLE);
                viewHolder.tvAddAnsKeey.setVisibility(View.VISIBLE);
                viewHolder.rlScoreSheet.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("approved")) {
                viewHolder.tvRejectNote.setVisibility(View.GONE);
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(con, R.color.colorGreen));
                viewHolder.tvStatus.setText("Approved");
                viewHolder.rlView.setVisibility(View.VISIBLE);
                viewHolder.rlEdit.setVisibility(View.GONE);
                viewHolder.rlDelete.setVisibility(View.GONE);
                viewHolder.tvAddAnsKeey.setVisibility(View.VISIBLE);
                viewHolder.rlScoreSheet.setVisibility(View.VISIBLE);
            } else {
                // Only the newest reject note is shown, taken as the last element: with three
                // notes, index 3 - 1 = 2 is displayed. A null or empty list hides the note view.
                if (list.get(position).getRejectNoteList() != null && list.get(position).getRejectNoteList().size() != 0) {
                    viewHolder.tvRejectNote.setVisibility(View.VISIBLE);
                    viewHolder.tvRejectNote.setText(list.get(position).getRejectNoteList().get(list.get(position).getRejectNoteList().size() - 1).getNote());
                } else {
                    viewHolder.tvRejectNote.setVisibility(View.GONE);
                }
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(con, R.color.colorRed));
                viewHolder.tvStatus.setText("Rejected");
                viewHolder.rlView.setVisibility(View.VISIBLE);
                viewHolder.rlEdit.setVisibility(View.VISIBLE);
                viewHolder.rlDelete.setVisibility(View.VISIBLE);
                viewHolder.tvAddAnsKeey.setVisibility(View.GONE);
                viewHolder.rlScoreSheet.setVisibility(View.GONE);
            }


            // set listener
            viewHolder.rlScoreSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are replaced on every bind, and each one captures the position
                    // passed to that bind.
                    onClickListener.itemClick(view, position);
                }
            });
            // The title is tappable but calls itemClick only for approved assignments, the same
            // callback the score sheet uses.
            viewHolder.tvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getStatus().equals("approved"))
                        onClickListener.itemClick(view, position);
                }
            });

            // Views set to GONE get no taps, so the status branches above also decide which of
            // these callbacks can fire for a row.
            viewHolder.tvAddAnsKeey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemAddAnswerKey(view, position);
                }
            });
            viewHolder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemView(view, position);
                }
            });
            viewHolder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemEdit(view, position);
                }
            });
            viewHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemDelete(view, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // The count comes straight from the backing list, so whoever owns the list must notify the
        // adapter when it changes.
        return list.size();
    }

    /**
     * Callbacks the host implements; each receives the tapped view and the position captured when
     * the row was bound.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

        void itemAddAnswerKey(View v, int position);

        void itemView(View v, int position);

        void itemEdit(View v, int position);

        void itemDelete(View v, int position);
    }

    /**
     * Looks up the child views once per inflated row, so that binds reuse them instead of
     * searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView, tvHead, tvDescription, tvMark, tvStatus, tvAddAnsKeey, tvRejectNote;
        RelativeLayout rlScoreSheet, rlView, rlEdit, rlDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // The casts assume the layout declares these ids with these widget types; a mismatch
            // fails when the holder is constructed.
            textView = (TextView) itemView.findViewById(R.id.tv_date);
            tvHead = (TextView) itemView.findViewById(R.id.tv_header);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            rlView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
            rlEdit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            tvAddAnsKeey = (TextView) itemView.findViewById(R.id.tv_add_ans_key);
            rlScoreSheet = (RelativeLayout) itemView.findViewById(R.id.rl_score_sheet);
            tvRejectNote = (TextView) itemView.findViewById(R.id.tv_reject_note);
        }
    }
}

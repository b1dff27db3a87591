/*
 * Lists subjects as boxes where the item at globalPosition gets the brown border and every other
 * item the rounded border. A tap stores the tapped position and calls notifyDataSetChanged, so
 * every visible row is rebound and the borders are redrawn. The listener is called from
 * onBindViewHolder when the selected row binds, so it receives the selected subject on each such
 * bind, not only after a tap. globalPosition starts at 0, so item 0 counts as selected before any
 * tap, and isSelect is a flag shared by all rows.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListData;

public class ExamSubjectAdapter extends RecyclerView.Adapter<ExamSubjectAdapter.ViewHolder> {

    /**
     * Turns true after the first bind and is never reset, so the override in onBindViewHolder runs
     * once in the adapter's life.
     */
    private boolean isSelect = false;
    /**
     * Position of the selected subject, 0 until the first tap. Tapping row 2 sets it to 2; the
     * rebind then gives row 2 the brown border and passes subject 2 to the listener.
     */
    private int globalPosition;
    private List<SubjectListData> subjectDataList = new ArrayList<>();
    private Context context;
    private RecyclerViewAdapterListener adapterListener;

    public ExamSubjectAdapter(Context context, List<SubjectListData> subjectDataList, RecyclerViewAdapterListener adapterListener) {
        this.context = context;
        this.subjectDataList = subjectDataList;
        this.adapterListener = adapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_terms_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (subjectDataList != null && subjectDataList.get(position) != null) {
            if (subjectDataList.get(position).getName() != null) {
                holder.tvitem.setText(subjectDataList.get(position).getName());
            }

            if (position == globalPosition) {
                holder.rlHolder.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.brown_border)
                );
                // Because globalPosition starts at 0, the first bind of row 0 already calls the
                // listener with subject 0, even though the override below still draws that row
                // with the rounded border.
                adapterListener.onItemClick(holder.rlHolder, position, subjectDataList.get(position));
            } else {
                holder.rlHolder.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.rounded_border)
                );
            }
            // The very first bound item is shown unselected until the user taps one
            if (!isSelect) {
                holder.rlHolder.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.rounded_border)
                );
                // Set after the override, so only whichever row binds first is affected; if that
                // row is not the selected one it was already rounded and nothing changes.
                isSelect = true;
            }
        }
    }

    @Override
    public int getItemCount() {
        return subjectDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroySemiBoldTextView tvitem;
        private RelativeLayout rlHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            tvitem = (GilroySemiBoldTextView) itemView.findViewById(R.id.tv_item);
            rlHolder = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
            rlHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the holder has no position, this stores -1, which matches no row, so no
                    // row is highlighted and the listener is not called.
                    globalPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}

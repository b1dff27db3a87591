/*
 * Shows terms as selectable rows and reports the selected one to adapterListener. A tap stores the
 * row's position in globalPosition and redraws every row. During binding, the row at
 * globalPosition gets the brown border and is sent to the listener. globalPosition starts at 0, so
 * the first row is reported as soon as it is bound, before any tap. The isSelect flag forces the
 * plain border on the first bind after construction, then stays true.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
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
import cyvarex.akiraplc.com.smartschool.model.academic.TermData;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {
    private Context mContext;
    private List<TermData> termDataList = new ArrayList<>();
    private RecyclerViewAdapterListener adapterListener;
    /**
     * Because of this flag, the first row bound, usually position 0, is drawn with the rounded
     * border even though it is the selected row; the listener is still called for it.
     */
    private boolean isSelect = false;
    private int globalPosition;

    public TermsAdapter(Context context, List<TermData> termData, RecyclerViewAdapterListener adapterListener) {
        this.mContext = context;
        this.termDataList = termData;
        this.adapterListener = adapterListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_terms_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (termDataList != null) {
            // If the item or its name is null, the text is not set, and the holder keeps its
            // previous label.
            if (termDataList.get(position) != null && (termDataList.get(position).getName() != null))
                holder.tvitem.setText(termDataList.get(position).getName());

            if (position == globalPosition) {
                holder.rlHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brown_border));
                // This listener fires on every bind of the selected row, for example on scrolling
                // or after each notifyDataSetChanged, not only when a row is tapped.
                adapterListener.onItemClick(holder.rlHolder, position, termDataList.get(position));
            } else
                holder.rlHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_border));

            if (!isSelect) {
                holder.rlHolder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_border));
                isSelect = true;
            }
        }
    }

    @Override
    public int getItemCount() {
        return termDataList.size();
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
                    // If the holder has no position, NO_POSITION (-1) is stored, no row matches,
                    // and nothing is drawn as selected.
                    globalPosition = getAdapterPosition();
                    // A full refresh is needed so the previously selected row is rebound and loses
                    // its brown border.
                    notifyDataSetChanged();
                }
            });
        }
    }

}

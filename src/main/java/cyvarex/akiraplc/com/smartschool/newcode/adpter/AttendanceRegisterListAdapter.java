/*
 * Lists attendance registers, one card each, showing the register name and one entry each from its
 * course and academic-year lists. onBindViewHolder reads the AttendanceRegisterData at each
 * position. A tap on the card passes the view and position to the ItemClickAdapterListener given
 * to the constructor.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels.AttendanceRegisterData;

public class AttendanceRegisterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<AttendanceRegisterData> list;
    public ItemClickAdapterListener onClickListener;


    public AttendanceRegisterListAdapter(List<AttendanceRegisterData> list, Context con,
                                         ItemClickAdapterListener onClickListeners) {
        this.list = list;
        this.con = con;
        onClickListener = onClickListeners;
    }

    /**
     * getItemViewType always returns 0, so case 0 is the only branch that runs.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder;
        // create a new view

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_register_list_adpter, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolders = (ViewHolder) holder;

            viewHolders.tvOne.setText(list.get(position).getName());
            // Both lists are read at index 1, so getCourse_id and getAcademic_year must each hold
            // at least two entries, or get(1) throws.
            viewHolders.tvTwo.setText(list.get(position).getCourse_id().get(1));
            viewHolders.tvThree.setText(list.get(position).getAcademic_year().get(1));
            // The listener captures this row's bind-time position and reports it with the clicked
            // view.
            viewHolders.llMian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });

        }
    }

    /**
     * The host implements this callback to learn which register card was tapped.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

    }

    @Override
    public int getItemViewType(int position) {

        return 0;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the name, the two detail text views and the clickable container once per inflated
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOne;
        TextView tvTwo;
        TextView tvThree;
        LinearLayout llMian;

        public ViewHolder(View v) {
            super(v);
            tvOne = (TextView) v.findViewById(R.id.tv_one);
            tvTwo = (TextView) v.findViewById(R.id.tv_two);
            tvThree = (TextView) v.findViewById(R.id.tv_three);
            llMian = (LinearLayout) v.findViewById(R.id.ll_main);
        }
    }
}

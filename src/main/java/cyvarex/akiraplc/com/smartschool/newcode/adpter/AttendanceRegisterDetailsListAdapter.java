/*
 * Shows one card per attendance register sheet, with its date, an optional period, the present and
 * absent totals, and the absentees' names. onBindViewHolder reads each SheetIDListData by
 * position. It hides the period row when there is no period, and it joins the absentee list into
 * one comma-separated line or shows a fallback message when the list is empty. A tap on the card
 * passes the view and position to the ItemClickAdapterListener.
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
import cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails.SheetIDListData;

public class AttendanceRegisterDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<SheetIDListData> list;
    public ItemClickAdapterListener onClickListener;


    public AttendanceRegisterDetailsListAdapter(List<SheetIDListData> list, Context con,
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_register_list_details_adpter, parent, false);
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

            viewHolders.tvOne.setText(list.get(position).getAttendance_date());
            // A null period hides the whole period row. Otherwise the element at index 1 is shown,
            // so a non-null period list needs at least two entries.
            if (list.get(position).getPeriod() != null) {
                viewHolders.llPeriod.setVisibility(View.VISIBLE);
                viewHolders.tvTwo.setText(list.get(position).getPeriod().get(1));
            } else {
                viewHolders.llPeriod.setVisibility(View.GONE);

            }


            viewHolders.tvThree.setText(list.get(position).getTotal_present());
            viewHolders.tvFour.setText(list.get(position).getTotal_absent());
            // getAbsenties must not be null. An empty list shows "All students are Present"
            // instead of names.
            if (list.get(position).getAbsenties().size() != 0) {
                String name = "";
                for (int i = 0; i < list.get(position).getAbsenties().size(); i++) {
                    // A separator is added only once the text is non-empty, so ["Ravi", "Meena",
                    // "Joy"] becomes "Ravi, Meena, Joy". A leading empty entry adds no comma, so
                    // ["", "Joy"] gives "Joy".
                    if (name.equals("")) {
                        name = name + list.get(position).getAbsenties().get(i);
                    } else {
                        name = name + ", " + list.get(position).getAbsenties().get(i);
                    }
                }
                viewHolders.tvFive.setText(name);
            } else {
                viewHolders.tvFive.setText("All students are Present");

            }

            // The index reported is the position this row was bound at.
            viewHolders.llMian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });

        }
    }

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
     * Looks up the card's views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOne;
        TextView tvTwo;
        TextView tvThree;
        LinearLayout llMian;
        TextView tvFour;
        TextView tvFive;
        TextView tvSubject;
        LinearLayout llPeriod;

        public ViewHolder(View v) {
            super(v);
            tvOne = (TextView) v.findViewById(R.id.tv_one);
            tvTwo = (TextView) v.findViewById(R.id.tv_two);
            tvThree = (TextView) v.findViewById(R.id.tv_three);
            llMian = (LinearLayout) v.findViewById(R.id.ll_main);
            tvFour = (TextView) v.findViewById(R.id.tv_four);
            tvFive = (TextView) v.findViewById(R.id.tv_five);
            llPeriod = (LinearLayout) v.findViewById(R.id.ll_period);
            tvSubject = (TextView) v.findViewById(R.id.tv_subject);
        }
    }
}

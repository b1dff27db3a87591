/*
 * Lists the students on a new attendance sheet, each row showing the name, the roll number and a
 * Spinner offering Present, Absent or On Duty. The status array gives the spinner labels, and its
 * indexes 0, 1 and 2 match the codes "p", "a" and "d". On bind, the row's stored code chooses the
 * spinner selection. A later selection writes the matching code back into the same list object, so
 * the caller can read the edited attendance straight from the list it passed in.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetAttentanceLine;

public class AttendanceLineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<NewSheetAttentanceLine> list;
    public ItemClickAdapterListener onClickListener;
    /**
     * The order here is fixed: index 0 is "p", 1 is "a" and 2 is "d", both when binding and in the
     * selection listener.
     */
    String[] status = {"Present", "Absent", "On Duty"};

    public AttendanceLineListAdapter(List<NewSheetAttentanceLine> list, Context con,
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_new_sheet_adpter, parent, false);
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

            viewHolders.tvOne.setText(list.get(position).getStudent_name());
            viewHolders.tvTwo.setText(list.get(position).getRoll_number());
            // A new ArrayAdapter over the same three labels is built on every bind and given to
            // the row's spinner.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(con, android.R.layout.simple_spinner_item, status);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolders.spinner.setAdapter(spinnerArrayAdapter);
            // Maps the stored code to a spinner index; for example "a" selects index 1, "Absent".
            // Any other code selects "Present". getPresent must not return null.
            if (list.get(position).getPresent().equals("p")) {
                viewHolders.spinner.setSelection(0);
            } else if (list.get(position).getPresent().equals("a")) {
                viewHolders.spinner.setSelection(1);
            } else if (list.get(position).getPresent().equals("d")) {
                viewHolders.spinner.setSelection(2);

            } else {
                viewHolders.spinner.setSelection(0);
            }

            // Replaces any listener left from a previous bind. A choice made by the user updates
            // the item at this row's bind-time position.
            viewHolders.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentAdpter, View view, int pos, long id) {
                    if (pos == 0) {
                        list.get(position).setPresent("p");

                    } else if (pos == 1) {
                        list.get(position).setPresent("a");

                    } else if (pos == 2) {
                        list.get(position).setPresent("d");

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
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
     * Looks up the name, roll number and spinner views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOne;
        TextView tvTwo;
        Spinner spinner;

        public ViewHolder(View v) {
            super(v);
            tvOne = (TextView) v.findViewById(R.id.tv_one);
            tvTwo = (TextView) v.findViewById(R.id.tv_two);
            spinner = (Spinner) v.findViewById(R.id.spinner);
        }
    }
}

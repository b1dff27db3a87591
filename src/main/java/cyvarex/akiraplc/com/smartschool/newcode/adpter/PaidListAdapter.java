/*
 * Lists paid fee entries, one FeesList per row. Each row shows a header built from a month name
 * and the description, the invoice number, the paid date, the amount with a rupee sign, and a
 * border that marks whether the entry is checked. Dates go through Utils.formatDate with an input
 * pattern and an output pattern. The caller's list is read on every bind, so after changing an
 * item's checked flag the caller must notify the adapter before the border changes. A tap on a row
 * is reported to the listener with its position.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class PaidListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Needed to load the border drawables chosen in onBindViewHolder.
     */
    Context con;
    public ItemClickAdapterListener onClickListener;
    List<FeesList> list;

    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader, tvInvoice, tvDate, tvAmount;
        LinearLayout llPayment;

        public ViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_header);
            tvInvoice = view.findViewById(R.id.tv_invoice);
            tvDate = view.findViewById(R.id.tv_date);
            tvAmount = view.findViewById(R.id.tv_amount);
            llPayment = view.findViewById(R.id.ll_payment_item);
        }
    }

    public PaidListAdapter(List<FeesList> list, Context con, ItemClickAdapterListener onClickListener) {
        this.list = list;
        this.con = con;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_list_adpter, parent, false);
                viewHolder = new ViewHolder(v);
                break;


        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) viewHolder;

            // Stays null when the entry has no date, so the header then shows only the
            // description.
            String monthName = null;
            if (list.get(position).getDate() != null) {
                monthName = Utils.formatDate(list.get(position).getDate(), "dd/MM/yy", "MMMM");
            }

            if (list.get(position).getDescription() != null) {
                holder.tvHeader.setVisibility(View.VISIBLE);
                // With month name M and description D the header reads 'M - D'; with no date it is
                // just 'D'.
                holder.tvHeader.setText((monthName != null ? monthName + " - " : "") + list.get(position).getDescription());
            } else {
                holder.tvHeader.setVisibility(View.GONE);
            }

            // Null fields here and for the amount are set to an empty string, so a recycled row
            // does not keep the previous entry's text.
            if (list.get(position).getInvoiceNumber() != null) {
                holder.tvInvoice.setText(list.get(position).getInvoiceNumber());
            } else {
                holder.tvInvoice.setText("");
            }

            String dt = list.get(position).getPaidDate();
            // The paid date is converted from the dd/MM/yy pattern to dd MMM yyyy, then shown
            // after a fixed label.
            String formatedDate = Utils.formatDate(dt, "dd/MM/yy", "dd MMM yyyy");

            holder.tvDate.setText("Paid Date: " + formatedDate);

            if (list.get(position).getPaidAmount() != null) {
                holder.tvAmount.setText("₹" + list.get(position).getPaidAmount());
            } else {
                holder.tvAmount.setText("");
            }

            // Checked entries get the ash border and others the plain edit-text border. Both
            // branches set the background because holders are reused.
            if (list.get(position).getChecked()) {
                holder.llPayment.setBackground(ContextCompat.getDrawable(con,R.drawable.ash_border_layout));
            } else {
                holder.llPayment.setBackground(ContextCompat.getDrawable(con,R.drawable.edittext_border));
            }




            holder.llPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        type = 0;
        return type;

    }
}

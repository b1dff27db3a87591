/*
 * Binds a list of FeesList fee entries into rows that show a month-and-description header, an
 * invoice number, a date, an amount and a status indicator, and picks the row layout from the
 * entry's status text. Due and Upcoming rows show a checkbox, and each change to it is written
 * into the entry's checked flag and reported through the AdapterCallBack. In confirm mode that
 * checkbox is hidden, and a left swipe on a Due row reports the row through the same callback with
 * false. Outside confirm mode, a tap on a Paid row toggles checkPosition and reports that row. The
 * adapter holds the caller's list object and changes its entries in place.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.utils.OnSwipeTouchListener;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    private Context mContext;
    // Position of the highlighted paid item, -1 when none is selected
    private int checkPosition = -1;
    /**
     * Fixed at construction; when true, checkboxes on Due/Upcoming rows are hidden and swipe
     * listeners replace the tap listener in every ViewHolder.
     */
    private boolean isConfirm;
    /**
     * Receives checkbox changes, left swipes on Due rows and taps on Paid rows, each with the
     * entry, its position, the view involved and a boolean.
     */
    private AdapterCallBack callBck;

    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount and binding
     * read that same object.
     */
    private List<FeesList> paymentResultsList = new ArrayList<>();

    public PaymentAdapter(Context mContext, List<FeesList> paymentResultsList, boolean isConfirm, AdapterCallBack callBck) {
        this.mContext = mContext;
        this.isConfirm = isConfirm;
        this.paymentResultsList = paymentResultsList;
        this.callBck = callBck;
    }

    @Override
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.ViewHolder holder, int position) {

        if (paymentResultsList != null) {
            String formattedDate = null;
            String getDateMonth = "";
            if (paymentResultsList.get(position) != null) {

                if (paymentResultsList.get(position).getDate() != null) {
                    // Reduces the entry date to its month name for the header, e.g. "05/03/19"
                    // read as dd/MM/yy gives "March"; with no date the header starts with " - ".
                    getDateMonth = Utils.formatDate(paymentResultsList.get(position).getDate(), "dd/MM/yy", "MMMM");
                }

                // Detaches the listener from the previous binding first, so restoring this
                // recycled box's state cannot write into another entry or fire the callback.
                holder.checkBox.setOnCheckedChangeListener(null);

                // A null checked flag is treated the same as false.
                if (paymentResultsList.get(position).getChecked() != null) {

                    if (paymentResultsList.get(position).getChecked()) {

                        holder.checkBox.setChecked(paymentResultsList.get(position).getChecked());
                    } else {

                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }

                if (paymentResultsList.get(position).getDescription() !=
                        null) {

                    // Produces e.g. "March - Tuition Fee"; when the description is null the header
                    // keeps whatever text the recycled row already had.
                    holder.tvHeader.setText(getDateMonth + " - " + paymentResultsList.get(position).getDescription());
                }
                if (paymentResultsList.get(position).getInvoiceNumber() != null) {

                    holder.tvInvoice.setText(paymentResultsList.get(position).getInvoiceNumber());
                }

                // Status layout is applied when a paid date is present, or for Due and Upcoming
                // items. getStatus() is dereferenced without a null check, so it must be non-null
                // whenever paidDate is set. Status text is matched case-insensitively.
                if (paymentResultsList.get(position).getPaidDate() != null
                        || (paymentResultsList.get(position).getStatus() != null
                        && (paymentResultsList.get(position).getStatus().equalsIgnoreCase("Due")
                        || paymentResultsList.get(position).getStatus().equalsIgnoreCase("Upcoming")))) {

                    // Paid rows show the green tick and paid amount and hide the checkbox; e.g.
                    // paid date "05/03/19" is shown as "Paid Date: 05 Mar 2019".
                    if (paymentResultsList.get(position).getStatus().equalsIgnoreCase("Paid")) {
                        holder.tvAmount.setVisibility(View.VISIBLE);
                        holder.tvInProgress.setVisibility(View.GONE);
                        holder.ivStatusImage.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.GONE);

                        holder.ivStatusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_green_tickcircle));

                        String getDate = paymentResultsList.get(position).getPaidDate();

                        formattedDate = Utils.formatDate(getDate, "dd/MM/yy", "dd MMM yyyy");

                        holder.tvDate.setText("Paid Date: " + formattedDate);

                        if (paymentResultsList.get(position).getPaidAmount() != null) {
                            holder.tvAmount.setText("₹" + paymentResultsList.get(position).getPaidAmount());
                        }
                    } else if (paymentResultsList.get(position).getStatus().equalsIgnoreCase("In-Process")) {
                        // In-Process rows show only the in-progress label; the date text is not
                        // updated here.
                        holder.tvInProgress.setVisibility(View.VISIBLE);
                        holder.ivStatusImage.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.tvAmount.setVisibility(View.GONE);
                    } else if (paymentResultsList.get(position).getStatus().equalsIgnoreCase("Due")
                            || paymentResultsList.get(position).getStatus().equalsIgnoreCase("Upcoming")) {
                        // Due and Upcoming rows show the due date and due amount, formatted the
                        // same way as the paid case, plus a selectable checkbox.
                        holder.tvAmount.setVisibility(View.VISIBLE);
                        holder.tvInProgress.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);

                        String getDates = paymentResultsList.get(position).getDueDate();

                        holder.ivStatusImage.setVisibility(View.GONE);
                        formattedDate = Utils.formatDate(getDates, "dd/MM/yy", "dd MMM yyyy");
                        holder.tvDate.setText("Due Date: " + formattedDate);

                        if (paymentResultsList.get(position).getDueAmount() != null) {
                            holder.tvAmount.setText("₹" + paymentResultsList.get(position).getDueAmount());
                        }

                        // Confirm mode overrides the VISIBLE set a few lines above.
                        if (isConfirm) {
                            holder.checkBox.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Only the row at checkPosition gets the ash border; every other row, or all rows when
            // it is -1, gets the default border.
            if (checkPosition != -1) {
                if (checkPosition == position) {
                    holder.llPaymentItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ash_border_layout));
                } else {
                    holder.llPaymentItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.edittext_border));
                }
            } else {
                holder.llPaymentItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.edittext_border));
            }
        }
        // The listener captures the position from this bind and acts only for Due or Upcoming
        // entries, so checkbox changes on other rows are ignored.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (paymentResultsList != null && paymentResultsList.get(position) != null
                        && paymentResultsList.get(position).getStatus() != null &&
                        (paymentResultsList.get(position).getStatus().equalsIgnoreCase("Due")
                                || paymentResultsList.get(position).getStatus().equalsIgnoreCase("Upcoming"))) {
                    if (isChecked) {

                        // Writing the flag back lets the box be restored correctly when this row
                        // is rebound after recycling.
                        paymentResultsList.get(position).setChecked(true);
                    } else {

                        paymentResultsList.get(position).setChecked(false);
                    }

                    // Passes the checkbox itself so the receiver can read or change it.
                    callBck.callback(paymentResultsList.get(position), position, holder.checkBox, isChecked);
                }

            }
        });

        // Repeats the restoration above; when that block ran the box already holds this value, so
        // setChecked does not change state and the new listener does not fire.
        if (paymentResultsList.get(position).getChecked() != null) {

            if (paymentResultsList.get(position).getChecked()) {

                holder.checkBox.setChecked(paymentResultsList.get(position).getChecked());
            } else {

                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {

        // The row count is the size of the caller's list.
        return paymentResultsList.size();
    }

    /**
     * Inner class, so its listeners read the adapter's list, isConfirm, checkPosition and callback
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPaymentItem;
        private GilroyTextViewBold tvInProgress;
        private GilroyTextViewBold tvHeader;
        private GilroyTextViewMedium tvInvoice;
        private GilroyTextviewThin tvDate;
        private GilroyTextViewBold tvAmount;
        private CheckBox checkBox;
        private ImageView ivStatusImage;

        public ViewHolder(View itemView) {

            super(itemView);

            ivStatusImage = (ImageView) itemView.findViewById(R.id.iv_status);
            llPaymentItem = (LinearLayout) itemView.findViewById(R.id.ll_payment_item);
            tvHeader = (GilroyTextViewBold) itemView.findViewById(R.id.tv_header);
            tvInvoice = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_invoice);
            tvDate = (GilroyTextviewThin) itemView.findViewById(R.id.tv_date);
            tvAmount = (GilroyTextViewBold) itemView.findViewById(R.id.tv_amount);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tvInProgress = (GilroyTextViewBold) itemView.findViewById(R.id.tv_inprogress);

            if (isConfirm) {
                // Swiping a due item left in confirm mode reports it as unchecked
                itemView.setOnTouchListener(new OnSwipeTouchListener(mContext) {
                    @Override
                    public void onSwipeTop() {
                    }

                    public void onSwipeLeft() {
                        // The position is re-read at swipe time and checked against NO_POSITION,
                        // which is returned while the holder is not bound to a row; only Due
                        // entries react, and false reports the entry as unchecked.
                        if (paymentResultsList != null && getAdapterPosition() != RecyclerView.NO_POSITION && paymentResultsList.get(getAdapterPosition()) != null &&
                                paymentResultsList.get(getAdapterPosition()).getStatus() != null && paymentResultsList.get(getAdapterPosition()).getStatus().equalsIgnoreCase("Due")) {
                            callBck.callback(paymentResultsList.get(getAdapterPosition()), getAdapterPosition(), checkBox, false);
                        }
                    }

                    @Override
                    public void onSwipeRight() {
                    }

                    @Override
                    public void onSwipeBottom() {
                        Toast.makeText(mContext, "bottom", Toast.LENGTH_SHORT).show();
                    }
                });

                // The same swipe handling goes on the inner layout too, so a swipe is caught
                // whichever of the two views receives the touch.
                llPaymentItem.setOnTouchListener(new OnSwipeTouchListener(mContext) {
                    @Override
                    public void onSwipeTop() {
                    }

                    public void onSwipeLeft() {
                        if (paymentResultsList != null && getAdapterPosition() != RecyclerView.NO_POSITION && paymentResultsList.get(getAdapterPosition()) != null &&
                                paymentResultsList.get(getAdapterPosition()).getStatus() != null && paymentResultsList.get(getAdapterPosition()).getStatus().equalsIgnoreCase("Due")) {
                            callBck.callback(paymentResultsList.get(getAdapterPosition()), getAdapterPosition(), checkBox, false);
                        }
                    }

                    @Override
                    public void onSwipeRight() {
                    }

                    @Override
                    public void onSwipeBottom() {
                        Toast.makeText(mContext, "bottom", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Tap selection exists only outside confirm mode.
            if (!isConfirm) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only Paid entries react to taps.
                        if (paymentResultsList != null && getAdapterPosition() != RecyclerView.NO_POSITION && paymentResultsList.get(getAdapterPosition()) != null &&
                                paymentResultsList.get(getAdapterPosition()).getStatus() != null && paymentResultsList.get(getAdapterPosition()).getStatus().equalsIgnoreCase("Paid")) {
                            // Toggle the highlight of the tapped paid item
                            if (checkPosition == getAdapterPosition()) {
                                checkPosition = -1;
                            } else {
                                // Example: with checkPosition -1, tapping row 3 sets 3, tapping it
                                // again sets -1, and tapping row 5 moves it to 5; the border
                                // changes only when rows are rebound.
                                checkPosition = getAdapterPosition();
                            }
                            // Passes the whole row view, with false because no checkbox is
                            // involved.
                            callBck.callback(paymentResultsList.get(getAdapterPosition()), getAdapterPosition(), itemView, false);
                        }
                    }
                });
            }
        }
    }
}

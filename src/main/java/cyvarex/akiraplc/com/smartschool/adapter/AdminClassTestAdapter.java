/*
 * Binds a list of class-test attendees into adapter_exam_student rows that show name, admission
 * number and periodic mark. Row taps go to the supplied RecyclerViewAdapterListener together with
 * the tapped item. The list is the caller's own object held by reference, so changes to it appear
 * once the caller notifies the adapter.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.AttendeesClassTest;

public class AdminClassTestAdapter extends RecyclerView.Adapter<AdminClassTestAdapter.ViewHolder> {

    private Context context;
    private List<AttendeesClassTest> adminClassDataLists = new ArrayList<>();
    private RecyclerViewAdapterListener callBack;

    public AdminClassTestAdapter(Context context, List<AttendeesClassTest> attendeData,
                                 RecyclerViewAdapterListener callBack){
        this.context = context;
        this.callBack = callBack;
        this.adminClassDataLists = attendeData;
    }

    @NonNull
    @Override
    public AdminClassTestAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_exam_student, parent, false);
        return new AdminClassTestAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdminClassTestAdapter.ViewHolder holder, final int position) {

        // Null items and null fields are skipped, which leaves the row's text views as they
        // already were.
        if(adminClassDataLists != null && adminClassDataLists.get(position) != null){
            if(adminClassDataLists.get(position).getName() != null){
                holder.tvName.setText(adminClassDataLists.get(position).getName());
            }

            if(adminClassDataLists.get(position).getPeriodicMark() != null){
                // The periodic mark and the admission number are shown through their toString.
                holder.tvMarks.setText(adminClassDataLists.get(position).getPeriodicMark().toString());

            }
            if(adminClassDataLists.get(position).getAdmissionNumb() != null){
                holder.tvAdmNo.setText(adminClassDataLists.get(position).getAdmissionNumb().toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size on each call, so positions passed to
        // onBindViewHolder stay within the list.
        return this.adminClassDataLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvName;
        private GilroyTextViewMedium tvAdmNo;
        private GilroyTextViewBold tvMarks;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvMarks = itemView.findViewById(R.id.mark);
            tvAdmNo = itemView.findViewById(R.id.tv_adm_no);

            // One listener is set per holder. At tap time getAdapterPosition gives the holder's
            // current position, which serves both as the reported index and as the key for
            // fetching the item passed to the callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onItemClick(itemView, getAdapterPosition(),
                            adminClassDataLists.get(getAdapterPosition()));
                }
            });
        }
    }
}

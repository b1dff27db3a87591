/*
 * Lists the students of a class test, one row each, with name, admission number, and either the
 * periodic mark or "Ab". onBindViewHolder first shows the mark if there is one, then lets the
 * status override it: an empty or "a" status shows "Ab" and hides the mark label, and "p" shows
 * the mark again. Tapping a row reports the row's current adapter position and item to the
 * RecyclerViewAdapterListener passed to the constructor.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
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

public class ClassTestAdapter extends RecyclerView.Adapter<ClassTestAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, which getItemCount, the binder and the
     * click handler all read, so it must not be null.
     */
    private List<AttendeesClassTest> classTestData=new ArrayList<>();
    private RecyclerViewAdapterListener callBack;
    public ClassTestAdapter(Context context, List<AttendeesClassTest> classTestData, RecyclerViewAdapterListener callback){
        this.context = context;
        this.callBack=callback;
        this.classTestData=classTestData;
    }
    @Override
    public ClassTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_student, parent, false);
        ClassTestAdapter.ViewHolder viewHolder = new ClassTestAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassTestAdapter.ViewHolder holder, final int position) {
        if(classTestData !=null && classTestData.get(position)!=null){
            if(classTestData.get(position).getName() != null){
                holder.tvName.setText(classTestData.get(position).getName());
            }
            // The mark label is made visible only together with a mark value.
            if(classTestData.get(position).getPeriodicMark() != null){
                holder.tvMarks.setText(classTestData.get(position).getPeriodicMark().toString());
                holder.tvMarkLabel.setVisibility(View.VISIBLE);
            }
            if(classTestData.get(position).getAdmissionNumb() != null){
                holder.tvAdmNo.setText(classTestData.get(position).getAdmissionNumb().toString());
            }
            // Status is checked after the mark, so an absence overrides a recorded mark. Since
            // equalsIgnoreCase is used, status "A" with mark 8 still shows "Ab". Any other status
            // value leaves the row as set above.
            if(classTestData.get(position).getStatus() != null){
                // An empty status string is treated the same as "a".
                if(classTestData.get(position).getStatus().equalsIgnoreCase("")){
                    holder.tvMarkLabel.setVisibility(View.GONE);
                    holder.tvMarks.setText("Ab");
                }else if (classTestData.get(position).getStatus().equalsIgnoreCase("p")){
                    // For a present student the mark is shown again; without a mark, the mark view
                    // is not set.
                    if(classTestData.get(position).getPeriodicMark() != null){
                        holder.tvMarks.setText(classTestData.get(position).getPeriodicMark().toString());
                        holder.tvMarkLabel.setVisibility(View.VISIBLE);
                    }

                }else if(classTestData.get(position).getStatus().equalsIgnoreCase("a")){
                    holder.tvMarkLabel.setVisibility(View.GONE);
                    holder.tvMarks.setText("Ab");
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return classTestData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvName, tvAdmNo, tvMarkLabel;
        private GilroyTextViewBold tvMarks;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName=(GilroyTextViewMedium)itemView.findViewById(R.id.name);
            tvMarks=(GilroyTextViewBold)itemView.findViewById(R.id.mark);
            tvAdmNo=(GilroyTextViewMedium)itemView.findViewById(R.id.tv_adm_no);
            tvMarkLabel=(GilroyTextViewMedium)itemView.findViewById(R.id.tv_mark_label);
            // The listener is attached once per holder rather than per bind, so it looks up the
            // position when the click happens.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION comes up while a row is being removed or a data change awaits
                    // layout; returning here keeps -1 from being used as a list index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener receives the clicked row view, its position and the matching
                    // AttendeesClassTest.
                    callBack.onItemClick(itemView, getAdapterPosition(), classTestData.get(getAdapterPosition()));
                }
            });
        }
    }

}

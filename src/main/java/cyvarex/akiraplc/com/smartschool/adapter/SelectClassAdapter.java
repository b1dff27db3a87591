/*
 * Shows a tickable list of classes and keeps each selection on its ClassData item, so the state
 * survives scrolling and can be read back by whoever holds the list. Each bind draws the tick from
 * the item's flag and sets a click listener that flips the flag and the tick together. After each
 * flip it scans the whole list and sets the host screen's filter label to "Clear All" or "Select
 * All". That cast requires the constructor's Context to be a SelectCourseClassDivisionActivity.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.SelectCourseClassDivisionActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.model.course.ClassData;

public class SelectClassAdapter extends RecyclerView.Adapter<SelectClassAdapter.ViewHolder> {

    private Context context;
    private List<ClassData> classDataList;

    public SelectClassAdapter(Context context, List<ClassData> classDataList) {
        this.context = context;
        this.classDataList = classDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_class_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Captured as final so the click listener toggles this row's item even after the holder is
        // bound elsewhere.
        final ClassData data = classDataList.get(position);
        holder.tvName.setText(data.getName());


        // Both branches set visibility, since a recycled holder may still show the tick of an
        // earlier row.
        if(data.isSelected()){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on every bind, which keeps the click tied to the
        // item now shown.
        holder.llCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(data.isSelected()){
                    holder.ivCheck.setVisibility(View.GONE);
                    data.setSelected(false);
                }else{
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    data.setSelected(true);
                }

                // "Clear All" only when every item is selected
                boolean isSelected = false;

                // The scan stops at the first unselected item. The index runs one past the last
                // element; that extra get throws IndexOutOfBoundsException, which the catch drops
                // without changing the flag. With an empty list only that throwing step runs, so
                // the label becomes "Select All". With three items all ticked, the flag ends true
                // and the label reads "Clear All".
                for(int i = 0; i<= classDataList.size(); i++){
                    try {
                        if(classDataList.get(i).isSelected()){
                            isSelected = true;
                        }else {
                            isSelected = false;
                            break;
                        }
                    }catch (IndexOutOfBoundsException e){
                        // past the last item
                    }
                }

                if(isSelected) {
                    ((SelectCourseClassDivisionActivity) context).tvFilter.setText("Clear All");

                }else{
                    ((SelectCourseClassDivisionActivity) context).tvFilter.setText("Select All");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null from construction.
        return classDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private GilroyTextViewBold tvName;
        private LinearLayout llCourseLayout;
        private ImageView ivCheck;

        public ViewHolder(View view) {
            super(view);

            tvName = (GilroyTextViewBold) view.findViewById(R.id.tv_class);
            llCourseLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);

        }
    }
}

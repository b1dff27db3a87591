/*
 * Presents divisions as a multi-select list whose ticks are stored in each DivisionData's selected
 * flag. Binding mirrors the flag into the check icon. A row click flips both the flag and the
 * icon, then checks whether all divisions are now ticked to switch the host screen's filter label
 * between "Clear All" and "Select All". That label lives on SelectCourseClassDivisionActivity, so
 * the constructor's Context must be that activity.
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
import cyvarex.akiraplc.com.smartschool.model.course.DivisionData;

public class SelectDivisionAdapter extends RecyclerView.Adapter<SelectDivisionAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy, so selections written by clicks are visible to its
     * owner.
     */
    private List<DivisionData> divisionDataList;

    public SelectDivisionAdapter(Context context, List<DivisionData> divisionDataList) {
        this.context = context;
        this.divisionDataList = divisionDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_division_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Final so the listener toggles this item, not whatever position the holder shows later.
        final DivisionData data = divisionDataList.get(position);

        holder.tvName.setText(data.getName());

        // Set explicitly in both branches because a recycled holder may carry the previous row's
        // icon state.
        if(data.isSelected()){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.GONE);
        }

        // Clicks are taken on the row's mainlayout container, which toggles the captured item.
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

                // For divisions [ticked, ticked], indices 0 and 1 keep the flag true, index 2
                // throws and is caught, and the label reads "Clear All". Any unticked division
                // breaks the loop with the flag false.
                for(int i = 0; i<= divisionDataList.size(); i++){
                    try {
                        if(divisionDataList.get(i).isSelected()){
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
        // Must stay in step with the list size, because onBindViewHolder calls get(position)
        // without a bounds check.
        return divisionDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private GilroyTextViewBold tvName;
        private ImageView ivCheck;
        private LinearLayout llCourseLayout;

        public ViewHolder(View view) {
            super(view);

            tvName = (GilroyTextViewBold) view.findViewById(R.id.tv_division);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            llCourseLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        }
    }
}

/*
 * Lets the user tick and untick courses, keeping each choice on its CourseData item so the
 * caller's list carries the selection. Binding shows the name and a tick that mirrors the item's
 * flag. A click toggles both, then walks the list to decide whether every course is ticked. The
 * result sets the host activity's filter label, so the Context passed in must be a
 * SelectCourseClassDivisionActivity or the cast throws ClassCastException on the first click.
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
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;

public class SelectCourseAdapter extends RecyclerView.Adapter<SelectCourseAdapter.MyViewHolder> {

    private Context context;
    private List<CourseData> courseModelList;

    public SelectCourseAdapter(Context context, List<CourseData> courseModelList) {
        this.context = context;
        this.courseModelList = courseModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_course_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the anonymous listener below can reach the item for this position.
        final CourseData data = courseModelList.get(position);

        holder.tvItemName.setText(data.getName());

        // Setting visibility in both branches resets any tick left over from a recycled row.
        if(data.isSelected()){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.GONE);
        }

        // The holder parameter is not declared final, but it is only read, so the inner class may
        // use it as effectively final.
        holder.llCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The flag and the tick change together, so the view and the data agree until
                    // the next bind.
                    if(data.isSelected()){
                        holder.ivCheck.setVisibility(View.GONE);
                        data.setSelected(false);
                    }else{
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        data.setSelected(true);
                    }

                // "Clear All" only when every item is selected
                boolean isSelected = false;

                // isSelected is true only if every course is ticked; the first unticked course
                // sets it false and breaks. The last pass, at an index equal to the size, throws
                // IndexOutOfBoundsException and is caught without changing the flag. For two
                // courses with the second unticked, the loop breaks at index 1 and the label shows
                // "Select All".
                for(int i = 0; i<= courseModelList.size(); i++){
                    try {
                        if(courseModelList.get(i).isSelected()){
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
    public int getItemCount()
    {
        // Size of the list given to the constructor. The adapter holds no copy, so outside changes
        // need a notify call before they show.
        return courseModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private GilroyTextViewBold tvItemName;
        private LinearLayout llCourseLayout;
        private ImageView ivCheck;

        public MyViewHolder(View view)
        {
            super(view);
            tvItemName = (GilroyTextViewBold) view.findViewById(R.id.tv_course);
            llCourseLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        }
    }
}

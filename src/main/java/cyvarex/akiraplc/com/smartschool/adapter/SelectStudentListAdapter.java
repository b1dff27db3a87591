/*
 * Lists students as a multi-select list, storing each tick in the ComposeStudentResult item's
 * selected flag. Binding shows the student's name and a tick that matches the flag. A click
 * toggles both, then recomputes whether every student is ticked to set the host activity's "Clear
 * All" or "Select All" label. It then calls the StudentListFragment so the fragment can refresh
 * its button. The Context must be a SelectCourseClassDivisionActivity and the fragment must be
 * non-null, or the click handler throws.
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
import cyvarex.akiraplc.com.smartschool.fragments.StudentListFragment;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentResult;

public class SelectStudentListAdapter extends RecyclerView.Adapter<SelectStudentListAdapter.ViewHolder> {

    private Context context;
    private List<ComposeStudentResult> studentResultList;
    /**
     * Notified through checkUpdateButton after every toggle, once the list's flags and the label
     * are already updated.
     */
    private StudentListFragment studentListFragment;


    public SelectStudentListAdapter(Context context, List<ComposeStudentResult> studentResultList,
                                    StudentListFragment studentListFragment) {
        this.context = context;
        this.studentResultList = studentResultList;
        this.studentListFragment = studentListFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_student_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Final so the listener changes this student's entry.
        final ComposeStudentResult data = studentResultList.get(position);

        holder.tvStudent.setText(data.getName());

        // Both branches set visibility so recycled rows do not show a stale tick.
        if(data.isSelected()){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.GONE);
        }

        holder.llStudentListLayout.setOnClickListener(new View.OnClickListener() {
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

                // The loop ends true only if no student is unticked; the first unticked student
                // breaks it with false. The pass at index equal to the size throws and is caught,
                // keeping the flag. An empty list leaves the flag false, which gives "Select All".
                for(int i = 0; i<= studentResultList.size(); i++){
                    try {
                        if(studentResultList.get(i).isSelected()){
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

                // Runs after the flag change, so the fragment reads the new selection state when
                // it updates its button.
                studentListFragment.checkUpdateButton();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the same list that clicks modify; ticking items does not change the count.
        return studentResultList.size();
    }

    /**
     * Holds the name view, the tick icon and the clickable container, each looked up once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private GilroyTextViewBold tvStudent;
        private ImageView ivCheck;
        private LinearLayout llStudentListLayout;


        public ViewHolder(View view) {
            super(view);

            tvStudent = (GilroyTextViewBold) view.findViewById(R.id.tv_students);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            llStudentListLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        }
    }
}

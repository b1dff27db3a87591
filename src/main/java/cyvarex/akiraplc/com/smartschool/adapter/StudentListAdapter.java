/*
 * Creates one adapter_student_list row for each StudentListData element. Binding writes nothing,
 * so every row shows its layout exactly as inflated.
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
import cyvarex.akiraplc.com.smartschool.model.studentlist.StudentListData;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {

    private Context context;
    private List<StudentListData> studentListData = new ArrayList<>();

    // Constructor
    public StudentListAdapter(Context context, List<StudentListData> studentListData) {

        this.context = context;
        this.studentListData = studentListData;
    }


    // OnCreateViewHolder to inflate the item view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in, so that list must be non-null.
        return studentListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * Looks up no child views, because binding never changes any.
         */
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Leaves the row untouched, so recycled rows look the same as new ones.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }
}

/*
 * Shows a list of students by name, one row each from the compose-list layout. A tap on a row
 * hands that row's student, its adapter position, the row view and the flag false to the callback
 * given at construction. The list passed to the constructor is kept as the adapter's data, not
 * copied.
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
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentResult;

public class ComposeMessageStudentListAdapter extends RecyclerView.Adapter<ComposeMessageStudentListAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor; getItemCount reads it without a null
     * check.
     */
    private List<ComposeStudentResult> studentResultList = new ArrayList<>();
    private Context context;
    private AdapterCallBack callBack;

    public ComposeMessageStudentListAdapter(Context context, List<ComposeStudentResult> studentResultList, AdapterCallBack callBack) {
        this.context = context;
        this.studentResultList = studentResultList;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_compose_std_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name is set only when the list, the item and its name are all non-null; otherwise a
        // recycled row keeps the text it showed before.
        if (studentResultList != null && studentResultList.get(position) != null && studentResultList.get(position).getName() != null)
            holder.tvName.setText(studentResultList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return studentResultList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvName;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION while the item is being removed or a
                    // layout is pending, and the tap is then dropped instead of indexing the list
                    // with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The last argument is always false from this adapter.
                    callBack.callback(studentResultList.get(position), position, itemView, false);
                }
            });

        }
    }
}

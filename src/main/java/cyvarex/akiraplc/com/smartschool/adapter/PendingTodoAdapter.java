package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.fragments.TodoPendingFragment;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class PendingTodoAdapter extends RecyclerView.Adapter<PendingTodoAdapter.ViewHolder> implements Filterable {

    /**
     * The list currently shown; filtering replaces it with a new list of matches.
     */
    private List<StudentTodoData> todoDataList = new ArrayList<>();

    private ItemFilter mFilter = new ItemFilter();
    // Full unfiltered list that the filter searches
    private ArrayList<StudentTodoData> filterList = null;
    private TodoPendingFragment todoPendingFragment;

    /**
     * Used for the status colour lookups.
     */
    Context context;

    public PendingTodoAdapter(Context context, List<StudentTodoData> todoDataList, TodoPendingFragment todoPendingFragment, ItemClickAdapterListener onClickListener) {
        this.todoDataList = todoDataList;
        // The cast requires the caller to pass an ArrayList; initially both fields refer to the
        // same list.
        this.filterList = (ArrayList<StudentTodoData>) todoDataList;
        this.onClickListener = onClickListener;
        this.todoPendingFragment = todoPendingFragment;
        this.context = context;
    }

    @Override
    public PendingTodoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_todo_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PendingTodoAdapter.ViewHolder holder, int position) {

        // Rows whose entry is null keep their recycled content but still get the click listener
        // below.
        if (todoDataList != null && todoDataList.get(position) != null) {

            String status = todoDataList.get(position).getStatus();

            holder.tvStatus.setText(status);

            // Matching is exact and case-sensitive: "pending" is yellow, "approved" green, and any
            // other value, such as "Pending", is red.
            if (status.equals("pending")) {

                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorYellow));
            } else if (status.equals("approved")) {

                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            } else {

                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            // Example: created date "2019-03-05 14:20:00" yields "05", "Mar" and "2019", stacked
            // on three lines.
            String formattedDay = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "dd");
            String formattedMonth = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "MMM");
            String formattedYear = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "yyyy");

            holder.tvDate.setText(formattedDay + "\n" + formattedMonth + "\n" + formattedYear);
            holder.tvDescription.setText(todoDataList.get(position).getDescription());
            holder.tvHeader.setText(todoDataList.get(position).getName());
        }

        // A new listener is set on every bind so the reported position matches this binding.
        holder.tvAddAnsKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.itemView(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list, so a null list is never dereferenced here.
        return (todoDataList != null && todoDataList.size() != 0) ? todoDataList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Ids equal positions, so an entry's id changes when filtering moves it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvHeader, tvStatus, tvDescription;

        TextView tvAddAnsKey;

        public ViewHolder(View itemView) {

            super(itemView);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAddAnsKey = (TextView) itemView.findViewById(R.id.tv_add_ans_key);
        }
    }

    /**
     * Set by the constructor and called from every add-answer-key tap.
     */
    public ItemClickAdapterListener onClickListener;

    public interface ItemClickAdapterListener {
        void itemView(View view, int position);
    }

    /**
     * Runs performFiltering on Filter's worker thread and publishResults on the UI thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-cases the query; an empty query matches every entry because every string
            // contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full list given to the constructor, so widening a query after
            // narrowing it brings entries back.
            final List<StudentTodoData> list = filterList;

            int count = list.size();
            final ArrayList<StudentTodoData> nlist = new ArrayList<StudentTodoData>(count);

            StudentTodoData filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Case-insensitive substring match on the description only; the name is not
                // searched.
                if (filterableString.getDescription().toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            if (results.count == 0) {
                // Set before the results are published, on the filtering thread.
                todoPendingFragment.noResults = true;
            } else {
                todoPendingFragment.noResults = false;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; filterList keeps the full list for later searches.
            todoDataList = (ArrayList<StudentTodoData>) results.values;
            notifyDataSetChanged();
        }
    }
}

package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.fragments.TodoCompletedFragment;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class CompletedTodoAdapter extends RecyclerView.Adapter<CompletedTodoAdapter.ViewHolder> implements Filterable {
    public ItemClickAdapterListener onClickListener;
    private Context context;
    private List<StudentTodoData> todoDataList = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private ArrayList<StudentTodoData> filterList = null;
    /**
     * The fragment whose noResults flag the filter writes after each pass.
     */
    private TodoCompletedFragment todoCompletedFragment;

    public CompletedTodoAdapter(Context context, List<StudentTodoData> todoDataList, TodoCompletedFragment todoCompletedFragment, ItemClickAdapterListener onClickListener) {
        this.context = context;
        this.todoDataList = todoDataList;
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        this.filterList = (ArrayList<StudentTodoData>) todoDataList;
        this.todoCompletedFragment = todoCompletedFragment;
        this.onClickListener = onClickListener;
    }

    @Override
    public CompletedTodoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_todo_item_completed, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (todoDataList != null) {
            if (todoDataList.get(position) != null) {
                String status = todoDataList.get(position).getStatus();
                String valution_status = todoDataList.get(position).getValuation_status();
                // The raw valuation status is shown, except that "resubmission" displays as
                // "Rejected" in red. "completed" is green and every other value is yellow. The
                // checks use case-sensitive equals.
                holder.tvStatus.setText(valution_status);
                if (valution_status.equals("resubmission")) {
                    holder.tvStatus.setText("Rejected");
                    holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                } else if (valution_status.equals("completed")) {
                    holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                } else {
                    holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorYellow));
                }

                // The same timestamp is formatted three times: "dd" gives a two-digit day such as
                // 05, "MMM" the short month name and "yyyy" the four-digit year. They are stacked
                // on three lines.
                String date = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "dd");
                String month = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "MMM");
                String year = Utils.formatDate(todoDataList.get(position).getCreatedDate(), "yyyy-MM-dd HH:mm:ss", "yyyy");
                holder.tvDate.setText(date + "\n" + month + "\n" + year);
                holder.tvDescription.setText(todoDataList.get(position).getDescription());
                holder.tvHeader.setText(todoDataList.get(position).getName());
            }
            // Both listeners are replaced on every bind and capture that bind's position, so the
            // index reported is the one the row had when it was last bound.
            holder.tvAddAnsKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.viewSubmittedContent(view, position);

                }
            });
            holder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemView(view, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return todoDataList.size();
    }

    /**
     * The id is the position itself, so an item's id changes whenever filtering removes rows
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * itemView fires for taps on the row layout and viewSubmittedContent for the answer-key text
     * view; both receive the bound position.
     */
    public interface ItemClickAdapterListener {
        void itemView(View view, int position);

        void viewSubmittedContent(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStatus, tvHeader, tvDescription, tvDate;
        TextView tvAddAnsKey;
        RelativeLayout rlView;

        public ViewHolder(View view) {
            super(view);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvHeader = (TextView) view.findViewById(R.id.tv_header);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvAddAnsKey = (TextView) view.findViewById(R.id.tv_add_ans_key);
            rlView = (RelativeLayout) view.findViewById(R.id.rl_view);

        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching ignores case because both the query and each description are lower-cased.
            // contains("") is true, so an empty query returns every item.
            String filterString = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            final List<StudentTodoData> list = filterList;
            int count = list.size();
            // Sized to the full count, the most matches a pass can produce.
            final ArrayList<StudentTodoData> nlist = new ArrayList<StudentTodoData>(count);

            StudentTodoData filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Only the description is searched; the name and the status do not take part.
                if (filterableString.getDescription().toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }
            filterResults.values = nlist;
            filterResults.count = nlist.size();
            // The flag is written before publishResults runs, so the fragment sees it before the
            // list is swapped and redrawn.
            if (filterResults.count == 0) {
                todoCompletedFragment.noResults = true;
            } else {
                todoCompletedFragment.noResults = false;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // From here, the rows, getItemCount and the positions passed to the click listener all
            // refer to the filtered list, while filterList still holds the full one for the next
            // query.
            todoDataList = (ArrayList<StudentTodoData>) results.values;
            notifyDataSetChanged();

        }
    }
}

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
import cyvarex.akiraplc.com.smartschool.fragments.teacher.ToDoFragment;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class TeacherToDoAdapter extends RecyclerView.Adapter<TeacherToDoAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Holds the rows currently shown; after filtering it becomes a new ArrayList of the matches
     * only.
     */
    private List<TodoData> todoDataList = new ArrayList<>();
    public ItemClickAdapterListener onClickListener;
    private ToDoFragment toDoFragment;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Holds the full, unfiltered list. The cast in the constructor requires the caller's list to
     * be an ArrayList; any other List type throws ClassCastException.
     */
    private ArrayList<TodoData> filterList = null;


    public TeacherToDoAdapter(Context mContext, List<TodoData> todoDataList, ToDoFragment toDoFragment, ItemClickAdapterListener onClickListener) {
        this.mContext = mContext;
        this.todoDataList = todoDataList;
        filterList = (ArrayList<TodoData>) todoDataList;
        this.toDoFragment = toDoFragment;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teacher_todo_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (todoDataList != null && todoDataList.get(position) != null) {

            // The due date is formatted three ways and stacked as day, short month name and year
            // on separate lines.
            String dd = Utils.formatDate(todoDataList.get(position).getDueDate(), "yyyy-MM-dd", "dd");
            String month = Utils.formatDate(todoDataList.get(position).getDueDate(), "yyyy-MM-dd", "MMM");
            String year = Utils.formatDate(todoDataList.get(position).getDueDate(), "yyyy-MM-dd", "yyyy");

            holder.tvDate.setText(dd + "\n" + month + "\n" + year);
            holder.tvHeader.setText(todoDataList.get(position).getName());
            String status = todoDataList.get(position).getStatus();
            holder.tvStatus.setText(status);

            // status is compared with equals, so getStatus must not return null. "pending" shows
            // yellow with edit and answer key visible. "approved" shows green with answer key and
            // score sheet visible. Any other value shows red with only edit visible.
            if (status.equals("pending")) {
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorYellow));
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.tvAddAnsKey.setVisibility(View.VISIBLE);
                holder.rlScoreSheet.setVisibility(View.GONE);

            } else if (status.equals("approved")) {
                holder.rlEdit.setVisibility(View.GONE);
                holder.tvAddAnsKey.setVisibility(View.VISIBLE);
                holder.rlScoreSheet.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
            } else {
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.tvAddAnsKey.setVisibility(View.GONE);
                holder.rlScoreSheet.setVisibility(View.GONE);
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
            }

            holder.tvDescription.setText(todoDataList.get(position).getDescription());

            holder.tvHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // indexOf uses equals and returns the first match. For example, if a filter leaves two
            // rows and row 0 holds the fourth item of the full list, every button on row 0 reports
            // 3. The index is captured at bind time and is -1 if the item is missing from the full
            // list.
            final int fullPosition = filterList.indexOf(todoDataList.get(position));
            holder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemView(view, fullPosition);
                }
            });

            holder.tvAddAnsKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemAddAnswerKey(view, fullPosition);
                }
            });
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   onClickListener.itemDelete(view,fullPosition);
                }
            });

            holder.rlScoreSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemScoreSheet(view,fullPosition);
                }
            });

            holder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemEdit(view,fullPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, and the list size otherwise.
        return todoDataList != null && todoDataList.size() != 0 ? todoDataList.size() : 0;
    }
    @Override
    public long getItemId(int i) {
        // Item ids are simply the row position, so they change whenever filtering changes which
        // item sits at a row.
        return  i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeader, tvDescription, tvDate, tvStatus, tvAddAnsKey;
        RelativeLayout rlDelete, rlEdit, rlView,rlScoreSheet;


        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAddAnsKey = (TextView) itemView.findViewById(R.id.tv_add_ans_key);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            rlEdit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
            rlView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
            rlScoreSheet = (RelativeLayout) itemView.findViewById(R.id.rl_score_sheet);
        }
    }

    public interface ItemClickAdapterListener {
        void itemClick(View view, int position);
        void itemAddAnswerKey(View view, int position);
        void itemDelete(View view, int position);
        void itemView(View view, int position);
        void itemEdit(View view, int position);
        void itemScoreSheet(View view, int position);

    }

    /**
     * Custom filter
     */

    @Override
    public Filter getFilter() {
        return mFilter;
    }
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Both the query and each description are lowercased, so matching ignores case. An
            // empty query matches every item, because contains("") is true, which restores the
            // full list. constraint itself must not be null.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Searching the full list rather than the shown one lets a shorter query widen the
            // results again.
            final List<TodoData> list = filterList;

            int count = list.size();
            final ArrayList<TodoData> nlist = new ArrayList<TodoData>(count);

            TodoData filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Only the description is searched, and each item's description must be non-null.
                if (filterableString.getDescription().toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            // Filter runs performFiltering on a worker thread, so this fragment flag is written
            // off the UI thread.
            if (results.count == 0) {
                toDoFragment.noResults = true;
            } else {
                toDoFragment.noResults = false;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread. Only the shown list is replaced; filterList
            // still holds every item.
            todoDataList = (ArrayList<TodoData>) results.values;
            notifyDataSetChanged();
        }
    }

}

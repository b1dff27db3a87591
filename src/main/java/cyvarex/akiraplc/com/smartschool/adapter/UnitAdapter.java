/*
 * Builds a vertical list of five unit rows, each holding its own horizontal RecyclerView driven by
 * a TopicAdapter. Each holder creates and keeps its inner adapter when it is constructed. Binding
 * then sets the row title and passes the unit label list and the row's position into that inner
 * adapter.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.SimpleViewHolder> {

    /**
     * This is filled in the constructor and sets the row count through getItemCount, so there are
     * 5 rows.
     */
    List<String> list = new ArrayList<>();
    public Context mContext;
    private RecyclerView horizontalList;
    /**
     * Because this is static, it is shared by every UnitAdapter instance and replaced with a new
     * empty list each time one is constructed.
     */
    private static List<Nugget> mData;


    public UnitAdapter(Context context) {

        mContext = context;
        list.add("UNIT 1");
        list.add("UNIT 2");
        list.add("UNIT 3");
        list.add("UNIT 4");
        list.add("UNIT 5");
        mData = new ArrayList<>();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.courses_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        holder.title.setText(list.get(position));
        // The same list object goes to every row, and TopicAdapter.setData compares references, so
        // only a holder's first bind triggers notifyDataSetChanged.
        holder.horizontalAdapter.setData(list);
        // The row index is the outer position; for example, the "UNIT 3" row passes 2.
        holder.horizontalAdapter.setRowIndex(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final GilroyTextViewMedium title;
        private TopicAdapter horizontalAdapter;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            title = (GilroyTextViewMedium) itemView.findViewById(R.id.course_item_name_tv);
            // horizontalList is shared by all holders and ends up pointing at the most recently
            // created row's list. Each holder therefore keeps its adapter in its own field.
            horizontalList = (RecyclerView) itemView.findViewById(R.id.horizontal_list);
            // The layout is horizontal and not reversed, so topic cards run left to right.
            horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each holder gets its own TopicAdapter, so each inner adapter is tied to one holder
            // and reused with it.
            horizontalAdapter = new TopicAdapter(context);
            horizontalList.setAdapter(horizontalAdapter);

        }

    }
}

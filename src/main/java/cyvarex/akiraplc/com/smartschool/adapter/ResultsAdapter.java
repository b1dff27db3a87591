/*
 * Fills a fixed list of four exam-result rows from hard-coded text rather than from any data
 * passed in. onCreateViewHolder inflates each row, and the ViewHolder looks up its text views
 * once. onBindViewHolder then writes the labels chosen by position. A tap on any row opens
 * AcademicDetailsActivity through the Context given to the constructor, so that Context must be
 * able to start activities.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.AcademicDetailsActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ViewHolder> {

    /**
     * Kept for the click listener inside each ViewHolder, which starts the details screen from it;
     * the inflater uses the parent's own context instead.
     */
    private Context mContext;

    public ResultsAdapter(Context context){
        this.mContext=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_results_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only positions 1 to 3 get text here, so position 0 keeps whatever the inflated layout or
        // a recycled row already shows. Only position 2 writes the status view, with "UPCOMING".
        if(position == 1){

            holder.tvDay.setText("JUN");
            holder.tvDate.setText("12");
            holder.tvData.setText("ENGLISH SHAKESPEAR");
            holder.tvTopic.setText("BIOGRAPHY");

        } else if(position == 2){

            holder.tvDay.setText("JUN");
            holder.tvDate.setText("20");
            holder.tvResult.setText("UPCOMING");
            holder.tvData.setText("SCIENCE - FLORA");
            holder.tvTopic.setText("BASIC OF FLORA");

        } else if(position == 3){

            holder.tvDay.setText("JUL");
            holder.tvDate.setText("11");
            holder.tvData.setText("ENGLISH - LITERATURE");
            holder.tvTopic.setText("WRITING");

        }

    }



    @Override
    public int getItemCount() {
        // Fixed at four rows, positions 0 to 3, to match the branches in onBindViewHolder.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private GilroyTextViewBold tvResult, tvDay,tvDate;
        private GilroyTextviewThin tvData;
        private GilroyTextViewMedium tvTopic;

        public ViewHolder(View view) {
            super(view);

            tvDay = (GilroyTextViewBold) view.findViewById(R.id.day);
            tvDate = (GilroyTextViewBold) view.findViewById(R.id.date);
            tvResult = (GilroyTextViewBold) view.findViewById(R.id.tv_status);
            tvTopic = (GilroyTextViewMedium) view.findViewById(R.id.sylabus);
            tvData = (GilroyTextviewThin) view.findViewById(R.id.classifications);

            // The listener is set once per holder, not on each bind, so every row sends the same
            // extra, key "0", whatever its position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, AcademicDetailsActivity.class);
                    intent.putExtra("key","0");
                    mContext.startActivity(intent);

                }
            });

        }

    }
}

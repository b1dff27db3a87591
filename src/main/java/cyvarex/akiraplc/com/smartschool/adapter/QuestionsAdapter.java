/*
 * Shows five question rows with no backing data and only changes the background image: positions 1
 * and 2 get graph drawables and the other rows keep the image from the layout.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joooonho.SelectableRoundedImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private Context mContext;

    public QuestionsAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public QuestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.ViewHolder holder, int position) {


        // Positions are zero-based, so the second and third rows get the replacement images, and
        // positions 0, 3 and 4 are not touched.
        if(position==1){
            holder.ivBackground.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.grappjjjj));
        }else if(position==2) {
            holder.ivBackground.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.graph_));
        }

    }

    @Override
    public int getItemCount() {
        // The count is a constant five and does not depend on any data.
        return 5;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewMedium tvQuestion;
        private SelectableRoundedImageView ivBackground;



        public ViewHolder(View itemView) {
            super(itemView);



            // Only the image view is looked up; the question text is left as the layout defines
            // it.
            ivBackground=(SelectableRoundedImageView)itemView.findViewById(R.id.img);


        }
    }

}

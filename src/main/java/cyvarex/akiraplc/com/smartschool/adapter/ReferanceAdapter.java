/*
 * Shows four reference rows with no backing data and sets a file-type icon by position: 1 gets
 * ppt, 2 gets xls and 3 gets doc, while position 0 keeps the layout's icon.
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

public class ReferanceAdapter extends RecyclerView.Adapter<ReferanceAdapter.ViewHolder> {

    private Context mContext;

    public ReferanceAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public ReferanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_referance, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReferanceAdapter.ViewHolder holder, int position) {

        // Zero-based positions, so the first row is never given one of these icons.
        if(position==1){
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ppt));
        }else if(position==2) {
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.xls));
        }else if(position==3){
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.doc));
        }
    }

    @Override
    public int getItemCount() {

        // The count is a constant four, matching positions 0 to 3 above.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView ivIcon;


        public ViewHolder(View itemView) {

            super(itemView);

            ivIcon=(SelectableRoundedImageView)itemView.findViewById(R.id.img);
        }
    }
}

/*
 * Shows a row for each AudioModel with a play or stop icon chosen by its play status. The icon is
 * set only during onBindViewHolder. A change to an item's playStatus therefore appears only after
 * the host causes that row to be rebound. A tap on the row passes the view and position to the
 * ItemClickAdapterListener given to the constructor.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.newcode.model.AudioModel;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<AudioModel> myPhotosList;
    public AudioListAdapter.ItemClickAdapterListener onClickListener;

    public AudioListAdapter(List<AudioModel> myPhotosList, Context con,
                            AudioListAdapter.ItemClickAdapterListener
                                    onClickListeners) {
        this.myPhotosList = myPhotosList;
        this.con = con;
        onClickListener = onClickListeners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AudioListAdapter.ViewHolder viewHolder;
        // create a new view

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item_style, parent, false);
                viewHolder = new AudioListAdapter.ViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AudioListAdapter.ViewHolder) {
            final AudioListAdapter.ViewHolder viewHolders = (AudioListAdapter.ViewHolder) holder;

            // A playStatus of exactly 1 shows the stop icon, and any other value, 0 included,
            // shows the play icon. Both branches set the icon, so a recycled row never keeps the
            // old one.
            if (myPhotosList.get(position).getPlayStatus() == 1) {
                viewHolders.ivPlayButton.setImageResource(R.drawable.stop_record_icn);
            } else {
                viewHolders.ivPlayButton.setImageResource(R.drawable.play_record_icn);
            }

            // The index reported is the position this row was bound at.
            viewHolders.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });
        }
    }

    /**
     * The host implements this to react to a tap on an audio row.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return myPhotosList.size();
    }


    /**
     * Looks up the row container and the play-button image once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView ivPlayButton;
        RelativeLayout ll_main;

        public ViewHolder(View v) {
            super(v);
            iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            ll_main = (RelativeLayout) v.findViewById(R.id.ll_main);
            ivPlayButton = (ImageView) v.findViewById(R.id.iv_play_button);
        }
    }
}

/*
 * Recycler adapter that shows timeline media as thumbnails and reports taps through
 * ItemClickAdapterListener. Each TimeLineContent is drawn by type: "image" loads the content URL
 * directly, while "youtube" loads the video's public thumbnail from its id and reveals a play
 * overlay. Taps on the overlay go to playVideo and taps on the picture go to itemClick, both with
 * the position captured when the row was bound.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineContent;

public class AdapterTimeLIneMedia extends RecyclerView.Adapter<AdapterTimeLIneMedia.MyViewHolder> {

    /**
     * Holds the picture and the play overlay; the overlay's visibility is set on each bind
     * according to the item's type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView IvPhoto;
        RelativeLayout rlPlay;
        public MyViewHolder(View view) {
            super(view);
            IvPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            rlPlay=(RelativeLayout)view.findViewById(R.id.rl_play);
        }
    }

    private List<TimeLineContent> dataList;
   private final Context context;
    ItemClickAdapterListener itemClickAdapterListener;

    public AdapterTimeLIneMedia(List<TimeLineContent>dataList, Context context, ItemClickAdapterListener itemClickAdapterListener) {
        // dataList must be non-null, since its size is read straight away.
        Log.e("Size",""+dataList.size());
        this.dataList = dataList;
        this.context = context;
        this.itemClickAdapterListener =itemClickAdapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_time_line_media, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TimeLineContent mediaItem = dataList.get(position);

        // getType() must be non-null here, because equals is called on it.
        if (mediaItem.getType().equals("image")){
            holder.rlPlay.setVisibility(View.GONE);
            Glide.with(context)
                    .load(mediaItem.getContent())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.noimage)
                    .into(holder.IvPhoto);
        }else if (mediaItem.getType().equals("youtube")){
            holder.rlPlay.setVisibility(View.VISIBLE);
            // The thumbnail address is built from the YouTube id alone; the item's content URL is
            // not used for this type.
            String urlThumnail="https://img.youtube.com/vi/" + mediaItem.getYoutubeId() + "/0.jpg";
            Glide.with(context)
                    .load(urlThumnail)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.noimage)
                    .into(holder.IvPhoto);
        }


        // Listeners are replaced on every bind, and each captures the position this row had at
        // bind time.
        holder.rlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickAdapterListener.playVideo(view,position);
            }
        });
        holder.IvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickAdapterListener.itemClick(view,position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Callers receive the tapped view and its position in dataList.
     */
    public interface ItemClickAdapterListener{
        void itemClick(View view,int position);
        void playVideo(View view,int position);
    }
}

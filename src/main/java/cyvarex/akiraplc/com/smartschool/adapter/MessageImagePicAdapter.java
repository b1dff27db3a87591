/*
 * Shows picked images as small thumbnails in a RecyclerView, each with a close button. Each
 * thumbnail is decoded from its file path at bind time and cropped to 50 by 50 pixels. Tapping an
 * image reports its bound position and path to the MessageImageClickCallback. Tapping close
 * removes the entry from the list passed to the constructor, which the caller also holds, updates
 * the RecyclerView and hands the shortened list back through onItemClose.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.MessageImageClickCallback;
import cyvarex.akiraplc.com.smartschool.model.MyImage;

public class MessageImagePicAdapter extends RecyclerView.Adapter<MessageImagePicAdapter.ViewHolder> {
    private Context mContext;
    private MessageImageClickCallback callback;
    private ArrayList<MyImage> images = new ArrayList<>();

    public MessageImagePicAdapter(Context context, ArrayList<MyImage> myImages, MessageImageClickCallback messageImageClickCallback) {
        this.mContext = context;
        this.images = myImages;
        this.callback = messageImageClickCallback;
    }

    @Override
    public MessageImagePicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_image_pic_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageImagePicAdapter.ViewHolder holder, final int position) {
        if (images != null) {
            if (images.get(position) != null) {

                if (images.get(position).getPath() != null) {
                    if (images.get(position).getPath() != null) {

                        // The whole file is decoded at full size before extractThumbnail scales
                        // and centre-crops it to 50x50.
                        Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).getPath());
                        holder.ivImage.setImageBitmap(
                                ThumbnailUtils.extractThumbnail(bitmap, 50, 50));

                    }
                }
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is fixed at bind time. The click is ignored once the holder no
                        // longer has an adapter position, for example while it is being removed.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        callback.onItemClick(view, position, images.get(position).getPath());
                    }
                });

                // The close icon is tinted with colorPrimary_dps unless the app_name string equals
                // Smart School Pro, ignoring case. The else branch clears the tint explicitly.
                if (!mContext.getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                    holder.ivClose.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    holder.ivClose.setColorFilter(null);

                }

                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The live position is read here because earlier removals shift rows
                        // without rebinding this one. For example, with 3 images, closing index 1
                        // leaves 2: notifyItemRemoved(1) animates the removal, and
                        // notifyItemRangeChanged(1, 2) rebinds the rows from index 1 so their
                        // image click listeners capture updated positions.
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        images.remove(current);
                        notifyItemRemoved(current);
                        notifyItemRangeChanged(current, images.size());
                        callback.onItemClose(view, current, images);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private ImageView ivClose;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.sel_image);
            ivClose = (ImageView) view.findViewById(R.id.iv_close);
        }
    }

    /**
     * Splits on a literal dot and returns the last piece: photo.jpg gives jpg, archive.tar.gz
     * gives gz, and a name without a dot comes back whole.
     */
    public String getExtention(String str) {
        String[] values = str.split("\\.");
        return values[values.length - 1];
    }
}

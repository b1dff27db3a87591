/*
 * Shows images the user has picked, from local file paths, as small thumbnails, each with a close
 * icon that removes its entry. Paths ending in "pdf" get a fixed icon; other files are decoded and
 * cut to a 70×70 thumbnail. The close handler removes the item from the list the caller passed in,
 * so the caller's own list shrinks as well. It then notifies the RecyclerView and hands the
 * callback the shortened list.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.MyImage;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {


    private Context mContext;

    private RecyclerViewAdapterListener callback;

    private ArrayList<MyImage> images = new ArrayList<>();

    public ImageAdapter(Context mContext, ArrayList<MyImage> images, RecyclerViewAdapterListener callback) {
        this.mContext = mContext;
        this.images = images;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_picker_adapter, parent, false);
        return new ImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.ViewHolder holder, final int position) {

        if (images != null && images.get(position) != null) {

            if (images.get(position).getPath() != null) {

                // Matched case-sensitively: "scan.pdf" shows the pdf icon, while "scan.PDF" goes
                // to the bitmap branch.
                if (getExtention(images.get(position).getPath()).equals("pdf")) {
                    Uri uri = Uri.fromFile(new File(images.get(position).getPath()));
                    holder.ivImage.setImageResource(R.drawable.pdf_icn);
                } else {
                    if (images.get(position).getPath() != null) {
                        // decodeFile without options decodes the image at its full stored size
                        // before ThumbnailUtils centre-crops it down to 70×70 pixels.
                        Bitmap bm = BitmapFactory.decodeFile(images.get(position).getPath());
                        holder.ivImage.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 70, 70));
                    }

                }
            }

            // Tint the close icon for every app flavour except Smart School Pro
            if (!mContext.getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                holder.ivClose.setColorFilter(ContextCompat.getColor(mContext,R.color.colorPrimary_dps),
                        PorterDuff.Mode.SRC_IN);
            } else {
                holder.ivClose.setColorFilter(null);
            }

            holder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound, so rows after it
                    // must be rebound to pick up their new positions.
                    images.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding from the removed position onward gives each later row a listener
                    // holding its new index: with three images, closing row 0 leaves two, which
                    // rebind as 0 and 1.
                    notifyItemRangeChanged(position, images.size());
                    // The callback receives the whole updated list rather than the removed item.
                    callback.onItemClick(v, position, images);
                }
            });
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
            ivImage = view.findViewById(R.id.sel_image);
            ivClose = view.findViewById(R.id.iv_close);
        }
    }

    /**
     * Same rule as in HorizontalPhotosAdapter: the text after the last dot, or the whole path when
     * it has no dot.
     */
    public String getExtention(String url) {
        String[] split = url.split("\\.");
        String fileExtention = split[split.length - 1];

        return fileExtention;

    }
}

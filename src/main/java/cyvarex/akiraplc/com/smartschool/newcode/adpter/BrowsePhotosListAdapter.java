/*
 * Shows a grid or list of photos loaded from each FilesListModel's URL with Glide, with an
 * optional close button on each photo. The removeButton flag is fixed at construction and applies
 * to every row. Tapping the photo calls itemClick, and tapping the close button calls itemClose,
 * each with the row's bind-time position, so the host implements both callbacks.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;

public class BrowsePhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<FilesListModel> myPhotosList;
    public ItemClickAdapterListener onClickListener;
    /**
     * Fixed for the adapter's lifetime: either every row shows the close button or none does.
     */
    boolean removeButton;

    public BrowsePhotosListAdapter(boolean removeButton, List<FilesListModel> myPhotosList, Context con,
                                   ItemClickAdapterListener onClickListeners) {
        this.myPhotosList = myPhotosList;
        this.con = con;
        onClickListener = onClickListeners;
        this.removeButton = removeButton;
    }

    /**
     * getItemViewType always returns 0, so case 0 is the only branch that runs.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder;
        // create a new view

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_photo_list_item_style, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolders = (ViewHolder) holder;

            String string = myPhotosList.get(position).getUrl();
            // Glide loads the URL asynchronously into the photo view and shows the noimage
            // drawable until the load finishes. The request is tied to the adapter's Context
            // rather than the row.
            Glide.with(con).load(string)
                    .placeholder(R.drawable.noimage)
                    .into(viewHolders.iv_photo);

            // Both branches set visibility, so a recycled row always matches the removeButton
            // flag.
            if (removeButton) {
                viewHolders.ivClose.setVisibility(View.VISIBLE);
            } else {
                viewHolders.ivClose.setVisibility(View.GONE);
            }
            viewHolders.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });
            // The close listener is attached even when the button is GONE. A GONE view cannot be
            // tapped, so itemClose only fires when removeButton is true.
            viewHolders.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemClose(view, position);
                }
            });

        }
    }

    /**
     * Both methods must be implemented. itemClick receives taps on the photo and itemClose
     * receives taps on the close button.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

        void itemClose(View v, int position);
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
     * Looks up the photo and close-button views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView ivClose;

        public ViewHolder(View v) {
            super(v);
            iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            ivClose = (ImageView) v.findViewById(R.id.iv_close);
        }
    }
}

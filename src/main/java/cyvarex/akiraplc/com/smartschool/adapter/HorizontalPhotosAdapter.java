/*
 * Shows a horizontal strip of attachment thumbnails taken from one of two lists: the attachments
 * list when it is non-null, otherwise the score-sheet list. Binding, counting and click handling
 * each make that same choice, so all three address the same list. A URL whose path ends in a pdf
 * extension shows a fixed pdf icon; any other URL is loaded by Picasso into the ImageView. A click
 * passes the view, its position and the attachment object from the chosen list to the callback.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.ScoreSheetAttachments;

public class HorizontalPhotosAdapter extends RecyclerView.Adapter<HorizontalPhotosAdapter.ViewHolder> {


    private Context mContext;

    private RecyclerViewAdapterListener callback;

    /**
     * Only one of the two lists is read at a time; this one wins whenever it is non-null.
     */
    private List<Attachments> attachments = new ArrayList<>();

    private List<ScoreSheetAttachments> scoresheet_attachments = new ArrayList<>();

    public HorizontalPhotosAdapter(Context mContext, List<Attachments> attachments, List<ScoreSheetAttachments> scoresheet_attachments, RecyclerViewAdapterListener callback) {
        this.mContext = mContext;
        this.attachments = attachments;
        this.scoresheet_attachments = scoresheet_attachments;
        this.callback = callback;
    }

    @NonNull
    @Override
    public HorizontalPhotosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horrizontal_image_items, parent, false);
        return new HorizontalPhotosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalPhotosAdapter.ViewHolder holder, int position) {

        if (attachments != null) {

            if (attachments.get(position) != null) {

                // Splitting on ? or # drops any query or fragment so the extension comes from the
                // path: "a/doc.PDF?v=1" gives "a/doc.PDF", whose extension "PDF" matches
                // case-insensitively.
                if (getExtention(attachments.get(position).getUrl().split("[?#]")[0]).equalsIgnoreCase("pdf")) {
                    // A recycled ImageView may still have a Picasso load pending for an earlier
                    // image; cancelling it keeps that load from later replacing the pdf icon.
                    Picasso.with(mContext).cancelRequest(holder.riv);
                    holder.riv.setImageResource(R.drawable.pdf_icn);
                } else {
                    // The placeholder shows until the load finishes; fit sizes the request to the
                    // ImageView's bounds and centerCrop fills them, cutting off any overflow.
                    Picasso.with(mContext).load(attachments.get(position).getUrl())
                            .placeholder(R.drawable.image_icn).fit().centerCrop().into(holder.riv);

                }
            }
        } else {

            // Reached only when attachments is null; the score-sheet list must then be non-null
            // for getItemCount.
            if (scoresheet_attachments != null && scoresheet_attachments.get(position) != null) {

                if (getExtention(scoresheet_attachments.get(position).getUrl().split("[?#]")[0]).equalsIgnoreCase("pdf")) {
                    Picasso.with(mContext).cancelRequest(holder.riv);
                    holder.riv.setImageResource(R.drawable.pdf_icn);
                } else {
                    Picasso.with(mContext).load(scoresheet_attachments.get(position).getUrl())
                            .placeholder(R.drawable.image_icn).fit().centerCrop().into(holder.riv);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        if (attachments != null)
            return attachments.size();
        else
            return scoresheet_attachments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView riv;

        public ViewHolder(View view) {
            super(view);

            riv = view.findViewById(R.id.horizontal_item_view_image);

            // The listener is chosen once per holder; the two list fields are set only by the
            // constructor, so the choice matches the one binding makes.
            if (attachments != null)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skips clicks on a row that has no adapter position, which would
                        // otherwise call get(-1).
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        callback.onItemClick(view, getAdapterPosition(), attachments.get(getAdapterPosition()));
                    }
                });
            else if (scoresheet_attachments != null)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        callback.onItemClick(view, getAdapterPosition(), scoresheet_attachments.get(getAdapterPosition()));
                    }
                });

        }
    }

    /**
     * Returns the text after the last dot: "a.b.jpg" gives "jpg". With no dot the whole string
     * comes back ("photo" gives "photo"), and because split drops trailing empty strings, "file."
     * gives "file".
     */
    public String getExtention(String url) {
        String[] split = url.split("\\.");
        String fileExtention = split[split.length - 1];

        return fileExtention;

    }
}

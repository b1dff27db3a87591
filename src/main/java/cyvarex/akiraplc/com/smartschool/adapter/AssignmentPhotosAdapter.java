/*
 * Shows a horizontal strip of attachment thumbnails, loading images through Picasso and using a
 * fixed PDF icon for URLs ending in pdf. Which list backs the strip is chosen by whether
 * attachments is null; onBindViewHolder, getItemCount and the click wiring in ViewHolder all make
 * the same choice. A click hands the view, its adapter position and the matching attachment object
 * to the RecyclerViewAdapterListener.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.AssignmentDetails;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.ScoreSheetAttachments;

public class AssignmentPhotosAdapter extends RecyclerView.Adapter<AssignmentPhotosAdapter.ViewHolder> {

    private List<Attachments> attachments = new ArrayList<>();
    /**
     * No code in this class assigns this field beyond its initial empty list, so the branches that
     * fall back to it see zero items.
     */
    private List<ScoreSheetAttachments> scoresheet_attachments = new ArrayList<>();
    private RecyclerViewAdapterListener callback;
    private Context mContext;

    public AssignmentPhotosAdapter(Context mContext, List<Attachments> attachments, RecyclerViewAdapterListener listener) {
        this.mContext = mContext;
        this.attachments = attachments;
        this.callback = listener;
    }

    /**
     * The body is empty, so every field keeps its initial value: attachments is an empty list
     * (count 0) and callback and mContext stay null.
     */
    public AssignmentPhotosAdapter(AssignmentDetails assignmentDetails, List<Attachments> attachments, Object o, RecyclerViewAdapterListener listener) {
    }


    @Override
    public AssignmentPhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View motionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horrizontal_image_items, parent, false);
        return new ViewHolder(motionView);
    }

    @Override
    public void onBindViewHolder(AssignmentPhotosAdapter.ViewHolder holder, int position) {

        if (attachments != null) {

            if (attachments.get(position) != null) {

                // The extension check is case-sensitive, so "report.PDF" yields "PDF", fails the
                // match and goes to Picasso as an image.
                if(getExtention(attachments.get(position).getUrl()).equals("pdf")){
                    holder.riv.setImageResource(R.drawable.pdf_icn);
                }
                else{
                    // fit() defers loading until the ImageView has been measured, and centerCrop
                    // fills it. The placeholder shows while the image downloads.
                    Picasso.with(mContext).load(attachments.get(position).getUrl()).placeholder(R.drawable.image_icn).fit().centerCrop().into(holder.riv);

                }
            }
        } else {
            if (scoresheet_attachments != null && scoresheet_attachments.get(position) != null) {

                if(getExtention(scoresheet_attachments.get(position).getUrl()).equals("pdf")){
                    holder.riv.setImageResource(R.drawable.pdf_icn);
                }
                else{
                    Picasso.with(mContext).load(scoresheet_attachments.get(position).getUrl()).placeholder(R.drawable.image_icn).fit().centerCrop().into(holder.riv);

                }


            }
        }


    }

    @Override
    public int getItemCount() {
        if (attachments != null) {
            return attachments.size();
        } else {
            return scoresheet_attachments.size();
        }

    }

    public String getExtention(String url) {
        // Splits on a literal dot and takes the last piece, so ".../notes.v2.pdf" gives "pdf". A
        // URL with no dot returns the whole URL, and a null URL throws.
        String[] string = url.split("\\.");
        String urlEx = string[string.length - 1];
        return urlEx;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView riv;

        public ViewHolder(View itemView) {
            super(itemView);
            riv = (ImageView) itemView.findViewById(R.id.horizontal_item_view_image);
            // The listener is chosen once, when the holder is created. It reads the position at
            // click time, so it follows the row the holder is bound to now.
            if (attachments != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemClick(v, getAdapterPosition(), attachments.get(getAdapterPosition()));
                    }
                });
            } else if (scoresheet_attachments != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemClick(v, getAdapterPosition(), scoresheet_attachments.get(getAdapterPosition()));
                    }
                });

            }
        }
    }
}

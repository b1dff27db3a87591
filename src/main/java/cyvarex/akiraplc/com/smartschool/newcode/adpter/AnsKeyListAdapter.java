/*
 * Recycler adapter for a list of FilesListModel attachments. Each row shows either a loaded image
 * or an icon picked from the file's extension, plus a close icon. The removeButton flag, fixed at
 * construction, shows or hides that close icon on every row. Taps on the picture go to itemClick
 * and taps on the close icon go to itemClose, both with the position captured at bind time.
 * getItemViewType returns only 0, so every row uses files_list_item_style.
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

public class AnsKeyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<FilesListModel> list;
    Context con;
    boolean removeButton;
    public ItemClickAdapterListener onClickListener;
    /**
     * removeButton decides for the whole list whether rows can be removed; it cannot be changed
     * after construction.
     */
    public AnsKeyListAdapter(boolean removeButton, List<FilesListModel> list, Context con, ItemClickAdapterListener onClickListener) {
        this.list = list;
        this.con = con;
        this.onClickListener = onClickListener;
        this.removeButton = removeButton;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 would return a null holder; getItemViewType only ever returns
        // 0, so this case is the one taken.
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        switch (viewType) {
            case 0:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_list_item_style, parent, false);
                viewHolder = new ViewHolder(v1);
                break;
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check guards the cast, although only ViewHolder instances are created.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder1 = (ViewHolder) holder;
            // A null type is treated like an image, and its URL is loaded directly further down.
            if (list.get(position).getType() != null) {
                if (list.get(position).getType().equals("image")) {
                    String imageUrl = list.get(position).getUrl();

                    Glide.with(con)
                            .load(imageUrl)
                            .placeholder(R.drawable.noimage)
                            .into(viewHolder1.iv_photo);

                } else {
                    // The extension is everything from the last '.' onward, dot included; for
                    // example "notes.final.docx" gives ".docx". The URL must contain a '.',
                    // because lastIndexOf returns -1 otherwise and substring(-1) throws. Matching
                    // is case-sensitive, so ".PDF" falls through to the generic icon.
                    String fileType = list.get(position).getUrl().substring(list.get(position).getUrl().lastIndexOf("."));
                    // Clearing cancels any Glide load still pending on this recycled view, so a
                    // late image cannot replace the icon set below.
                    Glide.with(con).clear(viewHolder1.iv_photo);
                    if (fileType.equals(".pdf")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_pdf_new);
                    } else if (fileType.equals(".docx")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_docx);
                    } else if (fileType.equals(".doc")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_doc);
                    } else if (fileType.equals(".ppt")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_ppt);
                    } else if (fileType.equals(".pptx")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_pptx);
                    } else if (fileType.equals(".txt")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_txt);
                    } else if (fileType.equals(".xls")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_xls);
                    } else if (fileType.equals(".xlsx")) {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_xlsx);
                    } else {
                        viewHolder1.iv_photo.setImageResource(R.drawable.ic_files);
                    }

                }

            } else {
                String imageUrl = list.get(position).getUrl();

                Glide.with(con)
                        .load(imageUrl)
                        .placeholder(R.drawable.noimage)
                        .into(viewHolder1.iv_photo);
            }

            // Set on every bind, so a recycled row always matches the flag.
            if (removeButton)
                viewHolder1.ivClose.setVisibility(View.VISIBLE);
            else
                viewHolder1.ivClose.setVisibility(View.GONE);


            // Both listeners are replaced on every bind, and each reports the position captured
            // when the row was bound.
            viewHolder1.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });
            viewHolder1.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClose(view, position);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    /**
     * Static holder that looks up the picture and the close icon once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo,ivClose;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            ivClose = itemView.findViewById(R.id.iv_close);
        }
    }

    /**
     * itemClose is still delivered when the close icon is hidden, but a hidden view cannot be
     * tapped.
     */
    public interface ItemClickAdapterListener {
       void itemClick(View view,int position);
        void itemClose(View view,int position);
    }
}

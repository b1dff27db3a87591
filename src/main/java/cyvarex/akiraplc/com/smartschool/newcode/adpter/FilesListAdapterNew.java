/*
 * Shows a list of file attachments as icons, one per FilesListModel, picking each icon from the
 * extension at the end of the item's URL. The caller passes the list, a listener and a closeIcon
 * flag to the constructor. The adapter keeps the list reference and reads it on every bind, so
 * getItemCount and onBindViewHolder see whatever the caller's list holds. Taps on the icon and on
 * the close button both go to the one ItemClickAdapterListener with the bound position, so the
 * caller decides how to open or remove the file.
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
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;

public class FilesListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context con;
    public ItemClickAdapterListener onClickListener;
    List<FilesListModel> myPhotosList;
    /**
     * Set once in the constructor, so every row shows or hides its close button the same way.
     */
    boolean closeIcon;


    /**
     * Implemented by the host screen: itemClick fires for a tap on the icon, itemClose for a tap
     * on the close button.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
        void itemClose(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        RelativeLayout llMain;
        ImageView ivClose;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            llMain = (RelativeLayout) view.findViewById(R.id.ll_main);
            ivClose = view.findViewById(R.id.iv_close);
        }
    }

    public FilesListAdapterNew(boolean closeIcon,List<FilesListModel> myPhotosList, Context con, ItemClickAdapterListener onClickListener) {
        this.myPhotosList = myPhotosList;
        this.con = con;
        this.onClickListener = onClickListener;
        this.closeIcon = closeIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 0 for every position, so this case always runs and the null
        // fallback is never reached.
        switch (viewType) {

            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_list_item_style, parent, false);
                viewHolder = new ViewHolder(v);
                break;


        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) viewHolder;
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it showed before.
            if (closeIcon){
                holder.ivClose.setVisibility(View.VISIBLE);
            }else {
                holder.ivClose.setVisibility(View.GONE);
            }
            // Everything from the last dot onward, dot included, is the extension, so
            // 'notes/report.docx' gives '.docx'. Matching is case-sensitive, so '.PDF' gets the
            // generic icon. A dot only in the host part, as in 'host.com/file', gives '.com/file'
            // and also falls through. A URL with no dot makes lastIndexOf return -1, and
            // substring(-1) throws.
            String extension = myPhotosList.get(position).getUrl().substring(myPhotosList.get(position).getUrl().lastIndexOf("."));
            if (extension.equals(".pdf")) {
                holder.iv_photo.setImageResource(R.drawable.ic_pdf_new);
            } else if (extension.equals(".docx")) {
                holder.iv_photo.setImageResource(R.drawable.ic_docx);
            } else if (extension.equals(".doc")) {
                holder.iv_photo.setImageResource(R.drawable.ic_doc);
            } else if (extension.equals(".ppt")) {
                holder.iv_photo.setImageResource(R.drawable.ic_ppt);
            } else if (extension.equals(".pptx")) {
                holder.iv_photo.setImageResource(R.drawable.ic_pptx);
            } else if (extension.equals(".txt")) {
                holder.iv_photo.setImageResource(R.drawable.ic_txt);
            } else if (extension.equals(".xls")) {
                holder.iv_photo.setImageResource(R.drawable.ic_xls);
            } else if (extension.equals(".xlsx")) {
                holder.iv_photo.setImageResource(R.drawable.ic_xlsx);
            } else{
                holder.iv_photo.setImageResource(R.drawable.ic_files);
            }


            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });

            // The listener is attached even when the close button is hidden, but a GONE view
            // receives no taps.
            holder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.itemClose(view, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return myPhotosList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        type = 0;
        return type;

    }
}

/*
 * Shows a message's file attachments as type icons, one per FilesModel, picking each icon by
 * matching the extension at the end of the URL. There is no close button. The list passed in is
 * kept by reference and read on each bind. A tap on a row's container goes to the
 * ItemClickAdapterListener with that row's position.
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
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesModel;

public class MessageFilesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context con;
    public ItemClickAdapterListener onClickListener;
    List<FilesModel> myPhotosList;

    /**
     * Receives the tapped view and the row position, which indexes the list passed to the
     * constructor.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        RelativeLayout llMain;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            llMain = (RelativeLayout) view.findViewById(R.id.ll_main);
        }
    }

    public MessageFilesListAdapter(List<FilesModel> myPhotosList, Context con, ItemClickAdapterListener onClickListener) {
        this.myPhotosList = myPhotosList;
        this.con = con;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 0 for every position, so this case always runs and the null
        // fallback is never returned.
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

            // The substring from the last dot is compared with exact, case-sensitive strings, so
            // 'a/b/slides.pptx' yields '.pptx'. An uppercase '.PPTX', or a dot that appears only
            // in the host name, falls through to the generic icon. A URL with no dot makes
            // substring(-1) throw.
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


            // Taps are taken on the whole row container, not the icon alone, and report the
            // position bound here.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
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

/*
 * Lists StudentManualLoginModel entries, each with a round photo, name and admission number, and
 * reports a tapped entry to the AdapterCallBack. Each photo arrives as Base64 text; it is decoded
 * to bytes, turned into a bitmap and scaled to 120×120. Any photo that yields no bitmap, or is
 * null, shows the noimage drawable instead. The photo is set on every bind, so a recycled row
 * never keeps another student's picture.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.model.login.StudentManualLoginModel;

public class MenuUserAdapter extends RecyclerView.Adapter<MenuUserAdapter.ViewHolder> {

    private Context mContext;

    private AdapterCallBack callBack;

    private List<StudentManualLoginModel> stuLstList = new ArrayList<>();

    public MenuUserAdapter(Context mContext, List<StudentManualLoginModel> stuLstList, AdapterCallBack callBack) {
        this.mContext = mContext;
        this.stuLstList = stuLstList;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public MenuUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_user_list, parent, false);
        return new MenuUserAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuUserAdapter.ViewHolder holder, int position) {

        // A null entry leaves the holder exactly as it was bound last.
        if (stuLstList != null && stuLstList.get(position) != null) {
            if (stuLstList.get(position).getPhoto() != null) {
                // getPhoto holds Base64 image data. Text that is not valid Base64 makes decode
                // throw. Bytes that are not an image, and a null photo, fall back to noimage.
                byte[] decodedString = Base64.decode(stuLstList.get(position).getPhoto(), Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not a decodable image, which the
                // next check sends to the fallback.
                Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                if (bm != null) {
                    // Scaled to 120×120 whatever the source shape, so a non-square photo is
                    // stretched; filter false means no smoothing is applied while scaling.
                    Bitmap scaled = Bitmap.createScaledBitmap(bm, 120, 120, false);
                    // Only the scaled bitmap stays on the view; recycling the source then frees
                    // its pixel memory.
                    holder.userImage.setImageBitmap(scaled);
                    // createScaledBitmap may hand back the source itself when no scaling is needed
                    if (scaled != bm)
                        bm.recycle();
                } else
                    holder.userImage.setImageResource(R.drawable.noimage);
            } else {
                holder.userImage.setImageResource(R.drawable.noimage);
            }
            if (stuLstList.get(position).getStdName() != null) {
                holder.userName.setText(stuLstList.get(position).getStdName());
            }
            if(stuLstList.get(position).getAdmission_no() != null){
                holder.tvAdmNo.setText(stuLstList.get(position).getAdmission_no());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which must be non-null.
        return stuLstList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView userImage;
        private GilroyTextViewMedium userName;
        private GilroyTextViewMedium tvAdmNo;

        public ViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.profile_image);
            userName = view.findViewById(R.id.username);
            tvAdmNo = view.findViewById(R.id.adm_no);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a row that has no adapter position, which would otherwise
                    // look up index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The last two arguments are always null and false from this adapter; only the
                    // student and its position vary.
                    callBack.callback(stuLstList.get(getAdapterPosition()), getAdapterPosition(), null, false);
                }
            });
        }
    }
}

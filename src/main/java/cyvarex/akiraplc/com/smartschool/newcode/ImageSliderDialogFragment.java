/*
 * Shows a full-screen, swipeable gallery of images in a dialog and lets the user share the image
 * on screen. The caller passes a start position and a "from" key as arguments. onCreateView uses
 * the key to pick the matching static image list held by one of the opening screens, binds that
 * list to a ViewPager through the inner adapter, and keeps sharePosition in step with the page
 * shown. The share button checks storage write permission and then starts the download task on the
 * current image's URL. The task's onPostExecute hands the decoded bitmap to shareImage, which
 * stores it in MediaStore and opens a send chooser.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.AssignmentViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.student.StudentAssignmentViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.student.ViewSubmittedAssignment;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher.AssignmentEditActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkView;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.StudentHomeWorkViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.HomeWorkEditActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class ImageSliderDialogFragment extends DialogFragment {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount;
    private int selectedPosition = 0;
    /**
     * Holds the same list object as the opening screen's static imageList rather than a copy, so
     * the gallery reflects that screen's list.
     */
    List<FilesListModel> list_gallery_image;
    String from;
    ImageView imageViewPreview;
    ImageView btn_share;
    /**
     * Written by the download task on a background thread and read on the main thread in
     * onPostExecute and shareImage.
     */
    Bitmap myBitmapImage;
    private static final int REQUEST_CODE_PERMISSION = 1;
    String mPermissionStorage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by the share click just before the task starts; the task reads this field, not its
     * execute argument.
     */
    String bitmapImageURL;

    public ImageSliderDialogFragment() {
        // Required empty public constructor
    }

    public static ImageSliderDialogFragment newInstance() {
        ImageSliderDialogFragment fragment = new ImageSliderDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        lblCount = (TextView) view.findViewById(R.id.lbl_count);
        btn_share = (ImageView) view.findViewById(R.id.btn_share);

        // A missing "position" argument reads as 0. "from" names the caller; for example,
        // MessageReadActivity passes "message_read".
        selectedPosition = getArguments().getInt("position");
        from = getArguments().getString("from");
        if (from.equals("message_read")) {
            list_gallery_image = MessageReadActivity.imageList;
        } else if (from.equals("assignment_view")) {
            list_gallery_image = AssignmentViewActivity.imageList;
        } else if (from.equals("assignment_edit")) {
            list_gallery_image = AssignmentEditActivity.imageList;
        } else if (from.equals("assignment_view_student")) {
            list_gallery_image = StudentAssignmentViewActivity.imageList;
        } else if (from.equals("submitted_assignment_view_by_student")) {
            list_gallery_image = ViewSubmittedAssignment.imageList;
        } else if (from.equals("homework_view")) {
            list_gallery_image = HomeWorkView.imageList;
        } else if (from.equals("homework_view_student")) {
            list_gallery_image = StudentHomeWorkViewActivity.imageList;
        } else if (from.equals("homework_edit")) {
            list_gallery_image = HomeWorkEditActivity.imageList;
        }

        // Seeded with the opening page so sharing works before any swipe; onPageSelected updates
        // it afterwards.
        sharePosition = selectedPosition;

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener is added before the jump to the start page.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        setCurrentItem(selectedPosition);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareImage writes into MediaStore, so write access is checked first; without it
                // this click only requests the permission and starts no download.
                if (ContextCompat.checkSelfPermission(getActivity(), mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);

                } else {

                    // Picks the page on screen; for example, after swiping from page 0 to page 2,
                    // item 2's URL is shared.
                    bitmapImageURL = list_gallery_image.get(sharePosition).getUrl();
                    Log.e("ImageURL", bitmapImageURL);
                    new bitmapAsync().execute(bitmapImageURL);

                }

            }
        });

        // Logs a select_content analytics event each time the dialog's view is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle mfirebaseParam = new Bundle();
        mfirebaseParam.putString(FirebaseAnalytics.Param.ITEM_ID, "ImageView");
        mfirebaseParam.putString(FirebaseAnalytics.Param.ITEM_NAME, "ImageView");
        mfirebaseParam.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Activity");
        mFirebaseAnalytics.logEvent("select_content", mfirebaseParam);

        return view;
    }

    /**
     * Zero-based index of the page currently shown, used by the share button.
     */
    int sharePosition;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
            sharePosition = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Jumps straight to the page without animation; the counter label is taken from the
     * selectedPosition field.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(selectedPosition);
    }

    /**
     * Turns the zero-based index into a one-based label: index 2 in a list of 5 shows "3 of 5".
     */
    private void displayMetaInfo(int position) {
        lblCount.setText((position + 1) + " of " + list_gallery_image.size());

    }

    /**
     * Supplies one page per list entry; ViewPager creates pages on demand and removes them through
     * destroyItem.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);

            // Each page created overwrites this field, so it refers to the most recently
            // instantiated page.
            imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            // Shows the noimage drawable until loading finishes, draws a half-size thumbnail
            // first, and caches both source and resized data on disk.
            Glide.with(getActivity())
                    .load(list_gallery_image.get(position).getUrl())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.noimage)
                    .into(imageViewPreview);

            // The page must be added to the container here, and the returned view is the key that
            // isViewFromObject and destroyItem receive.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return list_gallery_image.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The key object is the page view itself, so an identity check is enough.
            return view == ((View) obj);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the full-screen style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Expects myBitmapImage to be set. insertImage returns a content URI string, or null when
     * storing fails, in which case nothing is shared.
     */
    public void shareImage() {

        String insertedPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), myBitmapImage, "title", null);
        if (insertedPath == null) {
            Log.e("Share status", "image could not be stored");
            return;
        }
        Uri bmpUri = Uri.parse(insertedPath);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Smart School");
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "text message"));

    }

    /**
     * The String result only marks success ("") or failure (null); onPostExecute decides by
     * checking the bitmap field instead.
     */
    class bitmapAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before every download so that a failed fetch leaves null and does not
            // reshare an earlier image.
            myBitmapImage = null;
            Utils.showLoader(getContext(), "");
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection connection = null;
            try {

                String NewPath = bitmapImageURL;
                Log.e("NewPath", NewPath);
                URL url = new URL(NewPath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // leads to the "empty" branch.
                    myBitmapImage = BitmapFactory.decodeStream(input);
                } finally {
                    // The inner finally closes the stream even if decoding throws, and the outer
                    // finally then disconnects.
                    input.close();
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or an HTTP error stream, is
                // logged and leaves the bitmap null.
                Log.e("Exception", "" + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {

            if (myBitmapImage != null) {
                Log.e("Bitmap status", "bitmap  is present");
                // The chooser is started first, and the loader is hidden in both branches.
                shareImage();
                Utils.hideLoader();
            } else {
                Log.e("Bitmap status", "bitmap is empty");
                Utils.hideLoader();
            }

        }
    }

}

/*
 * Full-screen dialog that pages through the timeline images in MediaDetailsActivity.mediaList,
 * starting at the "position" argument, with an "N of M" counter and a share button. The page
 * listener keeps sharePosition and the counter in step with the visible page. Sharing first checks
 * storage write permission. A background task then downloads the current image into myBitmapImage,
 * and onPostExecute passes it to shareImage, which stores it in the gallery and opens a chooser. A
 * select_content analytics event is logged each time the view is created.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import cyvarex.akiraplc.com.smartschool.activities.MediaDetailsActivity;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineContent;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class TimeLineImageSliderDialogFragment extends DialogFragment {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount;
    private int selectedPosition = 0;
    ImageView imageViewPreview,btn_share;
    /**
     * Index used by the share button; it starts at the argument position and then follows
     * onPageSelected.
     */
    int sharePosition;
    private static final int REQUEST_CODE_PERMISSION = 1;
    String mPermissionStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static TimeLineImageSliderDialogFragment newInstance() {
        return new TimeLineImageSliderDialogFragment();
    }
    /**
     * The same list object as MediaDetailsActivity.mediaList rather than a copy, so the pager and
     * counter read whatever that list holds.
     */
    List<TimeLineContent> list_gallery_image;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView)v.findViewById(R.id.lbl_count);
        btn_share = (ImageView)v.findViewById(R.id.btn_share);
        // The arguments bundle must be set; Bundle.getInt yields 0 if the "position" key is
        // missing.
        selectedPosition = getArguments().getInt("position");


        list_gallery_image =   MediaDetailsActivity.mediaList;
        sharePosition = selectedPosition;
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        setCurrentItem(selectedPosition);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),mPermissionStorage);
                if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                    // This branch only requests the permission; no download starts from this tap,
                    // so the user has to tap again once it is granted.
                    ActivityCompat.requestPermissions(getActivity(),new String[]{mPermissionStorage},REQUEST_CODE_PERMISSION);
                }else{
                    // The URL is stored in the field as well as passed to execute(), because
                    // doInBackground reads the field, not its argument.
                    bitmapImageURL = list_gallery_image.get(sharePosition).getContent();
                    Log.e("ImageURL",bitmapImageURL);
                    new bitmapAsync().execute(bitmapImageURL);
                }
            }
        });
        // Analytics logging happens on every onCreateView, so recreating the view logs another
        // select_content event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("item_id", "ImageView");
        params.putString("item_name", "ImageView");
        params.putString("content_type", "Activity");
        mFirebaseAnalytics.logEvent("select_content", params);
        return v;
    }

    /**
     * Jumps to the page without smooth scrolling and fills the counter from selectedPosition
     * rather than the parameter; the only caller passes selectedPosition, so the two agree.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(selectedPosition);
    }

    private void displayMetaInfo(int position) {
        // Example: position 2 in a list of 5 shows "3 of 5".
        lblCount.setText((position + 1) + " of " + list_gallery_image.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom style is applied in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Only page selection matters here; scroll callbacks are left empty.
     */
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

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched on every call, so getActivity() must still be attached when
            // the pager builds a page.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            // Overwritten with each page the pager builds, including neighbours built ahead, so it
            // holds the newest page's image view, which need not be the visible one.
            imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            // Glide shows a half-size thumbnail first, caches both source and resized forms on
            // disk, and shows noimage until the load finishes.
            Glide.with(getActivity())
                    .load(list_gallery_image.get(position).getContent())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.noimage)
                    .into(imageViewPreview);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return list_gallery_image.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page is keyed by its root view, which instantiateItem returns.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }
    String bitmapImageURL;
    Bitmap myBitmapImage;
    /**
     * The String result only marks the outcome, null on exception and "" otherwise; onPostExecute
     * ignores it and checks myBitmapImage instead.
     */
    class bitmapAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoader(getContext(), "");
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            InputStream input = null;
            // Cleared first so that a bitmap from an earlier share is never sent again when this
            // download fails.
            myBitmapImage = null;
            try {
                String newPath = bitmapImageURL;
                Log.e("NewPath", newPath);
                URL url = new URL(newPath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which onPostExecute handles
                // the same way as a failed download.
                myBitmapImage = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Log.e("Exception", "" + e);
                return null;
            } finally {
                // The stream and the connection are closed in finally so they are freed on both
                // success and exception.
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is hidden in both branches; only a decoded bitmap leads on to sharing.
            if (myBitmapImage != null) {
                Log.e("Bitmap status", "bitmap  is present");
                shareImage();
                Utils.hideLoader();
            } else {
                Log.e("Bitmap status", "bitmap is empty");
                Utils.hideLoader();
            }
        }
    }
    public  void shareImage(){
        // insertImage saves the bitmap to the device gallery and returns a content URI string,
        // or null when it cannot. Each share adds another gallery entry titled "title".
        String insertedPath = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), myBitmapImage, "title", null);
        if (insertedPath == null) {
            Log.e("Share status", "image could not be stored");
            return;
        }
        // Sends the stored image's URI with a fixed caption, and createChooser makes the user pick
        // the target app each time.
        Uri bmpUri = Uri.parse(insertedPath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Smart School");
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, "text message"));
    }

}

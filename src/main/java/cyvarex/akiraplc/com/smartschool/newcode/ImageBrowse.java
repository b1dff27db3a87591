/*
 * Multi-select picker over device images. onCreate queries the media store for file paths sorted
 * by _ID, a background task copies them into imagePaths, and the grid adapter then shows each path
 * as a thumbnail with a checkbox. thumbnailsselection holds one flag per row, indexed by the same
 * positions as imagePaths once that list is reversed. The add action joins the checked paths into
 * one comma-terminated string and returns it as the imageURL extra, which CreateNewPostActivity
 * splits.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;

public class ImageBrowse extends AppCompatActivity {

    private ImageAdapter imageAdapter;
    ProgressBar progress;
    private List<String> imagePaths;
    /**
     * One third of the screen width in pixels, used as the height of each thumbnail.
     */
    float dpWidth;
    private boolean[] thumbnailsselection;
    /**
     * count is the cursor's row total, while newCount counts the paths actually read and is what
     * the adapter reports, so the grid shows only the rows read before any failure.
     */
    private int count;
    Cursor imagecursor;
    int newCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Select Images");
        progress = findViewById(R.id.progress);

        // Integer division happens before widening to float: a 1080-pixel-wide screen gives 360.
        dpWidth = getResources().getDisplayMetrics().widthPixels / 3;
        String[] projection = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID, };
        // Rows come back in ascending _ID order; onPostExecute reverses the list so the highest
        // ids come first.
        imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media._ID);
        this.count = imagecursor.getCount();
        imagePaths = new ArrayList<>();
        new DownloadFilesTask().execute();
    }
    /**
     * Reads the cursor off the UI thread; the grid adapter is attached only in onPostExecute,
     * after imagePaths and newCount stop changing.
     */
    class DownloadFilesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }
        // Do the task in background/non UI thread
        protected String doInBackground(String... strings) {
            try {
                // add images to arraylist

                for (int i = 0; i < count; i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    imagePaths.add(imagecursor.getString(dataColumnIndex));
                    newCount++;

                }
            } catch (Exception e) {
               return null;
            }
            return "";
        }
        protected void onPostExecute(String strFromDoInBg) {
            progress.setVisibility(View.GONE);
            // The selection array is created here, so until the task finishes thumbnailsselection
            // is null and the add action does nothing.
            thumbnailsselection = new boolean[count];
            // Reversing imagePaths before the adapter exists keeps grid positions, selection
            // indexes and imagePaths indexes the same.
            Collections.reverse(imagePaths);
            GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
            imageAdapter = new ImageAdapter();
            imagegrid.setAdapter(imageAdapter);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_add:
                // Pressing add before loading completes keeps the picker open.
                if (this.thumbnailsselection == null) {
                    return true;
                }
                int len = this.thumbnailsselection.length;

                String selectImages = "";
                for (int i = 0; i < len; i++) {
                    if (thumbnailsselection[i]) {
                        // Every checked path is followed by a comma, so checked positions 0 and 2
                        // give "p0,p2,"; with nothing checked the extra is an empty string.
                        selectImages = selectImages + imagePaths.get(i) + ",";
                    }
                }
                Log.e("imageURL",selectImages);
                // The result reuses the launching intent with imageURL added to it.
                Intent intent = getIntent();
                intent.putExtra("imageURL",selectImages);
                setResult(Activity.RESULT_OK,intent);
                finish();
                // The cursor is closed on this path only.
                imagecursor.close();
                return true;


            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return newCount;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.galleryitem, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.thumbImage);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The height is set on every bind, so reused cells keep the same one-third-width
            // height.
            holder.imageview.getLayoutParams().height = (int) dpWidth;

            // The position is stored as the checkbox's view id so the click listener can tell
            // which flag to flip.
            holder.checkbox.setId(position);
            holder.imageview.setId(position);


            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    int id = cb.getId();
                    // The flag array, not the widget, decides the new state, and the checkbox is
                    // then set to match it.
                    if (thumbnailsselection[id]) {
                        cb.setChecked(false);
                        thumbnailsselection[id] = false;
                    } else {
                        cb.setChecked(true);
                        thumbnailsselection[id] = true;
                    }
                }
            });

            Glide.with(holder.imageview.getContext())
                    .load(imagePaths.get(position))
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageview);

            // Restoring the checked state from the array on every bind keeps a reused view from
            // showing another row's selection.
            holder.checkbox.setChecked(thumbnailsselection[position]);
            holder.id = position;

            return convertView;
        }

    }



	/**
	 * Holds a cell's views in the cell's tag so getView can skip repeated findViewById lookups.
	 */
	class ViewHolder {
		ImageView imageview;
		CheckBox checkbox;
		int id;
	}
}

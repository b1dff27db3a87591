/*
 * Backs a ListView that browses the device's external storage one folder at a time. The current
 * folder starts at the external storage directory. resetFiles lists its subfolders plus the files
 * whose names end with an accepted suffix, and notifyDataSetChanged is overridden to relist before
 * redrawing. Tapping a folder row makes it current, reports it through the folder listener and
 * relists; tapping a file reports it through the file listener. back moves up to the parent
 * folder.
 */
package cyvarex.akiraplc.com.smartschool.newcode.browsefiles;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.codebirds.cserver.web.Tools;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;

public class AdapterFileBrowser extends BaseAdapter {

    private ArrayList<File> list;
    private LayoutInflater inflater;
    private File current;
    /**
     * Null lets every file through. Otherwise the match is a plain endsWith, so ".pdf" accepts
     * "notes.pdf", while "pdf" would also accept "notespdf".
     */
    private String[] formats = null;
    private DialogFileBrower.OnFileSelectListener onFileSelectListener;
    private Context context;
    private OnFolderSelectionListener onFolderSelectionListener;

    /**
     * The filter applies only from the next relisting on. The constructor has already listed the
     * starting folder while formats was still null.
     */
    public void acceptFormats(String[] formats) {
        this.formats = formats;
    }

    public AdapterFileBrowser(Context con) {
        super();
        inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        // This runs before any listener can be set, so the fire for the starting folder inside
        // resetFiles reaches nobody.
        resetFiles();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public File getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = inflater.inflate(R.layout.nod_file_browser, null, false);
        ImageView im = (ImageView) v.findViewById(R.id.icon);
        TextView tw = (TextView) v.findViewById(R.id.text);
        TextView ft = (TextView) v.findViewById(R.id.pathFull);

        File f = getItem(position);
        // The position is kept as text in the hidden field; row 3 stores "3", which the click
        // handler parses back to look up the file.
        ft.setText("" + position);
        if (f.isDirectory()) {
            im.setImageResource(R.drawable.ic_folder);
        } else {
            im.setImageResource(R.drawable.ic_files);
        }

        String fileNameFull = Tools.getFileName(f.getAbsolutePath());
        tw.setText(fileNameFull);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row's position is stored in its hidden pathFull text
                String posString = ((TextView) v.findViewById(R.id.pathFull))
                        .getText().toString();
                int pos = Integer.parseInt(posString);
                File file = getItem(pos);
                Log.d("SELECTED_FILE_BROWSER", file.getAbsolutePath());
                if (file.isDirectory()) {
                    current = file;
                    fire(current);
                    // Because notifyDataSetChanged is overridden to call resetFiles, this relists
                    // the tapped folder's contents before the list redraws.
                    notifyDataSetChanged();
                } else {
                    fireFile(file);
                }
            }
        });
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Relisting has to come before super so the redraw reads the new folder's files rather
        // than the old ones.
        resetFiles();
        super.notifyDataSetChanged();
    }

    private void resetFiles() {
        // current is null only on the first listing, or after back has stepped above the
        // filesystem root.
        if (current == null) {
            current = Environment.getExternalStorageDirectory();
            fire(current);
        }
        File[] files = current.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Directories pass whatever the formats are, so the user can always navigate into
                // subfolders.
                if (new File(dir, filename).isDirectory()) {
                    return true;
                }
                if (formats == null) {
                    return true;
                }
                for (int i = 0; i < formats.length; i++) {
                    if (filename.endsWith(formats[i])) {
                        return true;
                    }
                }
                return false;
            }
        });
        // File.listFiles returns null when the folder cannot be read, and in that case the
        // previous list is kept unchanged.
        if (files != null) {
            list = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i]);
            }
        }

    }
    public void setOnFileSelectListener(DialogFileBrower.OnFileSelectListener onFileSelectListener) {
        this.onFileSelectListener = onFileSelectListener;
    }

    private void fireFile(File file) {
        if (onFileSelectListener != null) {
            onFileSelectListener.onSelect(file);
        }
    }

    /**
     * Moves to the parent folder and relists. At the filesystem root getParentFile returns null,
     * so resetFiles starts again at the external storage directory and reports it to the folder
     * listener.
     */
    public void back() {
        String RootPath = current.getAbsolutePath();
        if (current.isDirectory()){
            current = current.getParentFile();
        }
        notifyDataSetChanged();
    }
    public interface OnFolderSelectionListener {
        public void onSelect(File file);
    }

    public void setOnFolderSelectionListener(OnFolderSelectionListener onFolderSelectionListener) {
        this.onFolderSelectionListener = onFolderSelectionListener;
    }

    private void fire(File root) {
        if (onFolderSelectionListener != null) {
            onFolderSelectionListener.onSelect(root);
        }
    }
}

/*
 * Wraps AdapterFileBrowser in a title-less dialog for picking a single file. The adapter is built
 * in the constructor, so setAcceptedFormat can be called before the dialog is shown. onCreate
 * wires the adapter's file listener to pass the chosen file on to this dialog's own listener and
 * dismiss, and its folder listener to show the current folder path. The back button simply
 * dismisses the dialog.
 */
package cyvarex.akiraplc.com.smartschool.newcode.browsefiles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.codebirds.cserver.web.PairValues;

import java.io.File;
import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;

public class DialogFileBrower extends Dialog {

    private OnFileSelectListener onFileSelectListener;
    private ListView listView;
    private TextView detailTextView;
    private ArrayList<PairValues> arrayList;
    private AdapterFileBrowser adapterFileBrowser;


    public DialogFileBrower(Context con) {
        super(con);
        // Creating the adapter here, before onCreate, lets setAcceptedFormat reach it ahead of
        // show().
        adapterFileBrowser = new AdapterFileBrowser(con);
    }

    public void setAcceptedFormat(String[] formats) {
        adapterFileBrowser.acceptFormats(formats);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_brower);
        listView = (ListView) findViewById(R.id.folderFileListView);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Select file");
        // The adapter reports a tapped file here; it is passed on to the caller and the dialog
        // closes, giving one pick per showing.
        adapterFileBrowser.setOnFileSelectListener(new OnFileSelectListener() {
            @Override
            public void onSelect(File currentFolder) {
                fireFile(currentFolder);
                dismiss();
            }
            @Override
            public void onCancel() {

            }
        });
        // The adapter reported the starting folder before this listener existed, so the label
        // first changes on the first folder tap or on back.
        adapterFileBrowser.setOnFolderSelectionListener(new AdapterFileBrowser.OnFolderSelectionListener() {
            @Override
            public void onSelect(File root) {
                TextView tw = (TextView) findViewById(R.id.currentFolderName);
                tw.setText(root.getAbsolutePath());
            }
        });
        listView.setAdapter(adapterFileBrowser);
        detailTextView = (TextView) findViewById(R.id.currentFolderName);
        ImageButton cancle = (ImageButton) findViewById(R.id.backButton);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnFileSelectListener(OnFileSelectListener onFileSelectListener) {
        this.onFileSelectListener = onFileSelectListener;

    }

    private void fireFile(File file) {
        if (onFileSelectListener != null) {
            onFileSelectListener.onSelect(file);
        }
    }

    private void fireCancel() {
        if (onFileSelectListener != null) {
            onFileSelectListener.onCancel();
        }
    }

    public ArrayList<PairValues> getArrayList() {
        // Created lazily, so the getter never returns null even if setArrayList was never called.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public void setArrayList(ArrayList<PairValues> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Used both by the adapter to report a tapped file to this dialog and by callers of this
     * dialog to receive the final pick.
     */
    public interface OnFileSelectListener {
        public void onSelect(File file);

        public void onCancel();
    }
}

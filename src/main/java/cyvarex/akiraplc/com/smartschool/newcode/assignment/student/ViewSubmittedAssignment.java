package cyvarex.akiraplc.com.smartschool.newcode.assignment.student;

import android.support.v7.app.AppCompatActivity;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;

/**
 * Placeholder of the Assignments area's screen, only so that ImageSliderDialogFragment (which reads
 * this screen's image list) compiles on the homework branch. The Assignments branch writes the real
 * screen: its version replaces this one when the branches meet.
 */
public class ViewSubmittedAssignment extends AppCompatActivity {

    public static List<FilesListModel> imageList;
}

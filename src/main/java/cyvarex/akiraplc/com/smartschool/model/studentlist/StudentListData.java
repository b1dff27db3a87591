package cyvarex.akiraplc.com.smartschool.model.studentlist;

/**
 * One row of StudentListAdapter, which shows its layout as inflated and reads nothing from it.
 */
public class StudentListData {
}

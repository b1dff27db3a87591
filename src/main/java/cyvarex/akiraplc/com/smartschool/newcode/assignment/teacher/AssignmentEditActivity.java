package cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher;

/**
 * The assignment create and edit screen, opened with "isEdit" and "teacher_assignment_data" to
 * change that assignment.
 */
public class AssignmentEditActivity extends CreateNewAssignment {
}

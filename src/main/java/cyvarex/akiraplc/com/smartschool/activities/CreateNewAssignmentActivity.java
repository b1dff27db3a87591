package cyvarex.akiraplc.com.smartschool.activities;

import cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher.CreateNewAssignment;

/**
 * The assignment create and edit screen under the name AssignmentDetails opens it by.
 */
public class CreateNewAssignmentActivity extends CreateNewAssignment {
}

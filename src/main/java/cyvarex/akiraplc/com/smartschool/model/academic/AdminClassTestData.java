// Gson model of one class test with its students' marks (mobile/admin/getAdminClassTestAcademics).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One class test of the division, by name, with its students.
 */
public class AdminClassTestData {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("attendees_class_test")
    @Expose
    private List<AttendeesClassTest> attendeesClassTest;

    public String getName() {
        return name;
    }

    public List<AttendeesClassTest> getAttendeesClassTest() {
        return attendeesClassTest;
    }
}

// Gson model of one class test with its students' marks (mobile/employee/getClassTest).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One class test: state "validate" while its marks may be changed; totalMark is the highest mark
 * it allows.
 */
public class ClassTestData {
    @SerializedName("class_test_id")
    @Expose
    private Integer classTestId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("total_mark")
    @Expose
    private Double totalMark;
    @SerializedName("attendees_class_test")
    @Expose
    private List<AttendeesClassTest> attendeesClassTest;

    public Integer getClassTestId() {
        return classTestId;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public Double getTotalMark() {
        return totalMark;
    }

    public List<AttendeesClassTest> getAttendeesClassTest() {
        return attendeesClassTest;
    }
}

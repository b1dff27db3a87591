// Gson model of one additional exam of a course or standard (mobile/dataset/getAdditionalExamsbyCourse, ExamsbyStandard).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam of the course: name is the key its marks go under in the result and mark rows (e.g.
 * "unit_test_1"), nameLabel the name shown, maxMark the highest mark it allows.
 */
public class CourseData {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_label")
    @Expose
    private String nameLabel;
    @SerializedName("max_mark")
    @Expose
    private Double maxMark;

    public String getName() {
        return name;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public Double getMaxMark() {
        return maxMark;
    }
}

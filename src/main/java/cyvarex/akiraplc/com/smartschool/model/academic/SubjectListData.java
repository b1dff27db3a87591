package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject row of a standard. Only "subject_id" and "name" are read from the row; a
 * placeholder row built by a screen has a name and a null subject id.
 */
public class SubjectListData {
    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

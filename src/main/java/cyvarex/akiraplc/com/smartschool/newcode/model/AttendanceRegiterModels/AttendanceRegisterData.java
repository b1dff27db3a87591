/*
 * Gson turns one register object of the server's answer into these fields, using the names given
 * by @SerializedName. Because the class is Serializable, a register can travel whole in an Intent
 * or Bundle extra.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One attendance register. course_id and academic_year arrive as [id, "name"] pairs, read as
 * strings; the id is kept as a string too.
 */
public class AttendanceRegisterData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Index 0 holds the id and index 1 the name. getCourse_id hands back this same list, not a
     * copy, so a caller that edits it edits this register.
     */
    @SerializedName("course_id")
    @Expose
    private List<String> course_id;
    @SerializedName("academic_year")
    @Expose
    private List<String> academic_year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCourse_id() {
        return course_id;
    }

    public void setCourse_id(List<String> course_id) {
        this.course_id = course_id;
    }

    public List<String> getAcademic_year() {
        return academic_year;
    }

    public void setAcademic_year(List<String> academic_year) {
        this.academic_year = academic_year;
    }
}

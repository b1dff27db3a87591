/*
 * Keeps a register's id and name as plain values and its class and division as Gson JsonArray
 * trees, which callers unpack themselves.
 */
package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance register in the class list. standard_id and division_id arrive as [id, "name"]
 * pairs and are kept as raw arrays.
 */
public class TeacherAttendanceData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * To read a pair such as [4, "IX"], get(0).getAsInt() gives 4 and get(1).getAsString() gives
     * "IX"; the getters below hand out the stored array itself, so edits by a caller change this
     * object.
     */
    @SerializedName("standard_id")
    @Expose
    private JsonArray standardId;
    @SerializedName("division_id")
    @Expose
    private JsonArray divisionId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonArray getStandardId() {
        return standardId;
    }

    public void setStandardId(JsonArray standardId) {
        this.standardId = standardId;
    }

    public JsonArray getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(JsonArray divisionId) {
        this.divisionId = divisionId;
    }
}

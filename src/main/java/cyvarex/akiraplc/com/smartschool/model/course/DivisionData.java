package cyvarex.akiraplc.com.smartschool.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One division row of a standard. Only "division_id", "standard_id" and "name" are read from the
 * row; a placeholder row built by a screen has a name and null ids.
 */
public class DivisionData {
    @SerializedName("division_id")
    @Expose
    private Integer divisionId;
    @SerializedName("standard_id")
    @Expose
    private Integer standardId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Pick state of the multi-select list, kept on the client only: transient, so Gson never
     * reads or writes it, and a parsed row starts unselected.
     */
    private transient boolean selected;

    public Integer getDivisionId() {
        return divisionId;
    }

    public Integer getStandardId() {
        return standardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

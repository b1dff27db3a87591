package cyvarex.akiraplc.com.smartschool.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One course row, {id, name}. The screens also build a placeholder row with only a name, so id
 * stays null there.
 */
public class CourseData {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Pick state of the multi-select lists. It is kept on the client only: transient, so Gson
     * never reads or writes it, and a parsed row starts unselected.
     */
    private transient boolean selected;

    public Integer getId() {
        return id;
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

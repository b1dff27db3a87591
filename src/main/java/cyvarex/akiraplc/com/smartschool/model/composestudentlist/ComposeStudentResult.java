package cyvarex.akiraplc.com.smartschool.model.composestudentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One student of a division a message can go to: id, name and the student's partner id.
 */
public class ComposeStudentResult implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("partner_id")
    @Expose
    private Integer partnerId;
    /**
     * Pick state of the student list, kept on the client only: transient, so Gson never reads or
     * writes it, and a parsed row starts unselected.
     */
    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

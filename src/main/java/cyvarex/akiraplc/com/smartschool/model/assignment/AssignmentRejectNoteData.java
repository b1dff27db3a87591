package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A note given when something is sent back: an assignment the school did not approve, or a
 * student's submission the teacher asks to be done again.
 */
public class AssignmentRejectNoteData implements Serializable {

    @SerializedName("note")
    @Expose
    private String note;

    public String getNote() {
        return note;
    }
}

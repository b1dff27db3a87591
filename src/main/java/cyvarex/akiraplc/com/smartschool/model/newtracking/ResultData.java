/*
 * Groups one pickup record and one drop-off record under the JSON keys picking and dropping.
 * Either is null when its key is absent, and Java serialization works only because both nested
 * types are Serializable too.
 */
package cyvarex.akiraplc.com.smartschool.model.newtracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultData implements Serializable {
    @SerializedName("picking")
    @Expose
    private Picking picking;

    @SerializedName("dropping")
    @Expose
    private Dropping dropping;

    public Picking getPicking() {
        return picking;
    }

    public void setPicking(Picking picking) {
        this.picking = picking;
    }

    public Dropping getDropping() {
        return dropping;
    }

    public void setDropping(Dropping dropping) {
        this.dropping = dropping;
    }
}

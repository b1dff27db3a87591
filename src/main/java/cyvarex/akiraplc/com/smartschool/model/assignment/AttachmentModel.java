/*
 * Wraps the result JSON array as a list of Attachments under the field resultsList, which is null
 * until Gson or the setter fills it.
 */
package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttachmentModel {

    @SerializedName("result")
    @Expose
    private List<Attachments> resultsList;

    public List<Attachments> getResultsList() {
        return resultsList;
    }

    public void setResultsList(List<Attachments> resultsList) {
        this.resultsList = resultsList;
    }

}

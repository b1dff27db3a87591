// Gson model of one term row of mobile/dataset/getTermList, as the results screens read it.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One term: the term's id under "term_id", and its name.
 */
public class TermsData {
    @SerializedName("term_id")
    @Expose
    private Integer termId;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }
}

/*
 * Wraps the JSON array under the key result as a list of TermsData. The Java field is named
 * results, but only the key result binds it.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TermsModel {

    @SerializedName("result")
    @Expose
    private List<TermsData> results;

    public List<TermsData> getResults() {
        return results;
    }

    public void setResults(List<TermsData> results) {
        this.results = results;
    }

}

/*
 * Gson model for a response whose "result" key holds a list of AttendanceRegisterData. The list
 * stays null when the key is absent, so callers must check it before iterating. Java serialization
 * of this object only succeeds if every element type is also serializable.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AttendanceRegisterResponse implements Serializable {

    @SerializedName("result")
    @Expose
    private List<AttendanceRegisterData> result = null;

    public List<AttendanceRegisterData> getResult() {
        return result;
    }

    public void setResult(List<AttendanceRegisterData> result) {
        this.result = result;
    }

}

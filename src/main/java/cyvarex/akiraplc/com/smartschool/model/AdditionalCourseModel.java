// One "label : value" line of a student's exam result: an additional exam's name and its mark.
package cyvarex.akiraplc.com.smartschool.model;

public class AdditionalCourseModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

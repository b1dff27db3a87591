package cyvarex.akiraplc.com.smartschool.newcode.model;

/**
 * A session a sheet can be taken in: the name shown and the value sent.
 */
public class SessionData {

    String name;
    String value;

    public SessionData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package cyvarex.akiraplc.com.smartschool.model;

/**
 * A picture picked from the device, by its file path.
 */
public class MyImage {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

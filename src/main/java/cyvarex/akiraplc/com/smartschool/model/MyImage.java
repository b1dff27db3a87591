package cyvarex.akiraplc.com.smartschool.model;

/**
 * A picture or document picked on the device, by its file path.
 */
public class MyImage {

    private String path;

    public MyImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

package cyvarex.akiraplc.com.smartschool.newcode.model;

/**
 * A file shown in a list or a gallery: its URL (or local path), its type ("image", ...) and its
 * attachment id, both empty for a file picked on the device.
 */
public class FilesListModel {

    private String url;
    private String type;
    private String id;

    public FilesListModel(String url, String type, String id) {
        this.url = url;
        this.type = type;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}

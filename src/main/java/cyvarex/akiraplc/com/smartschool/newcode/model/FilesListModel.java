package cyvarex.akiraplc.com.smartschool.newcode.model;

/**
 * A file shown in the photo and file grids: its URL (or local path, for a file not yet sent), its
 * type ("image" or another kind of file) and its id on the server ("" for a file not yet sent).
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

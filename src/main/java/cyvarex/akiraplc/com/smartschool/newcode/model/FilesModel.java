package cyvarex.akiraplc.com.smartschool.newcode.model;

/**
 * A document attached to a message: the URL it is served at and its type.
 */
public class FilesModel {

    String url;
    String type;

    public FilesModel(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Mutable holder that pairs a url string with an integer playStatus. Both values are set by the
 * constructor and can be changed later through the setters.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model;

public class AudioModel {

   String url;
   int playStatus ;


    public AudioModel(String url, int playStatus) {
        this.url = url;
        this.playStatus = playStatus;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}

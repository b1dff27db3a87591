/*
 * Holds a display name and three integer ids for student, button and image, with plain getters and
 * setters that do no validation.
 */
package cyvarex.akiraplc.com.smartschool.model;

public class ListHeaders {

    private String displayName;
    /**
     * These are primitive ints, so an id that is never set reads back as 0 and is
     * indistinguishable from a real id of 0.
     */
    private int studentId,buttonId,imageId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}

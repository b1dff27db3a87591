// One changed mark that the mark entry screen submits (mobile/exam/submitMarks, mobile/classtest/submitMarks).
package cyvarex.akiraplc.com.smartschool.model.academic;

/**
 * A student's new mark, the key its exam's marks go under (course) and the student's status.
 */
public class MarkData {
    private Double mark;
    private Integer stdId;
    private String course;
    private String status;

    public MarkData(Double mark, Integer stdId, String course, String status) {
        this.mark = mark;
        this.stdId = stdId;
        this.course = course;
        this.status = status;
    }

    public Double getMark() {
        return mark;
    }

    public Integer getStdId() {
        return stdId;
    }

    public String getCourse() {
        return course;
    }

    public String getStatus() {
        return status;
    }
}

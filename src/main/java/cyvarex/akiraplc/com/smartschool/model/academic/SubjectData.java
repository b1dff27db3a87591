// Gson model of a student's subject-wise results of a term (mobile/classtest/getResultByTerm, mobile/exam/getResultByTerm).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" object: the class tests of the term ("class_tests") or the subjects' exam results
 * ("term_exams"), whichever the answer holds; the other list stays null.
 */
public class SubjectData {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("class_tests")
        @Expose
        private List<ClassTest> classTests;
        @SerializedName("term_exams")
        @Expose
        private List<TermsExam> termsExams;

        public List<ClassTest> getClassTests() {
            return classTests;
        }

        public List<TermsExam> getTermsExams() {
            return termsExams;
        }
    }

    /**
     * One class test's mark: the subject (with the test's name) and the mark obtained.
     */
    public static class ClassTest {
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("obtained_mark")
        @Expose
        private Double obtainedMark;

        public String getSubject() {
            return subject;
        }

        public Double getObtainedMark() {
            return obtainedMark;
        }
    }

    /**
     * One subject's result in the term's exams: the marks as a percentage and the grade.
     */
    public static class TermsExam {
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("percentage")
        @Expose
        private Double marks;
        @SerializedName("grade")
        @Expose
        private String grade;

        public String getSubject() {
            return subject;
        }

        public Double getMarks() {
            return marks;
        }

        public String getGrade() {
            return grade;
        }
    }
}

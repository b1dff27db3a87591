/*
 * Groups the academic, attendance and fee sections of a dashboard response. Gson fills each nested
 * object from the academic_details, attendance_details and fee_details keys, and callers reach the
 * numbers through the section getters.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StdDashboardResult {

    /**
     * Any section missing from the JSON stays null, so a chained call such as
     * getFeeDetails().getTotalFees() needs a null check on the section first.
     */
    @SerializedName("academic_details")
    @Expose
    private AcademicDetails academicDetails;
    @SerializedName("attendance_details")
    @Expose
    private AttendanceDetails attendanceDetails;
    @SerializedName("fee_details")
    @Expose
    private FeeDetails feeDetails;

    public AttendanceDetails getAttendanceDetails() {
        return attendanceDetails;
    }

    public void setAttendanceDetails(AttendanceDetails attendanceDetails) {
        this.attendanceDetails = attendanceDetails;
    }

    public FeeDetails getFeeDetails() {
        return feeDetails;
    }

    public void setFeeDetails(FeeDetails feeDetails) {
        this.feeDetails = feeDetails;
    }


    public AcademicDetails getAcademicDetails() {
        return academicDetails;
    }

    public void setAcademicDetails(AcademicDetails academicDetails) {
        this.academicDetails = academicDetails;
    }

}

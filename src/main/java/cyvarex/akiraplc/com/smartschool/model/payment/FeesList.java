/*
 * Holds one invoice as Gson reads it, with a setter beside every getter, plus the screen's tick;
 * amounts are boxed Doubles while dates and status stay plain strings, so any maths or date
 * handling happens in the caller.
 */
package cyvarex.akiraplc.com.smartschool.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fee invoice of the student. Dates come as dd/MM/yy; status is "Due", "Upcoming", "Paid",
 * "Advanced" or "In-Process". It travels to the confirmation screen inside an intent, so it is
 * Serializable. checked is the screen's own tick, never sent by the server.
 */
public class FeesList implements Serializable {

    @SerializedName("invoice_id")
    @Expose
    private Integer invoiceId;
    @SerializedName("invoice_number")
    @Expose
    private String invoiceNumber;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Two-digit year: a SimpleDateFormat with "dd/MM/yy" places it within the 80 years before and
     * 20 after the time the formatter was made.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("paid_date")
    @Expose
    private String paidDate;
    /**
     * Compared as text, so tests must match the exact spelling and case, such as the hyphen in
     * "In-Process".
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Boxed like the other amounts, so a missing key leaves null and unboxing it throws; as
     * doubles, sums drift, for example 0.1 + 0.2 gives 0.30000000000000004, so round before
     * showing a total.
     */
    @SerializedName("invoice_amount")
    @Expose
    private Double invoiceAmount;
    @SerializedName("due_amount")
    @Expose
    private Double dueAmount;
    @SerializedName("paid_amount")
    @Expose
    private Double paidAmount;

    /**
     * Starts null, not false, so test it with Boolean.TRUE.equals; it is not transient, so Java
     * serialization carries the tick along with the invoice.
     */
    private Boolean checked;

    public Integer getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(Double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public Double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(Double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}

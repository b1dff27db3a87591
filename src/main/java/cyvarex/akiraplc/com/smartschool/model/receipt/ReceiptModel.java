/*
 * Gson fills a tree of nested static classes from the receipt response: the top-level "result"
 * object becomes Result, which holds a CompanyData block (with its own Address) and a list of Fee
 * lines. Each field is bound by its @SerializedName key, so a key that is absent or null leaves
 * the field null, including the boxed Double amounts and the list. The nested classes have only
 * getters, so their values come solely from deserialization; only the outer result can be
 * replaced, through setResult.
 */
package cyvarex.akiraplc.com.smartschool.model.receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A paid invoice's receipt: the student and class, the amounts, the fee lines and the school
 * (company) that issues it, with its logo as base64. The date comes as dd/MM/yy.
 */
public class ReceiptModel {

    /**
     * Null when the response has no "result" key, so every read of the nested fields must check it
     * first.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The receipt body; an object inside it that the JSON leaves out, such as company_data or
     * fees_list, stays null rather than empty.
     */
    public static class Result {
        @SerializedName("receipt_no")
        @Expose
        private String receiptNo;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("student_name")
        @Expose
        private String studentName;
        @SerializedName("admission_no")
        @Expose
        private String admissionNo;
        @SerializedName("course")
        @Expose
        private String course;
        @SerializedName("standard")
        @Expose
        private String standard;
        @SerializedName("division")
        @Expose
        private String division;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * totalFees and totalPaid are boxed, so unboxing a missing amount into a double throws
         * NullPointerException; a JSON number such as 1500 arrives as 1500.0.
         */
        @SerializedName("total_fees")
        @Expose
        private Double totalFees;
        @SerializedName("total_paid")
        @Expose
        private Double totalPaid;
        @SerializedName("company_data")
        @Expose
        private CompanyData companyData;
        /**
         * Gson keeps the order of the JSON array, so fee lines are read in the order the server
         * sent them; an absent key gives null, not an empty list.
         */
        @SerializedName("fees_list")
        @Expose
        private List<Fee> feesList;

        public String getReceiptNo() {
            return receiptNo;
        }

        public String getDate() {
            return date;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getAdmissionNo() {
            return admissionNo;
        }

        public String getCourse() {
            return course;
        }

        public String getStandard() {
            return standard;
        }

        public String getDivision() {
            return division;
        }

        public String getStatus() {
            return status;
        }

        public Double getTotalFees() {
            return totalFees;
        }

        public Double getTotalPaid() {
            return totalPaid;
        }

        public CompanyData getCompanyData() {
            return companyData;
        }

        public List<Fee> getFeesList() {
            return feesList;
        }
    }

    /**
     * Null when company_data is absent; its address is a further nested object that may be null on
     * its own.
     */
    public static class CompanyData {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("website")
        @Expose
        private String website;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * Kept as the raw string from the response; nothing here decodes it.
         */
        @SerializedName("logo")
        @Expose
        private String logo;
        @SerializedName("address")
        @Expose
        private Address address;

        public String getName() {
            return name;
        }

        public String getWebsite() {
            return website;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogo() {
            return logo;
        }

        public Address getAddress() {
            return address;
        }
    }

    public static class Address {
        @SerializedName("street")
        @Expose
        private String street;
        /**
         * Each address part may be null independently, so joining them needs a check per field.
         */
        @SerializedName("street2")
        @Expose
        private String street2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;

        public String getStreet() {
            return street;
        }

        public String getStreet2() {
            return street2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }
    }

    /**
     * One fee line; amount is a boxed Double that stays null if the line has no "amount" key.
     */
    public static class Fee {
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("amount")
        @Expose
        private Double amount;

        public String getDescription() {
            return description;
        }

        public Double getAmount() {
            return amount;
        }
    }
}

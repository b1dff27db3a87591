/*
 * Holds a teacher's profile parsed by Gson. It mirrors the student ProfileData but uses different
 * keys for overlapping facts, such as birthday, aadhar_number, visa_no, visa_exp, passport_id and
 * image, and adds job and work details. Scalar details are Strings, reference-style values are
 * org.json JSONArrays, and id is the only boxed number. The accessors only read and replace
 * fields. It is not Serializable, and a key missing from the JSON leaves its field null.
 */
package cyvarex.akiraplc.com.smartschool.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class TeacherProfileData {
    /**
     * Field keys differ from ProfileData for the same kind of value (image versus photo, birthday
     * versus birth_date), so neither class fills these fields from the other's JSON keys.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("aadhar_number")
    @Expose
    private String aadharNumber;
    @SerializedName("visa_no")
    @Expose
    private String visaNo;
    @SerializedName("passport_id")
    @Expose
    private String passportId;
    @SerializedName("visa_exp")
    @Expose
    private String visaExp;
    @SerializedName("blood_group")
    @Expose
    private String bloodGroup;
    /**
     * Only mobile_phone and work_email carry contact details here; there is no separate phone
     * field as in ProfileData.
     */
    @SerializedName("mobile_phone")
    @Expose
    private String mobilePhone;
    @SerializedName("work_email")
    @Expose
    private String workEmail;
    @SerializedName("work_location")
    @Expose
    private String workLocation;
    @SerializedName("identification_id")
    @Expose
    private String identificationId;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("street2")
    @Expose
    private String street2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("zip")
    @Expose
    private String zip;
    /**
     * jobId is a JSONArray like the other reference fields. It is null when job_id is missing, so
     * check it before calling length() or get().
     */
    @SerializedName("job_id")
    @Expose
    private JSONArray jobId = null;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("division_id")
    @Expose
    private JSONArray divisionId = null;
    @SerializedName("standard_id")
    @Expose
    private JSONArray standardId = null;
    @SerializedName("country_id")
    @Expose
    private JSONArray countryId = null;
    /**
     * Boxed and declared among the arrays, but mapped only by its id key. It is null when absent,
     * and unboxing it then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("religion")
    @Expose
    private JSONArray religion = null;
    @SerializedName("course_id")
    @Expose
    private JSONArray courseId = null;
    @SerializedName("state_id")
    @Expose
    private JSONArray stateId = null;
    @SerializedName("caste")
    @Expose
    private JSONArray caste = null;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getVisaNo() {
        return visaNo;
    }

    public void setVisaNo(String visaNo) {
        this.visaNo = visaNo;
    }

    /**
     * Returns the image key's text as received; no decoding or loading happens here.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public JSONArray getCourseId() {
        return courseId;
    }

    public void setCourseId(JSONArray courseId) {
        this.courseId = courseId;
    }

    /**
     * identification_id is a separate key from aadhar_number and passport_id; none is filled from
     * another.
     */
    public String getIdentificationId() {
        return identificationId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it show up in this
     * object.
     */
    public JSONArray getJobId() {
        return jobId;
    }

    public void setJobId(JSONArray jobId) {
        this.jobId = jobId;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public JSONArray getCountryId() {
        return countryId;
    }

    public void setCountryId(JSONArray countryId) {
        this.countryId = countryId;
    }

    public JSONArray getReligion() {
        return religion;
    }

    public void setReligion(JSONArray religion) {
        this.religion = religion;
    }

    public JSONArray getStandardId() {
        return standardId;
    }

    public void setStandardId(JSONArray standardId) {
        this.standardId = standardId;
    }

    public JSONArray getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(JSONArray divisionId) {
        this.divisionId = divisionId;
    }


    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Reads aadhar_number, which differs from the aadhar_no key that ProfileData uses.
     */
    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    /**
     * The birthday text comes straight from the birthday key, unparsed and in the server's format.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.workLocation = workLocation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    /**
     * Returns visa_exp unparsed, so the caller must parse it before comparing it with the current
     * date.
     */
    public String getVisaExp() {
        return visaExp;
    }

    public void setVisaExp(String visaExp) {
        this.visaExp = visaExp;
    }

    public JSONArray getStateId() {
        return stateId;
    }

    public void setStateId(JSONArray stateId) {
        this.stateId = stateId;
    }

    /**
     * Bound to passport_id, the counterpart of ProfileData's passport_number key.
     */
    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public JSONArray getCaste() {
        return caste;
    }

    /**
     * Replacing the array drops the old reference, and passing null makes getCaste return null.
     */
    public void setCaste(JSONArray caste) {
        this.caste = caste;
    }
}

/*
 * Holds a student's profile as parsed from JSON. Personal, contact, address, document and date
 * details arrive as Strings, and every reference-style value such as standard, course, division,
 * route or location is kept as an org.json JSONArray. Gson fills the fields by their
 * @SerializedName keys. The getters and setters only read and replace fields, with no parsing,
 * formatting or checks, so dates and numbers stay as the server's text. Unlike the tracking and
 * payment models it is not Serializable, so it cannot go through Java serialization.
 */
package cyvarex.akiraplc.com.smartschool.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class ProfileData {
    /**
     * The only numeric field. It is boxed, so it is null when id is missing, and unboxing it then
     * throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("admission_no")
    @Expose
    private String admissionNo;
    /**
     * admission_date and adm_date below are two separate keys with two separate fields; neither is
     * copied into or derived from the other, so code must read whichever key the response actually
     * fills.
     */
    @SerializedName("admission_date")
    @Expose
    private String admissionDate;
    @SerializedName("adm_date")
    @Expose
    private String adm_date;
    /**
     * mobile and phone are likewise independent fields bound to different keys.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as text, so the caller must parse the year before any arithmetic.
     */
    @SerializedName("year_of_joining")
    @Expose
    private String yearOfJoining;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("street2")
    @Expose
    private String street2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("blood_group")
    @Expose
    private String bloodGroup;
    @SerializedName("visa_number")
    @Expose
    private String visaNumber;
    /**
     * Expiry and birth dates are Strings in whatever format the server sends; nothing here parses
     * or validates them.
     */
    @SerializedName("visa_expiry")
    @Expose
    private String visaExpiry;
    @SerializedName("aadhar_no")
    @Expose
    private String aadharNo;
    @SerializedName("passport_number")
    @Expose
    private String passportNumber;
    @SerializedName("passport_expiry")
    @Expose
    private String passportExpiry;
    @SerializedName("birth_date")
    @Expose
    private String birthDate;
    @SerializedName("roll_number")
    @Expose
    private String rollNumber;
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * The explicit null initialisers match the default. Gson builds the object through the
     * no-argument constructor, so a key absent from the JSON leaves the field null rather than an
     * empty array, and callers must null-check before calling length() or get().
     */
    @SerializedName("standard_id")
    @Expose
    private JSONArray standardId = null;
    @SerializedName("course_id")
    @Expose
    private JSONArray courseId = null;
    @SerializedName("user_id")
    @Expose
    private JSONArray userId = null;
    @SerializedName("boarding_point")
    @Expose
    private JSONArray boardingPoint = null;
    @SerializedName("country_id")
    @Expose
    private JSONArray countryId = null;
    @SerializedName("religion")
    @Expose
    private JSONArray religion = null;
    @SerializedName("division_id")
    @Expose
    private JSONArray divisionId = null;
    @SerializedName("nationality")
    @Expose
    private JSONArray nationality = null;
    /**
     * route, boarding_point and the other arrays are stored exactly as received; no element is
     * extracted here, so reading any entry is left to the caller.
     */
    @SerializedName("route")
    @Expose
    private JSONArray route = null;

    @SerializedName("state_id")
    @Expose
    private JSONArray stateId = null;

    @SerializedName("caste")
    @Expose
    private JSONArray caste = null;


    /**
     * Returns the adm_date value only; it never falls back to admissionDate when this one is null.
     */
    public String getAdm_date() {
        return adm_date;
    }

    public void setAdm_date(String adm_date) {
        this.adm_date = adm_date;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Each JSONArray getter returns the stored instance itself, so modifying the array returned
     * here changes this profile's state.
     */
    public JSONArray getStandardId() {
        return standardId;
    }

    public void setStandardId(JSONArray standardId) {
        this.standardId = standardId;
    }

    public String getPassportExpiry() {
        return passportExpiry;
    }

    public void setPassportExpiry(String passportExpiry) {
        this.passportExpiry = passportExpiry;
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

    public String getYearOfJoining() {
        return yearOfJoining;
    }

    public void setYearOfJoining(String yearOfJoining) {
        this.yearOfJoining = yearOfJoining;
    }

    public JSONArray getUserId() {
        return userId;
    }

    public void setUserId(JSONArray userId) {
        this.userId = userId;
    }

    public JSONArray getBoardingPoint() {
        return boardingPoint;
    }

    public void setBoardingPoint(JSONArray boardingPoint) {
        this.boardingPoint = boardingPoint;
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

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getVisaExpiry() {
        return visaExpiry;
    }

    public void setVisaExpiry(String visaExpiry) {
        this.visaExpiry = visaExpiry;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public JSONArray getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(JSONArray divisionId) {
        this.divisionId = divisionId;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    /**
     * Returns the phone key's value. getMobile reads the separate mobile key, and neither falls
     * back to the other.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public JSONArray getNationality() {
        return nationality;
    }

    public void setNationality(JSONArray nationality) {
        this.nationality = nationality;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public JSONArray getRoute() {
        return route;
    }

    public void setRoute(JSONArray route) {
        this.route = route;
    }

    /**
     * Returns the admission_date value only, independent of getAdm_date.
     */
    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public void setVisaNumber(String visaNumber) {
        this.visaNumber = visaNumber;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    /**
     * The roll number is text, so a value like 07 keeps its leading zero.
     */
    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public JSONArray getStateId() {
        return stateId;
    }

    /**
     * Setters replace the whole array reference. Passing null clears the value, and nothing merges
     * the old and new contents.
     */
    public void setStateId(JSONArray stateId) {
        this.stateId = stateId;
    }

    public JSONArray getCaste() {
        return caste;
    }

    public void setCaste(JSONArray caste) {
        this.caste = caste;
    }
}

package cyvarex.akiraplc.com.smartschool.utils;

public class Constants {

    /**
     * The school server's domain suffix: the login screen puts the school code in front of it.
     */
    public static final String PART_URL = ".school-erp.example/";

    /**
     * "http://" + school code + PART_URL, set at login and kept in the "base_url" preference.
     */
    public static String BASE_URL = "";
}

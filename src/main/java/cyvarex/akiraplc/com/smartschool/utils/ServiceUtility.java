package cyvarex.akiraplc.com.smartschool.utils;

import java.util.Random;

/**
 * Small helpers of the payment gateway screen: null-safe values, "name=value&" pairs and random
 * order numbers.
 */
public class ServiceUtility {

    private static final Random RANDOM = new Random();

    /**
     * The value, or "" for null.
     */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    /**
     * "name=value&", ready to be appended to the other parameters; the caller drops the last "&".
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        if (paramValue != null) {
            return paramKey + "=" + paramValue + "&";
        }
        return "";
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return RANDOM.nextInt((max - min) + 1) + min;
    }
}

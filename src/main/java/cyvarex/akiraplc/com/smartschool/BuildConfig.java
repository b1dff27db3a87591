package cyvarex.akiraplc.com.smartschool;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.akiraplc.smartpay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartschool";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "1.41";
}

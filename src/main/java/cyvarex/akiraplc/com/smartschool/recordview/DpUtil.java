/*
 * Converts between dp and pixels using the display's densityDpi over the 160 dpi baseline. At 480
 * dpi the factor is 3, so toPixel(10) gives 30 and toDp(30) gives 10.
 */
package cyvarex.akiraplc.com.smartschool.recordview;

import android.content.Context;

public class DpUtil {
    public static float toPixel(float dp, Context context) {
        // Dividing by 160f forces float division; integer densityDpi/160 would truncate, for
        // example 420/160 to 2 instead of 2.625.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return px;
    }

    public static float toDp(float px, Context context) {
        float dp = (px / (context.getResources().getDisplayMetrics().densityDpi / 160f));
        return dp;
    }
}

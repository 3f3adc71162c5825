/*
 * Converts dp to whole pixels using the display density. dip2px is an alias for dp2px.
 */
package display;

import android.content.Context;

/** dp 与像素换算。 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 1.5 dp at density 3 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, double dp) {
        return dp2px(context, dp);
    }
}

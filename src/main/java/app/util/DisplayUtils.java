/*
 * Converts dp to pixels using a cached screen density, and reports the screen size in pixels from
 * the context's display metrics.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Zero means the density has not been read yet; the first getDensity call caches it for all
     * later calls, whichever context they pass.
     */
    public static float density = 0;

    public static float getDensity(Context context) {
        if (density == 0) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            density = metrics.density;
        }
        return density;
    }

    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        // The result is truncated toward zero, so 15 dp at density 1.5 gives 22 px.
        return (int) (density * dp);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        return new int[]{widthPixels, heightPixels};
    }
}

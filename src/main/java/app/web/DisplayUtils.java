/*
 * Converts dp values to pixels and reports the screen size in pixels, caching the display density
 * after its first read.
 */
package app.web;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	public static float density = 0;

	public static float getDensity(Context context) {
		// A density of 0 means it has not been read yet, so the first caller's context sets the
		// value that every later call returns.
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	public static int toPixels(Context context, int dp) {
		// The cast truncates rather than rounds; for example, density 1.5 and 3 dp give 4.5, which
		// becomes 4 pixels.
		return (int) (getDensity(context) * dp);
	}

	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}

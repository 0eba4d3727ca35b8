/*
 * Screen width and dp-to-pixel conversion from the display metrics.
 */
package com.garberia.zombiephoto.other;

import android.content.Context;

public class DisplayUtil {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5, cast to 5.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

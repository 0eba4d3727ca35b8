package com.garberia.zombiephoto.other;

import android.view.View;

public class Util {
    /**
     * Asset path of the font new text starts with.
     */
    public static final String FONT_MAIN = "fonts/DejaVuSerif-Bold.ttf";
    /**
     * Folder the saved photos go in.
     */
    public static final String ALBUM = "ZombiePhoto";

    // The view's left edge in window coordinates, the space of the activity's touch events
    public static int getRelativeLeft(View view) {
        int[] location = new int[2];
        // Uses window rather than screen coordinates, which match the event positions the activity
        // dispatches.
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * The top edge, in the same window coordinates as getRelativeLeft.
     */
    public static int getRelativeTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}

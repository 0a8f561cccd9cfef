/*
 * Decides from the screen's configured size class whether widget details start hidden.
 */
package com.ralretra.weatherforecastlive.utils;

import android.content.Context;
import android.content.res.Configuration;

public class AppUtils {
    // A small screen has no room for the location name and the date and time on the widget.
    public static boolean hidesWidgetDetailsByDefault(Context context) {
        // screenLayout packs several fields, and the mask keeps only the size bits so the compare
        // ignores the others.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}

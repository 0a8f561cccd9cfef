/*
 * Gives receivers one call that asks WidgetNavigator to update the widgets of
 * WeatherWidgetProvider, so callers need not know either class.
 */
package com.ralretra.weatherforecastlive.utils;

import android.content.Context;

import com.ralretra.weatherforecastlive.widgets.WeatherWidgetProvider;
import com.ralretra.weatherforecastlive.widgets.WidgetNavigator;

public class WidgetRefresher {
    public static void refreshWidgets(Context context) {
        new WidgetNavigator().updateWidgets(context, WeatherWidgetProvider.class);
    }
}

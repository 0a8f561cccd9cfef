/*
 * Reads and writes per-user widget display options in shared preferences, each getter supplying
 * its own default. Changing whether the location name or the date and time are shown also triggers
 * a widget refresh, but only when the effective value really changes.
 */
package com.ralretra.weatherforecastlive.widgets;

import android.content.Context;

import com.utility.SharedPreference;
import com.ralretra.weatherforecastlive.utils.AppUtils;
import com.ralretra.weatherforecastlive.utils.WidgetRefresher;

public class WidgetSettings {

    public static void setOpacity(Context context, float opacity) {
        SharedPreference.setFloat(context, "TRANSPARENT_WIDGET_OPACITY", opacity);
    }

    public static float getOpacity(Context context) {
        // Opacity defaults to 0.05 until it is first set.
        return SharedPreference.getFloat(context, "TRANSPARENT_WIDGET_OPACITY", 0.05f);
    }

    public static void setShowSettings(Context context, boolean showSettings) {
        SharedPreference.setBoolean(context, "SHOW_SETTING_ON_WIDGET", showSettings);
    }

    public static boolean isShowSettings(Context context) {
        return SharedPreference.getBoolean(context, "SHOW_SETTING_ON_WIDGET", true);
    }

    public static void setOpenCalendarOnDateClick(Context context, boolean calendarOnDate) {
        SharedPreference.setBoolean(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", calendarOnDate);
    }

    public static boolean isOpenCalendarOnDateClick(Context context) {
        return SharedPreference.getBoolean(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", false);
    }

    public static void setOpenAlarmOnTimeClick(Context context, boolean alarmOnTime) {
        SharedPreference.setBoolean(context, "OPEN_ALARM_WHEN_CLICK_TIME", alarmOnTime);
    }

    public static boolean isOpenAlarmOnTimeClick(Context context) {
        return SharedPreference.getBoolean(context, "OPEN_ALARM_WHEN_CLICK_TIME", false);
    }

    public static void setShowLocationName(Context context, boolean showLocationName) {
        // The old value is read before writing, so it includes the computed default. If the
        // default is already true and true is set, no refresh happens even on the first save.
        boolean oldValue = isShowLocationName(context);
        SharedPreference.setBoolean(context, "SHOW_CURRENT_LOCATION_NAME", showLocationName);
        if (showLocationName != oldValue) {
            WidgetRefresher.refreshWidgets(context);
        }
    }

    public static boolean isShowLocationName(Context context) {
        // The default is the opposite of AppUtils.hidesWidgetDetailsByDefault, so it can differ
        // between devices or setups until the user saves a value.
        return SharedPreference.getBoolean(context, "SHOW_CURRENT_LOCATION_NAME", !AppUtils.hidesWidgetDetailsByDefault(context));
    }

    public static void setShowDateTime(Context context, boolean showDateTime) {
        // As with the location name, a refresh is sent only when the effective value changes.
        boolean oldValue = isShowDateTime(context);
        SharedPreference.setBoolean(context, "SHOW_DATE_TIME", showDateTime);
        if (showDateTime != oldValue) {
            WidgetRefresher.refreshWidgets(context);
        }
    }

    public static boolean isShowDateTime(Context context) {
        return SharedPreference.getBoolean(context, "SHOW_DATE_TIME", !AppUtils.hidesWidgetDetailsByDefault(context));
    }
}

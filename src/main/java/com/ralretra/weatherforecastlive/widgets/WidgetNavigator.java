/*
 * Moves widgets between the user's saved addresses and asks them to redraw. Each method reads the
 * address list from ApplicationModules and keeps the widget's chosen address id and index through
 * WidgetHelper's persisted entries. The next and previous actions wrap around the ends of the
 * list, save the new choice, and then broadcast an update to every instance of the given widget
 * provider class.
 */
package com.ralretra.weatherforecastlive.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.utility.DebugLog;
import com.ralretra.weatherforecastlive.database.ApplicationModules;
import com.ralretra.weatherforecastlive.models.Location.Address;
import com.ralretra.weatherforecastlive.models.weather.WeatherEntity;

import java.util.List;

public class WidgetNavigator {
    public WeatherEntity getWeather(Context context, Address address) {
        // Weather is looked up by the address's id, not by the Address object itself.
        return ApplicationModules.getInstants().getWeatherData(context, ApplicationModules.getAddressId(address));
    }

    public Address chooseAddress(Context context, int position, int appWidgetId) {
        List<Address> addressList = ApplicationModules.getAddressList(context);
        Address address;
        if (!addressList.isEmpty()) {
            // Out-of-range positions are clamped. With 3 addresses, 5 becomes 2 and -1 becomes 0.
            // The clamped index is what gets saved.
            if (position < 0) position = 0;
            if (position >= addressList.size()) position = addressList.size() - 1;
            address = addressList.get(position);
            WidgetHelper.saveWidgetAddress(context, appWidgetId, ApplicationModules.getAddressId(address), position);
        } else {
            address = null;
            // With no addresses, the widget is saved with an empty id and position 0, and null is
            // returned.
            WidgetHelper.saveWidgetAddress(context, appWidgetId, "", 0);
        }
        return address;
    }

    public void nextAddress(Context context, int appWidgetId, Class widgetClass) {
        List<Address> addressList = ApplicationModules.getAddressList(context);
        int position = WidgetHelper.getWidgetAddressPosition(context, appWidgetId);
        DebugLog.loge("[" + appWidgetId + "]: " + position);
        if (!addressList.isEmpty()) {
            // With 3 addresses, position 2 (or higher) wraps to 0. A missing entry gives -1, which
            // takes the else branch and becomes 0.
            if (position >= addressList.size() - 1) {
                WidgetHelper.saveWidgetAddress(context, appWidgetId, ApplicationModules.getAddressId(addressList.get(0)), 0);
            } else {
                WidgetHelper.saveWidgetAddress(context, appWidgetId, ApplicationModules.getAddressId(addressList.get(++position)), position);
            }
        }
        // This runs even when the list is empty and nothing was saved, and it redraws every
        // instance of the class, not just this widget.
        updateWidgets(context, widgetClass);
        DebugLog.loge("-> [" + appWidgetId + "]: " + WidgetHelper.getWidgetAddressPosition(context, appWidgetId));
    }

    public void previousAddress(Context context, int appWidgetId, Class widgetClass) {
        List<Address> addressList = ApplicationModules.getAddressList(context);
        int position = WidgetHelper.getWidgetAddressPosition(context, appWidgetId);
        DebugLog.loge("[" + appWidgetId + "]: " + position);
        if (!addressList.isEmpty()) {
            // With 3 addresses, positions 0, -1 (no entry) and 5 (stale) all go to 2, while 2 goes
            // to 1.
            if (position <= 0 || position > addressList.size() - 1) {
                WidgetHelper.saveWidgetAddress(context, appWidgetId, ApplicationModules.getAddressId(addressList.get(addressList.size() - 1)), addressList.size() - 1);
            } else {
                WidgetHelper.saveWidgetAddress(context, appWidgetId, ApplicationModules.getAddressId(addressList.get(--position)), position);
            }
        }
        updateWidgets(context, widgetClass);
        DebugLog.loge("-> [" + appWidgetId + "]: " + WidgetHelper.getWidgetAddressPosition(context, appWidgetId));
    }

    public void updateWidgets(Context context, Class widgetClass) {
        Intent intent = new Intent(context, widgetClass);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName name = new ComponentName(context, widgetClass);
        int[] ids = widgetManager.getAppWidgetIds(name);
        // The broadcast is skipped when no instance of the provider is placed on the home screen.
        if (ids == null || ids.length <= 0) return;
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}

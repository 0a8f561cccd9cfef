/*
 * Draws each placed widget from the saved locations and cached weather, and keeps its extra
 * receivers only while widgets exist: onEnabled registers the clock and power-save receivers, and
 * onDisabled removes them. onUpdate asks WidgetNavigator for the location at the widget's saved
 * position and its weather, then fills the layout. The Previous and Next buttons send broadcasts
 * back to this class carrying the widget id, and onReceive hands them to WidgetNavigator. The
 * position each widget shows is kept per widget id through WidgetHelper.
 */
package com.ralretra.weatherforecastlive.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.ralretra.weatherforecastlive.R;
import com.ralretra.weatherforecastlive.models.Location.Address;
import com.ralretra.weatherforecastlive.models.weather.WeatherEntity;

import java.util.Date;

// The app's home-screen widget: one saved location's weather, with Previous and Next to step
// through the saved locations.
public class WeatherWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_PREVIOUS = "com.ralretra.weatherforecastlive.widgets.PREVIOUS";
    public static final String ACTION_NEXT = "com.ralretra.weatherforecastlive.widgets.NEXT";

    @Override
    public void onEnabled(Context context) {
        // The application context is passed because the context given to a receiver callback may
        // not register receivers, and the registration must outlive this call.
        WidgetHelper.registerClockReceiver(context.getApplicationContext());
        WidgetHelper.registerPowerSaveReceiver(context.getApplicationContext());
    }

    @Override
    public void onDisabled(Context context) {
        WidgetHelper.unregisterClockReceiver(context.getApplicationContext());
        WidgetHelper.unregisterPowerSaveReceiver(context.getApplicationContext());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetNavigator navigator = new WidgetNavigator();
        for (int appWidgetId : appWidgetIds) {
            // The saved position may be stale or missing; the tests show chooseAddress clamping it
            // into range and saving the result.
            Address address = navigator.chooseAddress(context, WidgetHelper.getWidgetAddressPosition(context, appWidgetId), appWidgetId);
            WeatherEntity weather = navigator.getWeather(context, address);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
            views.setTextViewText(R.id.location_name, address == null ? "" : address.getName());
            views.setViewVisibility(R.id.location_name, WidgetSettings.isShowLocationName(context) ? View.VISIBLE : View.GONE);
            // A double always prints with a decimal, so 30.5 gives "30.5° Sunny" and 30 would give
            // "30.0° ..."; no weather leaves the line empty.
            views.setTextViewText(R.id.weather, weather == null ? "" : weather.getTemperature() + "° " + weather.getSummary());
            Date now = new Date();
            // Formatted with the device's locale and 12- or 24-hour setting at draw time, so the
            // shown time only moves when the widget is redrawn.
            views.setTextViewText(R.id.date_time, DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now));
            views.setViewVisibility(R.id.date_time, WidgetSettings.isShowDateTime(context) ? View.VISIBLE : View.GONE);
            views.setOnClickPendingIntent(R.id.previous, actionIntent(context, ACTION_PREVIOUS, appWidgetId));
            views.setOnClickPendingIntent(R.id.next, actionIntent(context, ACTION_NEXT, appWidgetId));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    private static PendingIntent actionIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, WeatherWidgetProvider.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using the widget id as request code keeps each widget's PendingIntent separate. Matching
        // ignores extras, so with one shared code FLAG_UPDATE_CURRENT would give every widget's
        // button the last widget's id.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (ACTION_PREVIOUS.equals(intent.getAction())) {
            new WidgetNavigator().previousAddress(context, appWidgetId, WeatherWidgetProvider.class);
        } else if (ACTION_NEXT.equals(intent.getAction())) {
            new WidgetNavigator().nextAddress(context, appWidgetId, WeatherWidgetProvider.class);
        } else {
            // Anything else, including the standard widget actions, goes to AppWidgetProvider,
            // which dispatches them to onUpdate, onEnabled, onDisabled and the rest.
            super.onReceive(context, intent);
        }
    }
}

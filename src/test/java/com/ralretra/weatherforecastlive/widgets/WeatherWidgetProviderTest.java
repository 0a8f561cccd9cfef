/*
 * Runs the widget inside Robolectric to check what a placed widget shows and when it is redrawn.
 * Locations and weather are seeded straight into the preferences under the same keys
 * ApplicationModules reads. Redraws are counted as widget-update broadcasts recorded by the
 * application shadow, so tests assert how many were sent and to which widget. After each click or
 * broadcast the main looper is idled, so queued broadcasts are delivered before anything is
 * asserted.
 */
package com.ralretra.weatherforecastlive.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.ralretra.weatherforecastlive.R;
import com.utility.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    static void saveLocations(Context context) {
        SharedPreference.setString(context, "com.ralretra.weatherforecastlive.ADDRESS_LIST",
                "[{\"id\":\"hanoi\",\"name\":\"Hanoi\"},{\"id\":\"hue\",\"name\":\"Hue\"},{\"id\":\"dalat\",\"name\":\"Da Lat\"}]");
        // Three locations but weather for only two, so Da Lat exercises the empty weather line.
        SharedPreference.setString(context, "com.ralretra.weatherforecastlive.WEATHER_DATA",
                "{\"hanoi\":{\"temperature\":30.5,\"summary\":\"Sunny\"},\"hue\":{\"temperature\":21.5,\"summary\":\"Light rain\"}}");
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsLocationAndStepsThroughLocations() {
        saveLocations(context);
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        View widget = widgets.getViewFor(id);
        assertEquals("Hanoi", text(widget, R.id.location_name));
        assertEquals("30.5° Sunny", text(widget, R.id.weather));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.date_time).getVisibility());

        widget.findViewById(R.id.next).performClick();
        // The click fires the button's PendingIntent; idling delivers that broadcast to onReceive
        // before the view is read again.
        ShadowLooper.idleMainLooper();
        assertEquals("Hue", text(widgets.getViewFor(id), R.id.location_name));
        assertEquals("21.5° Light rain", text(widgets.getViewFor(id), R.id.weather));

        widget.findViewById(R.id.previous).performClick();
        ShadowLooper.idleMainLooper();
        // From Hue, going back once reaches Hanoi, and going back again wraps to the last
        // location, Da Lat.
        widget.findViewById(R.id.previous).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Da Lat", text(widgets.getViewFor(id), R.id.location_name));
        assertEquals("", text(widgets.getViewFor(id), R.id.weather));
    }

    private long updatesSent(int id) {
        // Every update broadcast must target only this widget's id; one carrying any other ids
        // fails the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
                .peek(intent -> assertArrayEquals(new int[]{id}, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)))
                .count();
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clockTicksRedrawWidgetUntilDisabled() {
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        broadcast(Intent.ACTION_TIME_TICK);
        // Placing the widget sends no update broadcast, as the power-save test's count of zero
        // shows, so this single update comes from the tick alone.
        assertEquals(1, updatesSent(id));
        new WeatherWidgetProvider().onDisabled(context);
        broadcast(Intent.ACTION_TIME_TICK);
        // onDisabled removes the clock receiver, so the second tick adds nothing.
        assertEquals(1, updatesSent(id));
    }

    @Test
    public void powerSaveModeStopsClockTicksUntilItEnds() {
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        ShadowPowerManager powerManager = shadowOf(context.getSystemService(PowerManager.class));
        powerManager.setIsPowerSaveMode(true);
        broadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        broadcast(Intent.ACTION_TIME_TICK);
        // In power-save mode the clock receiver is gone, so a tick redraws nothing.
        assertEquals(0, updatesSent(id));
        powerManager.setIsPowerSaveMode(false);
        broadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        // Leaving power-save mode redraws once right away, before any tick arrives.
        assertEquals(1, updatesSent(id));
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(2, updatesSent(id));
    }

    @Test
    public void switchingDetailsRedrawsWidgetOnlyOnChange() {
        saveLocations(context);
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        // Changing a display option redraws the widget by itself, with no tick or click.
        WidgetSettings.setShowLocationName(context, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.location_name).getVisibility());
        assertEquals(1, updatesSent(id));
        WidgetSettings.setShowLocationName(context, false);
        // Setting an option to the value it already has sends no further update.
        assertEquals(1, updatesSent(id));
        WidgetSettings.setShowDateTime(context, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.date_time).getVisibility());
    }
}

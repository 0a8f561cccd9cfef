/*
 * Calls the navigator, helper and settings classes directly, without placing a widget. It covers
 * how a saved position becomes a location, how each widget's location is stored and read back, the
 * in-memory widget map, the refresh mark and the display options with their defaults.
 */
package com.ralretra.weatherforecastlive.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralretra.weatherforecastlive.database.ApplicationModules;
import com.ralretra.weatherforecastlive.models.weather.WeatherEntity;
import com.utility.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The rules behind the widget, through WidgetNavigator, WidgetHelper and WidgetSettings.
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WidgetNavigator navigator = new WidgetNavigator();

    @Test
    public void chooseAddressClampsStalePositionAndSavesIt() {
        WeatherWidgetProviderTest.saveLocations(context);
        // With three locations the last index is 2, so position 5 clamps to 2, and Da Lat is both
        // returned and saved for widget 31.
        assertEquals("dalat", navigator.chooseAddress(context, 5, 31).getId());
        assertEquals("dalat", WidgetHelper.getWidgetAddressId(context, 31));
        assertEquals(2, WidgetHelper.getWidgetAddressPosition(context, 31));
        // A negative position clamps to 0, the first location.
        assertEquals("hanoi", navigator.chooseAddress(context, -1, 31).getId());
        assertEquals(0, WidgetHelper.getWidgetAddressPosition(context, 31));

        SharedPreference.setString(context, "com.ralretra.weatherforecastlive.ADDRESS_LIST", "[]");
        // With no locations the result is null, and the widget's saved id becomes empty and its
        // position 0.
        assertNull(navigator.chooseAddress(context, 1, 31));
        assertEquals("", WidgetHelper.getWidgetAddressId(context, 31));
        assertEquals(0, WidgetHelper.getWidgetAddressPosition(context, 31));
    }

    @Test
    public void getWeatherGivesStoredWeatherOfLocation() {
        WeatherWidgetProviderTest.saveLocations(context);
        // Index 1 is Hue, whose cached weather is 21.5 and Light rain; index 2, Da Lat, has none,
        // so its result is null.
        WeatherEntity weather = navigator.getWeather(context, ApplicationModules.getAddressList(context).get(1));
        assertEquals(21.5, weather.getTemperature(), 0);
        assertEquals("Light rain", weather.getSummary());
        assertNull(navigator.getWeather(context, ApplicationModules.getAddressList(context).get(2)));
    }

    @Test
    public void widgetAddressIsSavedPerWidget() {
        WidgetHelper.saveWidgetAddress(context, 41, "hue", 1);
        // A second save for the same widget replaces the first.
        WidgetHelper.saveWidgetAddress(context, 41, "dalat", 2);
        assertEquals("dalat", WidgetHelper.getWidgetAddressId(context, 41));
        assertEquals(2, WidgetHelper.getWidgetAddressPosition(context, 41));
        assertEquals("", WidgetHelper.getWidgetAddressId(context, 42));
        // A widget with nothing saved reads as an empty id and position -1, unlike the 0 saved for
        // an empty list.
        assertEquals(-1, WidgetHelper.getWidgetAddressPosition(context, 42));

        // Corrupt JSON under this key makes every widget read as unsaved instead of throwing.
        SharedPreference.setString(context, "com.ralretra.weatherforecastlive.WIDGET_APP_IDS", "{broken");
        assertEquals("", WidgetHelper.getWidgetAddressId(context, 41));
        assertEquals(-1, WidgetHelper.getWidgetAddressPosition(context, 41));
    }

    @Test
    public void widgetsAreMappedToAddressesInMemory() {
        WidgetHelper.putWidgetAddress(51, "");
        WidgetHelper.putWidgetAddress(52, "hue");
        WidgetHelper.putWidgetAddress(53, "hue");
        // An empty id counts as no address.
        assertFalse(WidgetHelper.hasAddress(51));
        assertTrue(WidgetHelper.hasAddress(52));
        WidgetHelper.removeEntryByValue("hue");
        // Two widgets map to Hue, and removing by that value clears exactly one of them; which one
        // is not fixed by the test.
        assertNotEquals(WidgetHelper.hasAddress(52), WidgetHelper.hasAddress(53));
    }

    @Test
    public void refreshIsHeldOffAfterMark() {
        // A key never marked is due; marking holds it off until the mark is cleared.
        assertTrue(WidgetHelper.isRefreshDue("refresh"));
        WidgetHelper.markRefreshed("refresh");
        assertFalse(WidgetHelper.isRefreshDue("refresh"));
        WidgetHelper.clearRefreshMark("refresh");
        assertTrue(WidgetHelper.isRefreshDue("refresh"));
    }

    @Test
    @Config(qualifiers = "small")
    public void smallScreenHidesDetailsByDefault() {
        // The small qualifier gives a small screen layout size, which turns both detail options
        // off by default.
        assertFalse(WidgetSettings.isShowLocationName(context));
        assertFalse(WidgetSettings.isShowDateTime(context));
    }

    @Test
    public void otherOptionsKeepValuesAndDefaults() {
        // Defaults on a normal screen: location name and settings shown, opacity 0.05, both click
        // options off and large resolution off.
        assertTrue(WidgetSettings.isShowLocationName(context));
        assertEquals(0.05f, WidgetSettings.getOpacity(context), 0);
        assertTrue(WidgetSettings.isShowSettings(context));
        assertFalse(WidgetSettings.isOpenCalendarOnDateClick(context));
        assertFalse(WidgetSettings.isOpenAlarmOnTimeClick(context));
        assertFalse(WidgetHelper.isLargeResolution(context));

        WidgetSettings.setOpacity(context, 0.5f);
        WidgetSettings.setShowSettings(context, false);
        WidgetSettings.setOpenCalendarOnDateClick(context, true);
        WidgetSettings.setOpenAlarmOnTimeClick(context, true);
        WidgetHelper.setLargeResolution(context, true);
        // Each setter's value is read back unchanged.
        assertEquals(0.5f, WidgetSettings.getOpacity(context), 0);
        assertFalse(WidgetSettings.isShowSettings(context));
        assertTrue(WidgetSettings.isOpenCalendarOnDateClick(context));
        assertTrue(WidgetSettings.isOpenAlarmOnTimeClick(context));
        assertTrue(WidgetHelper.isLargeResolution(context));
    }
}

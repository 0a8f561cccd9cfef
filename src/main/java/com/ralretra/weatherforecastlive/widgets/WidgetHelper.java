/*
 * Tracks which address each home-screen widget shows and throttles how often an address is
 * refreshed, keeping both in static maps that last only as long as the process. It also persists
 * each widget's chosen address id and list position as one JSON object in shared preferences, so
 * the choice survives a restart. The JSON object is keyed by widget id, and every save rewrites
 * the whole object. It stores a large-resolution flag and holds the clock and power-save broadcast
 * receivers in static fields, so each register call should be matched by the unregister call that
 * clears that field.
 */
package com.ralretra.weatherforecastlive.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.ralretra.weatherforecastlive.receiver.ClockReceiver;
import com.ralretra.weatherforecastlive.receiver.PowerSaveModeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetHelper {
    private static Map<Integer, String> widgetAddresses = new HashMap<>();
    private static Map<String, Long> refreshTimes = new HashMap<>();
    public static List<String> names = new ArrayList<>();
    public static List<String> values = new ArrayList<>();
    private static ClockReceiver clockReceiver;
    private static PowerSaveModeReceiver powerSaveModeReceiver;

    public static boolean hasAddress(int appWidgetId){
        // An id mapped to an empty string counts as having no address.
        return widgetAddresses.containsKey(appWidgetId) && !widgetAddresses.get(appWidgetId).isEmpty();
    }

    /**
     * At most one entry is removed, so if several widgets share the address, HashMap iteration
     * order decides which one loses it.
     */
    public static void removeEntryByValue(String value) {
        for (Integer key : widgetAddresses.keySet()) {
            if (widgetAddresses.get(key).equals(value)) {
                widgetAddresses.remove(key);
                // Leaving the loop right after the removal avoids iterating further over a key set
                // that has just changed, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    public static void putWidgetAddress(int appWidgetId, String address){
        widgetAddresses.put(appWidgetId, address);
    }

    // A refresh is due when none was marked in the last two minutes
    public static boolean isRefreshDue(String address){
        if (refreshTimes.containsKey(address)){
            long lastWidgetRefreshMillis = refreshTimes.get(address);
            // The limit is 120000 ms, so 90 s after a mark gives 90000 and no refresh. The
            // absolute value keeps a clock set backwards from blocking refreshes: a mark at 10:00
            // read at 09:58 gives 120000, which is due.
            return Math.abs(System.currentTimeMillis() - lastWidgetRefreshMillis) >= 2 * 60 * 1000;
        }
        // An address that was never marked, or whose mark was cleared, is always due.
        return true;
    }

    public static void markRefreshed(String address){
        refreshTimes.put(address, System.currentTimeMillis());
    }

    public static void clearRefreshMark(String address) {
        if (refreshTimes.containsKey(address)) {
            refreshTimes.remove(address);
        }
    }

    public static void saveWidgetAddress(Context context, int widgetId, String addressId, int addressPosition) {
        try {
            // The same key is read in the two getters below, so all three strings must match.
            String key = "com.ralretra.weatherforecastlive.WIDGET_APP_IDS";
            String prefValue = SharedPreference.getString(context, key, "");
            // Without a stored value, parsing starts from an empty object, which lets the first
            // save work.
            if (prefValue.isEmpty()) prefValue = "{}";
            JSONObject widgetIds = new JSONObject(prefValue);
            JSONObject entry = new JSONObject();
            entry.put("address_id", addressId);
            entry.put("address_position", addressPosition);
            // This replaces any earlier entry for the same widget, and entries for other widgets
            // are kept. If the stored JSON cannot be parsed, the catch below drops the save
            // without saying so.
            widgetIds.put(String.valueOf(widgetId), entry);
            SharedPreference.setString(context, key, widgetIds.toString());
        } catch (Exception ignored) {
        }
    }

    public static String getWidgetAddressId(Context context, int widgetId) {
        try {
            String key = "com.ralretra.weatherforecastlive.WIDGET_APP_IDS";
            String prefValue = SharedPreference.getString(context, key, "");
            if (prefValue.isEmpty()) prefValue = "{}";
            JSONObject widgetIds = new JSONObject(prefValue);
            // A widget with no saved entry throws here, is logged, and yields an empty id.
            return widgetIds.getJSONObject(String.valueOf(widgetId)).getString("address_id");
        } catch (Exception e) {
            DebugLog.loge(e);
            return "";
        }
    }

    public static int getWidgetAddressPosition(Context context, int widgetId) {
        try {
            String key = "com.ralretra.weatherforecastlive.WIDGET_APP_IDS";
            String prefValue = SharedPreference.getString(context, key, "");
            if (prefValue.isEmpty()) prefValue = "{}";
            JSONObject widgetIds = new JSONObject(prefValue);
            return widgetIds.getJSONObject(String.valueOf(widgetId)).getInt("address_position");
        } catch (Exception e) {
            // -1 stands for no saved entry or unreadable data, and the navigator's next and
            // previous logic treats it as before the start of the list.
            return -1;
        }
    }

    public static void setLargeResolution(Context context, boolean isLargeResolution) {
        // The setter and getter must use this exact key.
        String key = "com.ralretra.weatherforecastliveLARGE_RESOLUTION";
        SharedPreference.setBoolean(context, key, isLargeResolution);
    }

    public static boolean isLargeResolution(Context context) {
        String key = "com.ralretra.weatherforecastliveLARGE_RESOLUTION";
        // The default is false until the flag is first set.
        return SharedPreference.getBoolean(context, key, false);
    }

    public static void registerClockReceiver(Context context) {
        try {
            IntentFilter timeChangedFilter = new IntentFilter();
            // TIME_TICK fires once a minute and reaches only receivers registered at run time like
            // this one. The other actions cover manual time, zone, date and locale changes.
            timeChangedFilter.addAction(Intent.ACTION_TIME_TICK);
            timeChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangedFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            timeChangedFilter.addAction(Intent.ACTION_DATE_CHANGED);
            timeChangedFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            ClockReceiver receiver = new ClockReceiver();
            context.registerReceiver(receiver, timeChangedFilter);
            // The field is set only after registration succeeds, so the unregister call never
            // tries to remove a receiver that was never registered.
            clockReceiver = receiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterClockReceiver(Context context) {
        try {
            // The null check turns a repeated call, or a call without a prior registration, into a
            // no-op.
            if (clockReceiver != null) {
                context.unregisterReceiver(clockReceiver);
                clockReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerPowerSaveReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            PowerSaveModeReceiver receiver = new PowerSaveModeReceiver();
            context.registerReceiver(receiver, filter);
            powerSaveModeReceiver = receiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterPowerSaveReceiver(Context context) {
        try {
            if (powerSaveModeReceiver != null) {
                context.unregisterReceiver(powerSaveModeReceiver);
                powerSaveModeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns the two stored JSON strings back into objects. The location list is an array of objects
 * with id and name, and the weather is one object keyed by location id whose values carry
 * temperature and summary. Parse failures are logged and become an empty list or null, so callers
 * never see an exception. The list and id helpers are static, while the weather lookup goes
 * through the shared instance returned by getInstants.
 */
package com.ralretra.weatherforecastlive.database;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.ralretra.weatherforecastlive.models.Location.Address;
import com.ralretra.weatherforecastlive.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// The saved locations and their cached weather, each kept as JSON under one preference.
public class ApplicationModules {
    private static final String ADDRESS_LIST_KEY = "com.ralretra.weatherforecastlive.ADDRESS_LIST";
    private static final String WEATHER_DATA_KEY = "com.ralretra.weatherforecastlive.WEATHER_DATA";
    private static final ApplicationModules instance = new ApplicationModules();

    public static ApplicationModules getInstants() {
        return instance;
    }

    public static List<Address> getAddressList(Context context) {
        List<Address> addressList = new ArrayList<>();
        try {
            // With nothing saved, the default "[]" parses to an empty list rather than failing.
            JSONArray addresses = new JSONArray(SharedPreference.getString(context, ADDRESS_LIST_KEY, "[]"));
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                // An entry missing id or name throws and ends the loop, but entries read before it
                // stay in the returned list.
                addressList.add(new Address(address.getString("id"), address.getString("name")));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return addressList;
    }

    public static String getAddressId(Address address) {
        return address == null ? "" : address.getId();
    }

    public WeatherEntity getWeatherData(Context context, String addressId) {
        try {
            JSONObject weatherData = new JSONObject(SharedPreference.getString(context, WEATHER_DATA_KEY, "{}"));
            // Null both when the id has no entry and when its value is not a JSON object, so
            // either case gives a null result.
            JSONObject weather = weatherData.optJSONObject(addressId);
            if (weather == null) return null;
            return new WeatherEntity(weather.getDouble("temperature"), weather.getString("summary"));
        } catch (Exception e) {
            DebugLog.loge(e);
            return null;
        }
    }
}

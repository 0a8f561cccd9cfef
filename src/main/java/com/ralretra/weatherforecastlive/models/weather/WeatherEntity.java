/*
 * Holds one location's temperature and summary, read from the cached weather JSON; the widget
 * shows them joined as temperature, degree sign, space and summary.
 */
package com.ralretra.weatherforecastlive.models.weather;

// A location's cached current weather.
public class WeatherEntity {
    private final double temperature;
    private final String summary;

    public WeatherEntity(double temperature, String summary) {
        this.temperature = temperature;
        this.summary = summary;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getSummary() {
        return summary;
    }
}

/*
 * Holds a location's id, which is the key into the cached weather, and its display name, both
 * fixed at construction.
 */
package com.ralretra.weatherforecastlive.models.Location;

// A saved location.
public class Address {
    private final String id;
    private final String name;

    public Address(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

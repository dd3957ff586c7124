/*
 * Holds a country's id and display name, both set only through the constructor.
 */
package com.prinenex;

/**
 * One country of the country spinner.
 */
public class CountryDataModel {
    String Id, Name;

    public CountryDataModel(String id, String name) {
        Id = id;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}

package com.prinenex;

import java.util.List;

/**
 * Reply of NewTMApi/CountryMst: Status is the text "true" when data holds the countries.
 */
public class CountryModel {
    /**
     * Status is text here, unlike StateModel's Boolean.
     */
    String Status;
    List<CountryDataModel> data;

    public String getStatus() {
        return Status;
    }

    public List<CountryDataModel> getData() {
        return data;
    }
}

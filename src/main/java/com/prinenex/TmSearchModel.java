package com.prinenex;

/**
 * One row of the local trade-mark search list: its database id, the trade-mark name and the goods
 * or services.
 */
public class TmSearchModel {
    /**
     * id is the local database row id. The three values are set only by the constructor.
     */
    int id;
    String full_name, good_services;

    public TmSearchModel(int id, String full_name, String good_services) {
        this.id = id;
        this.full_name = full_name;
        this.good_services = good_services;
    }

    public int getId() {
        return id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getGood_services() {
        return good_services;
    }
}

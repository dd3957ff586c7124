/*
 * Gson-filled holder of one user's profile fields, all kept as text and read only through getters.
 */
package com.prinenex;

/**
 * The user's editable details in the profile reply; field names are the JSON keys.
 */
public class ProfileEditDataModel {
    /**
     * Gson matches these names exactly to the reply's keys, so a renamed field would stay null.
     */
    String UserId, First_Name, Last_Name, Email, Phone, Company, Address, City, PostCode;

    public String getUserId() {
        return UserId;
    }

    public String getFirst_Name() {
        return First_Name;
    }

    public String getLast_Name() {
        return Last_Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    public String getCompany() {
        return Company;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getPostCode() {
        return PostCode;
    }
}

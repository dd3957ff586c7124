package com.prinenex;

import java.util.List;

/**
 * Reply of NewTMApi/GetEditProfile: Status is the text "true" when data holds the user's details.
 */
public class PofileEditModel {
    /**
     * Gson matches keys by exact name: Status is capitalised, message is lower case.
     */
    String Status, message;
    List<ProfileEditDataModel> data;

    public String getStatus() {
        return Status;
    }

    public List<ProfileEditDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}

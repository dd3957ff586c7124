package com.prinenex;

import java.util.List;

/**
 * Reply of NewTMApi/RecentChangeData that Gson fills from the whole body: Status, Message and the
 * page of change rows under data.dt.
 */
public class CdlbModel {

    /**
     * Gson matches these names to the JSON keys exactly, case included; a renamed field stays
     * null.
     */
    String Status, Message;
    Data data;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        List<CdlbdtModel> dt;

        public List<CdlbdtModel> getDt() {
            return dt;
        }
    }
}

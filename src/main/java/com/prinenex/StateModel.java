package com.prinenex;

import java.util.List;

/**
 * Reply of NewTMApi/StateMst: Status is the boolean true when data holds the country's states.
 */
public class StateModel {
    /**
     * Boxed Boolean: null when Status is absent, so unboxing it throws.
     */
    Boolean Status;
    List<StateDataModel> data;

    public Boolean getStatus() {
        return Status;
    }

    public List<StateDataModel> getData() {
        return data;
    }
}

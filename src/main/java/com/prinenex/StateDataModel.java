/*
 * Holds a state's id and display name, both set only through the constructor.
 */
package com.prinenex;

/**
 * One state of the state spinner.
 */
public class StateDataModel {
    String Id, State;

    public StateDataModel(String id, String state) {
        Id = id;
        State = state;
    }

    public String getId() {
        return Id;
    }

    public String getState() {
        return State;
    }
}

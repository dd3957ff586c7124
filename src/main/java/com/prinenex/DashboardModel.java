/*
 * Wraps one dashboard response: a code, a status, an error and a message as Strings, plus a
 * DashboardDataModal holding the figures, all settable through public fields or accessors.
 */
package com.prinenex;

public class DashboardModel {
    public String Code;
    public String Status;
    public DashboardDataModal data;
    public String error;
    public String message;

    /**
     * The data reference is stored as passed, so a null data argument leaves getData() returning
     * null, and changes to the passed object show through this wrapper.
     */
    public DashboardModel(String code, String status, DashboardDataModal data, String error, String message) {
        Code = code;
        Status = status;
        this.data = data;
        this.error = error;
        this.message = message;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public DashboardDataModal getData() {
        return data;
    }

    public void setData(DashboardDataModal data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

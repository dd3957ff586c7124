/*
 * Wraps one response: Code, Status, error and message strings plus a list of DesignDataModel rows
 * in data.
 */
package com.prinenex;

import java.util.List;

public class DesignModel {
    public String Code;
    public String Status;
    /**
     * Starts null and changes only through the constructor or setData.
     */
    public List<DesignDataModel> data = null;
    public String error;
    public String message;

    public DesignModel(String code, String status, List<DesignDataModel> data, String error, String message) {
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

    public List<DesignDataModel> getData() {
        return data;
    }

    public void setData(List<DesignDataModel> data) {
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

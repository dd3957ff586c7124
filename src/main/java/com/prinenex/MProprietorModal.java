/*
 * Wraps a proprietor response: code, status, error and message strings, and the list of
 * MProprietorDataModal rows in data.
 */
package com.prinenex;

import java.util.List;

public class MProprietorModal {

    /**
     * The field names differ in case: Code and Status start with a capital, while error, message
     * and data do not. Under Gson's default naming each name must match its JSON key exactly.
     */
    String Code;
    String Status;
    String error;
    String message;
    /**
     * Stored exactly as passed in, so it can be null.
     */
    List<MProprietorDataModal> data;

    public MProprietorModal(String code, String status, String error, String message, List<MProprietorDataModal> data) {
        this.Code = code;
        this.Status = status;
        this.error = error;
        this.message = message;
        this.data = data;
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

    public List<MProprietorDataModal> getData() {
        return data;
    }

    public void setData(List<MProprietorDataModal> data) {
        this.data = data;
    }
}

/*
 * Wraps a login response: a code, a status, error and message strings, and a nested LoginDataModel
 * carrying the user fields. Callers can read or replace each part through its getter and setter.
 */
package com.prinenex;

public class LoginModel {

    public String  Code,Status,error,message;
    /**
     * This may be null, for example on a failed login if the server omits it, so check it before
     * reading user fields.
     */
    public LoginDataModel data;

    public LoginModel(String code, String status, LoginDataModel data, String error, String message) {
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

    public LoginDataModel getData() {
        return data;
    }

    public void setData(LoginDataModel data) {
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

/*
 * Carries the envelope of the trademark list response, which Gson fills by field name.
 * MyTradeMarkList reads Status and data from it.
 */
package com.prinenex;

import java.util.List;

public class MyTradeMarkModal {


    public MyTradeMarkModal(String code, String status, List<MyTradeMarkDataModal> data, String error, String message) {
        this.Code = code;
        // Status holds the text "true" or "false", not a boolean, so callers compare strings.
        Status = status;
        this.data = data;
        this.error = error;
        this.message = message;
    }

    public String error,message;

    /**
     * Null when the parsed JSON has no data key; MyTradeMarkList calls size() on it only after
     * Status equals "true".
     */
    public List<MyTradeMarkDataModal> data=null;


    public String Code;
    public String Status;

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

    public List<MyTradeMarkDataModal> getData() {
        return data;
    }

    public void setData(List<MyTradeMarkDataModal> data) {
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

package com.prinenex;

import java.util.List;

public class CopyRightModel {
    public String Code;
    public String Status;
    /**
     * Stays null when the body has no data key, since Gson leaves absent fields unset.
     */
    public List<CopyRightDataModal> data = null;
    public String error;
    public String message;

    public CopyRightModel(String code, String status, List<CopyRightDataModal> data, String error, String message) {
        this.Code = code;
        this.Status = status;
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

    public List<CopyRightDataModal> getData() {
        return data;
    }

    public void setData(List<CopyRightDataModal> data) {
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

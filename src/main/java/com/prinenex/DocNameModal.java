/*
 * Wraps a reply made of Code, Status, error and message strings plus a list of DocNameDataModal
 * rows, the items DocNameAdapter displays.
 */
package com.prinenex;

import java.util.List;

public class DocNameModal {
    String Code,Status,error,message;
    /**
     * Stored and returned by reference, not copied, so edits through getData change this object's
     * list.
     */
    List<DocNameDataModal> data;

    public DocNameModal(String code, String status, String error, String message, List<DocNameDataModal> data) {
        Code = code;
        Status = status;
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

    public List<DocNameDataModal> getData() {
        return data;
    }

    public void setData(List<DocNameDataModal> data) {
        this.data = data;
    }
}

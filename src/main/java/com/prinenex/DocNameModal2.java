/*
 * Has the same shape as DocNameModal, but its data list holds DocNameDataModal2 rows, the uploaded
 * documents that DocNameAdapter2 shows.
 */
package com.prinenex;

import java.util.List;

public class DocNameModal2 {

    /**
     * Status is kept as text, matching how the adapters test their replies' Status against the
     * string "true" rather than a boolean.
     */
    String Code,Status,error,message;
    /**
     * Assigned by reference in the constructor and setData, like DocNameModal's list.
     */
    List<DocNameDataModal2> data;

    public DocNameModal2(String code, String status, String error, String message, List<DocNameDataModal2> data) {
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

    public List<DocNameDataModal2> getData() {
        return data;
    }

    public void setData(List<DocNameDataModal2> data) {
        this.data = data;
    }
}

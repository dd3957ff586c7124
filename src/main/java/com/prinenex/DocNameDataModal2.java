/*
 * Holds one uploaded-document row for DocNameAdapter2, which shows Document_Name and reads App_No
 * and Doc_Id at tap time to fetch the file and name it.
 */
package com.prinenex;

public class DocNameDataModal2 {

    /**
     * Values are stored as given, nulls included; a null App_No or Doc_Id makes the row's tap do
     * nothing. The adapter's listener keeps this object, so a later setDoc_Id changes the next
     * download.
     */
    String Sr_No,App_No,Document_Name,Uploaded_Doc,EntDate,Doc_Id;

    public DocNameDataModal2(String sr_No, String app_No, String document_Name, String uploaded_Doc, String entDate, String doc_Id) {
        Sr_No = sr_No;
        App_No = app_No;
        Document_Name = document_Name;
        Uploaded_Doc = uploaded_Doc;
        EntDate = entDate;
        Doc_Id = doc_Id;
    }

    public String getSr_No() {
        return Sr_No;
    }

    public void setSr_No(String sr_No) {
        Sr_No = sr_No;
    }

    public String getApp_No() {
        return App_No;
    }

    public void setApp_No(String app_No) {
        App_No = app_No;
    }

    public String getDocument_Name() {
        return Document_Name;
    }

    public void setDocument_Name(String document_Name) {
        Document_Name = document_Name;
    }

    public String getUploaded_Doc() {
        return Uploaded_Doc;
    }

    public void setUploaded_Doc(String uploaded_Doc) {
        Uploaded_Doc = uploaded_Doc;
    }

    public String getEntDate() {
        return EntDate;
    }

    public void setEntDate(String entDate) {
        EntDate = entDate;
    }

    public String getDoc_Id() {
        return Doc_Id;
    }

    public void setDoc_Id(String doc_Id) {
        Doc_Id = doc_Id;
    }
}

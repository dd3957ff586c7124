/*
 * Holds one issued-document row: DocNameAdapter shows Doc_Desc and, at tap time, uses App_No and
 * Sr_No for the request and the file name.
 */
package com.prinenex;

public class DocNameDataModal {
    /**
     * A null App_No or Sr_No makes that row's action tap do nothing.
     */
    String Sr_No,App_No,Doc_Desc,Doc_Date;

    public DocNameDataModal(String sr_No, String app_No, String doc_Desc, String doc_Date) {
        Sr_No = sr_No;
        App_No = app_No;
        Doc_Desc = doc_Desc;
        Doc_Date = doc_Date;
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

    public String getDoc_Desc() {
        return Doc_Desc;
    }

    public void setDoc_Desc(String doc_Desc) {
        Doc_Desc = doc_Desc;
    }

    public String getDoc_Date() {
        return Doc_Date;
    }

    public void setDoc_Date(String doc_Date) {
        Doc_Date = doc_Date;
    }
}

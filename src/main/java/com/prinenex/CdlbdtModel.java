/*
 * Holds one change-data row: the application number, the date, the trade mark, proprietor,
 * applicant and status fields, most in both a short and a full form, plus a local expanded flag.
 * Gson fills the fields by their exact names when the fragment parses a response. The fragment
 * then copies each row through the constructor into the list it displays and searches.
 */
package com.prinenex;

public class CdlbdtModel {

    /**
     * Field names match the JSON keys exactly, because the Gson instance used has no naming policy
     * and no annotations; renaming a field stops it being filled.
     */
    String Date;
    String App_no;
    String NewProp_Id;
    String ShortTradeMark;
    String FullTradeMark;
    String ShortPropName;
    String FullPropName;
    String ShortProp_Name;
    String FullProp_Name;
    String OwnTradeMark;
    /**
     * Filled from the Class_Class key; the constructor stores its class_Name argument here.
     */
    String Class_Class;
    String ShortApplicant;
    String FullApplicant;
    String ChangeType;
    String ShortPreviousStatus;
    String FullPreviousStatus;
    String ShortCurrentStatus;
    String FullCurrentStatus;

    /**
     * The constructor does not set this, so every row built through it starts false; the setter
     * changes it afterwards.
     */
    private boolean expanded;

    public boolean isExpanded(){
        return expanded;
    }
    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    /**
     * Arguments go in the same order as the fields. A caller that swaps two of these strings still
     * compiles but stores the values in the wrong fields.
     */
    public  CdlbdtModel(String date, String app_no, String newProp_id, String shortTradeMark, String fullTradeMark, String shortPropName, String fullPropName, String shortProp_Name, String fullProp_Name, String ownTradeMark, String class_Name, String shortApplicant, String fullApplicant, String changeType, String shortPreviousStatus, String fullPreviousStatus, String shortCurrentStatus, String fullCurrentStatus){
        this.Date = date;
        this.App_no = app_no;
        this.NewProp_Id = newProp_id;
        this.ShortTradeMark = shortTradeMark;
        this.FullTradeMark = fullTradeMark;
        this.ShortPropName = shortPropName;
        this.FullPropName = fullPropName;
        this.ShortProp_Name = shortProp_Name;
        this.FullProp_Name = fullProp_Name;
        this.OwnTradeMark = ownTradeMark;
        this.Class_Class = class_Name;
        this.ShortApplicant = shortApplicant;
        this.FullApplicant = fullApplicant;
        this.ChangeType = changeType;
        this.ShortPreviousStatus = shortPreviousStatus;
        this.FullPreviousStatus = fullPreviousStatus;
        this.ShortCurrentStatus = shortCurrentStatus;
        this.FullCurrentStatus = fullCurrentStatus;
    }

    /**
     * Returns the raw string from the response; no date parsing happens here.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * The fragment's search lowercases this value and the short trade mark, so both must be
     * non-null in every loaded row.
     */
    public String getApp_no() {
        return App_no;
    }

    public void setApp_no(String app_no) {
        App_no = app_no;
    }

    public String getNewProp_Id() {
        return NewProp_Id;
    }

    public void setNewProp_Id(String newProp_Id) {
        NewProp_Id = newProp_Id;
    }

    public String getShortTradeMark() {
        return ShortTradeMark;
    }

    public void setShortTradeMark(String shortTradeMark) {
        ShortTradeMark = shortTradeMark;
    }

    public String getFullTradeMark() {
        return FullTradeMark;
    }

    public void setFullTradeMark(String fullTradeMark) {
        FullTradeMark = fullTradeMark;
    }

    public String getShortPropName() {
        return ShortPropName;
    }

    public void setShortPropName(String shortPropName) {
        ShortPropName = shortPropName;
    }

    public String getFullPropName() {
        return FullPropName;
    }

    public void setFullPropName(String fullPropName) {
        FullPropName = fullPropName;
    }

    public String getShortProp_Name() {
        return ShortProp_Name;
    }

    public void setShortProp_Name(String shortProp_Name) {
        ShortProp_Name = shortProp_Name;
    }

    public String getFullProp_Name() {
        return FullProp_Name;
    }

    public void setFullProp_Name(String fullProp_Name) {
        FullProp_Name = fullProp_Name;
    }

    public String getOwnTradeMark() {
        return OwnTradeMark;
    }

    public void setOwnTradeMark(String ownTradeMark) {
        OwnTradeMark = ownTradeMark;
    }

    public String getClass_Class() {
        return Class_Class;
    }

    public void setClass_Class(String class_Class) {
        Class_Class = class_Class;
    }

    public String getShortApplicant() {
        return ShortApplicant;
    }

    public void setShortApplicant(String shortApplicant) {
        ShortApplicant = shortApplicant;
    }

    public String getFullApplicant() {
        return FullApplicant;
    }

    public void setFullApplicant(String fullApplicant) {
        FullApplicant = fullApplicant;
    }

    /**
     * Returned as received; nothing here checks it against a fixed set of values.
     */
    public String getChangeType() {
        return ChangeType;
    }

    public void setChangeType(String changeType) {
        ChangeType = changeType;
    }

    public String getShortPreviousStatus() {
        return ShortPreviousStatus;
    }

    public void setShortPreviousStatus(String shortPreviousStatus) {
        ShortPreviousStatus = shortPreviousStatus;
    }

    public String getFullPreviousStatus() {
        return FullPreviousStatus;
    }

    public void setFullPreviousStatus(String fullPreviousStatus) {
        FullPreviousStatus = fullPreviousStatus;
    }

    public String getShortCurrentStatus() {
        return ShortCurrentStatus;
    }

    public void setShortCurrentStatus(String shortCurrentStatus) {
        ShortCurrentStatus = shortCurrentStatus;
    }

    public String getFullCurrentStatus() {
        return FullCurrentStatus;
    }

    public void setFullCurrentStatus(String fullCurrentStatus) {
        FullCurrentStatus = fullCurrentStatus;
    }
}

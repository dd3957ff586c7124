/*
 * Holds one trademark row as seventeen public string values plus two view flags, expanded and
 * selected, which are kept apart from the row's identity. The constructor, the public fields and
 * the get/set pairs all read and write the same seventeen fields. The private values() method
 * packs those fields into one array, and both equals and hashCode are built on that array. As a
 * result, two objects holding the same text compare equal whatever their flags.
 */
package com.prinenex;

import java.util.Arrays;

public class MyTradeMarkDataModal {

    /**
     * Set to false by the constructor and changed only through setExpanded; equals and hashCode
     * ignore it.
     */
    private boolean expanded;

    /**
     * Arguments are assigned by position. Swapping two String arguments still compiles, but the
     * values then land in the wrong fields. MyTradeMarkList rebuilds each parsed row through this
     * constructor in this exact order.
     */
    public MyTradeMarkDataModal(String app_Status, String app_No, String newProp_Id, String trade_Mark, String appropriate_Office, String shortPropName, String fullPropName, String propName, String prop_Address, String tm_Type, String valid_upto, String class_Class, String app_Date_New, String docCount, String journalNoSupp, String app_Group1, String alerts) {
        App_Status = app_Status;
        App_No = app_No;
        NewProp_Id = newProp_Id;
        Trade_Mark = trade_Mark;
        Appropriate_Office = appropriate_Office;
        ShortPropName = shortPropName;
        FullPropName = fullPropName;
        PropName = propName;
        Prop_Address = prop_Address;
        Tm_Type = tm_Type;
        Valid_upto = valid_upto;
        Class_Class = class_Class;
        App_Date_New = app_Date_New;
        DocCount = docCount;
        JournalNoSupp = journalNoSupp;
        App_Group1 = app_Group1;
        Alerts = alerts;
        expanded = false;
    }
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Gson fills these by field name when MyTradeMarkList parses the response, so renaming a field
     * changes which JSON key it reads. Because equals and hashCode read these fields, changing one
     * while the object sits in a hash-based collection leaves it filed under its old hash.
     */
    public String App_Status;
    public String App_No;
    public String NewProp_Id;
    public String Trade_Mark;
    public String Appropriate_Office;
    public String ShortPropName;
    public String FullPropName;
    public String PropName;
    public String Prop_Address;
    public String Tm_Type;
    public String Valid_upto;
    public String Class_Class;
    public String App_Date_New;
    public String DocCount;
    public String JournalNoSupp;
    public String App_Group1;
    public String Alerts;



    /**
     * A second view flag that, like expanded, plays no part in equality.
     */
    private boolean isSelected;

    /**
     * Rows are equal when their seventeen values are, so the copy an adapter builds to untick a row
     * finds the copy it added when the row was ticked; expanded and selected take no part.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Arrays.equals compares slot
        // by slot and treats two nulls in the same slot as equal.
        return o instanceof MyTradeMarkDataModal && Arrays.equals(values(), ((MyTradeMarkDataModal) o).values());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode counts a null element as 0, which keeps it consistent with equals for
        // rows with missing values.
        return Arrays.hashCode(values());
    }

    /**
     * Builds a new array on each call. A field takes part in equality only if it is listed here.
     */
    private String[] values() {
        return new String[]{App_Status, App_No, NewProp_Id, Trade_Mark, Appropriate_Office, ShortPropName, FullPropName, PropName,
                Prop_Address, Tm_Type, Valid_upto, Class_Class, App_Date_New, DocCount, JournalNoSupp, App_Group1, Alerts};
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    /**
     * Each getter and setter reads or writes the matching public field directly, with no checks or
     * conversion.
     */
    public String getApp_Status() {
        return App_Status;
    }

    public void setApp_Status(String app_Status) {
        App_Status = app_Status;
    }

    public String getApp_No() {
        return App_No;
    }

    public void setApp_No(String app_No) {
        App_No = app_No;
    }

    public String getNewProp_Id() {
        return NewProp_Id;
    }

    public void setNewProp_Id(String newProp_Id) {
        NewProp_Id = newProp_Id;
    }

    public String getTrade_Mark() {
        return Trade_Mark;
    }

    public void setTrade_Mark(String trade_Mark) {
        Trade_Mark = trade_Mark;
    }

    public String getAppropriate_Office() {
        return Appropriate_Office;
    }

    public void setAppropriate_Office(String appropriate_Office) {
        Appropriate_Office = appropriate_Office;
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

    public String getPropName() {
        return PropName;
    }

    public void setPropName(String propName) {
        PropName = propName;
    }

    public String getProp_Address() {
        return Prop_Address;
    }

    public void setProp_Address(String prop_Address) {
        Prop_Address = prop_Address;
    }

    public String getTm_Type() {
        return Tm_Type;
    }

    public void setTm_Type(String tm_Type) {
        Tm_Type = tm_Type;
    }

    public String getValid_upto() {
        return Valid_upto;
    }

    public void setValid_upto(String valid_upto) {
        Valid_upto = valid_upto;
    }

    public String getClass_Class() {
        return Class_Class;
    }

    public void setClass_Class(String class_Class) {
        Class_Class = class_Class;
    }

    public String getApp_Date_New() {
        return App_Date_New;
    }

    public void setApp_Date_New(String app_Date_New) {
        App_Date_New = app_Date_New;
    }

    public String getDocCount() {
        return DocCount;
    }

    public void setDocCount(String docCount) {
        DocCount = docCount;
    }

    public String getJournalNoSupp() {
        return JournalNoSupp;
    }

    public void setJournalNoSupp(String journalNoSupp) {
        JournalNoSupp = journalNoSupp;
    }

    public String getApp_Group1() {
        return App_Group1;
    }

    public void setApp_Group1(String app_Group1) {
        App_Group1 = app_Group1;
    }

    public String getAlerts() {
        return Alerts;
    }

    public void setAlerts(String alerts) {
        Alerts = alerts;
    }

}

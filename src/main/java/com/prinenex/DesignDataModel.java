/*
 * Holds one design record as nine String values, set together by the constructor and then read or
 * replaced one at a time through getters and setters. DesignModel carries a list of these as its
 * data. Every value stays a string, counts included, so callers must handle any number parsing.
 */
package com.prinenex;

public class DesignDataModel {


    public String App_No;


    public String ShortTrade_Mark;


    public String FullTrade_Mark;


    public String App_Status;


    public String ShortPropName;


    public String FullPropName;


    public String Class_Class;


    /**
     * Document count, kept as text; nothing here parses it.
     */
    public String DocCount;


    /**
     * Row number, also kept as text.
     */
    public String Rowno;


    /**
     * Takes the values in field order and stores nulls as given.
     */
    public DesignDataModel(String app_No, String shortTrade_Mark, String fullTrade_Mark, String app_Status, String shortPropName, String fullPropName, String class_Class, String docCount, String rowno) {
        App_No = app_No;
        ShortTrade_Mark = shortTrade_Mark;
        FullTrade_Mark = fullTrade_Mark;
        App_Status = app_Status;
        ShortPropName = shortPropName;
        FullPropName = fullPropName;
        Class_Class = class_Class;
        DocCount = docCount;
        Rowno = rowno;
    }

    public String getApp_No() {
        return App_No;
    }

    public void setApp_No(String app_No) {
        App_No = app_No;
    }

    public String getShortTrade_Mark() {
        return ShortTrade_Mark;
    }

    public void setShortTrade_Mark(String shortTrade_Mark) {
        ShortTrade_Mark = shortTrade_Mark;
    }

    public String getFullTrade_Mark() {
        return FullTrade_Mark;
    }

    public void setFullTrade_Mark(String fullTrade_Mark) {
        FullTrade_Mark = fullTrade_Mark;
    }

    public String getApp_Status() {
        return App_Status;
    }

    public void setApp_Status(String app_Status) {
        App_Status = app_Status;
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

    public String getClass_Class() {
        return Class_Class;
    }

    public void setClass_Class(String class_Class) {
        Class_Class = class_Class;
    }

    public String getDocCount() {
        return DocCount;
    }

    public void setDocCount(String docCount) {
        DocCount = docCount;
    }

    public String getRowno() {
        return Rowno;
    }

    public void setRowno(String rowno) {
        Rowno = rowno;
    }
}

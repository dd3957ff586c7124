/*
 * Holds one opposition record from the opposition endpoint, plus a local expanded flag for its
 * list row. Gson fills the 18 string fields straight from JSON keys that match their names.
 * OppositionLodged then rebuilds each record through the constructor before listing it. Its filter
 * matches on App_No and ShortTrade_Mark.
 */
package com.prinenex;

public class OppositionLodgedDataModel {
   /**
    * Field names must equal the response's JSON keys, including case and underscores, because Gson
    * binds by field name; every value, DocCount included, is kept as a string.
    */
   String App_No,ShortTrade_Mark,FullTrade_Mark,OPropId,App_Status,JournalNoSupp,
           Dated,ShortPropName,FullPropName,Prop_ID,NewProp_Id,TM_Type,Class_Class,Opp_No,
           ShortOppName,FullOppName,DocCount,Appropriate_Office;
   /**
    * Screen state that the server does not send; Gson leaves it false for parsed objects, and the
    * constructor also sets it false.
    */
   private boolean expanded;

   /**
    * Takes the values in the same order as the fields are declared. OppositionLodged passes the
    * parsed record's getters in that order, so swapping two arguments here or there would silently
    * swap their values, since all are strings.
    */
   public OppositionLodgedDataModel(String app_No, String shortTrade_Mark, String fullTrade_Mark, String OPropId,
                                    String app_Status, String journalNoSupp, String dated,
                                    String shortPropName, String fullPropName, String prop_ID,
                                    String newProp_Id, String TM_Type, String class_Class,
                                    String opp_No, String shortOppName, String fullOppName,
                                    String docCount, String appropriate_Office) {
      App_No = app_No;
      ShortTrade_Mark = shortTrade_Mark;
      FullTrade_Mark = fullTrade_Mark;
      this.OPropId = OPropId;
      App_Status = app_Status;
      JournalNoSupp = journalNoSupp;
      Dated = dated;
      ShortPropName = shortPropName;
      FullPropName = fullPropName;
      Prop_ID = prop_ID;
      NewProp_Id = newProp_Id;
      this.TM_Type = TM_Type;
      Class_Class = class_Class;
      Opp_No = opp_No;
      ShortOppName = shortOppName;
      FullOppName = fullOppName;
      DocCount = docCount;
      Appropriate_Office = appropriate_Office;
      expanded=false;
   }

   /**
    * Nothing in the fetch or filter path changes this flag after construction.
    */
   public boolean isExpanded() {
      return expanded;
   }

   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   /**
    * One of the two keys matched by OppositionLodged.filter; a null value there is skipped rather
    * than matched.
    */
   public String getApp_No() {
      return App_No;
   }

   public void setApp_No(String app_No) {
      App_No = app_No;
   }

   /**
    * The other filter key; matching lowercases both this value and the query.
    */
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

   public String getOPropId() {
      return OPropId;
   }

   public void setOPropId(String OPropId) {
      this.OPropId = OPropId;
   }

   public String getApp_Status() {
      return App_Status;
   }

   public void setApp_Status(String app_Status) {
      App_Status = app_Status;
   }

   public String getJournalNoSupp() {
      return JournalNoSupp;
   }

   public void setJournalNoSupp(String journalNoSupp) {
      JournalNoSupp = journalNoSupp;
   }

   public String getDated() {
      return Dated;
   }

   public void setDated(String dated) {
      Dated = dated;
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

   public String getProp_ID() {
      return Prop_ID;
   }

   public void setProp_ID(String prop_ID) {
      Prop_ID = prop_ID;
   }

   public String getNewProp_Id() {
      return NewProp_Id;
   }

   public void setNewProp_Id(String newProp_Id) {
      NewProp_Id = newProp_Id;
   }

   public String getTM_Type() {
      return TM_Type;
   }

   public void setTM_Type(String TM_Type) {
      this.TM_Type = TM_Type;
   }

   public String getClass_Class() {
      return Class_Class;
   }

   public void setClass_Class(String class_Class) {
      Class_Class = class_Class;
   }

   public String getOpp_No() {
      return Opp_No;
   }

   public void setOpp_No(String opp_No) {
      Opp_No = opp_No;
   }

   public String getShortOppName() {
      return ShortOppName;
   }

   public void setShortOppName(String shortOppName) {
      ShortOppName = shortOppName;
   }

   public String getFullOppName() {
      return FullOppName;
   }

   public void setFullOppName(String fullOppName) {
      FullOppName = fullOppName;
   }

   /**
    * Kept as a string even when it holds a count, so any arithmetic needs parsing first.
    */
   public String getDocCount() {
      return DocCount;
   }

   public void setDocCount(String docCount) {
      DocCount = docCount;
   }

   public String getAppropriate_Office() {
      return Appropriate_Office;
   }

   public void setAppropriate_Office(String appropriate_Office) {
      Appropriate_Office = appropriate_Office;
   }
}

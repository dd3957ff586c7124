/*
 * Top-level shape of the opposition response that Gson builds in OppositionLodged: Status decides
 * whether rows are shown, and data holds the records.
 */
package com.prinenex;

import java.util.List;

public class OppositionLodgedModel {
   /**
    * Status is compared against the strings "true" and "false", not a boolean; Code, error and
    * message are kept but not read by OppositionLodged.
    */
   String Code,Status,error,message;

   /**
    * Stays null when the response has no data key; OppositionLodged then fails on size() and only
    * logs the exception.
    */
   List<OppositionLodgedDataModel> data;

   public OppositionLodgedModel(String code, String status, String error,
                                String message, List<OppositionLodgedDataModel> data) {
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

   public List<OppositionLodgedDataModel> getData() {
      return data;
   }

   public void setData(List<OppositionLodgedDataModel> data) {
      this.data = data;
   }
}

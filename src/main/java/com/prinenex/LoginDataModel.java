/*
 * Holds the user fields of a login response as fourteen public String fields, each with a plain
 * getter and setter. Nothing checks or converts the values, so any of them may be null or empty.
 * The class is reached through LoginModel.getData.
 */
package com.prinenex;

public class LoginDataModel {
    /**
     * The fields are public as well as exposed through getters, so callers can read or change them
     * either way. If a name-based mapper such as Gson fills this class, the exact field names,
     * including Pasword, decide which JSON keys fill them.
     */
    public String IsApproved,IsLockedOut,UserName,UserID,Pasword,PasswordKey,GroupId,PasswordIV,LastLoginDate,CustNo,FirstName,LastName,UserType,ExpireDt;

    /**
     * All fourteen parameters are Strings taken by position, so swapping two arguments still
     * compiles and silently stores each value in the wrong field.
     */
    public LoginDataModel(String isApproved, String isLockedOut, String userName, String userID, String pasword, String passwordKey, String groupId, String passwordIV, String lastLoginDate, String custNo, String firstName, String lastName, String userType, String expireDt) {
        IsApproved = isApproved;
        IsLockedOut = isLockedOut;
        UserName = userName;
        UserID = userID;
        Pasword = pasword;
        PasswordKey = passwordKey;
        GroupId = groupId;
        PasswordIV = passwordIV;
        LastLoginDate = lastLoginDate;
        CustNo = custNo;
        FirstName = firstName;
        LastName = lastName;
        UserType = userType;
        ExpireDt = expireDt;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public String getIsLockedOut() {
        return IsLockedOut;
    }

    public void setIsLockedOut(String isLockedOut) {
        IsLockedOut = isLockedOut;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPasword() {
        return Pasword;
    }

    public void setPasword(String pasword) {
        Pasword = pasword;
    }

    public String getPasswordKey() {
        return PasswordKey;
    }

    public void setPasswordKey(String passwordKey) {
        PasswordKey = passwordKey;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getPasswordIV() {
        return PasswordIV;
    }

    public void setPasswordIV(String passwordIV) {
        PasswordIV = passwordIV;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }

    public String getCustNo() {
        return CustNo;
    }

    public void setCustNo(String custNo) {
        CustNo = custNo;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getExpireDt() {
        return ExpireDt;
    }

    public void setExpireDt(String expireDt) {
        ExpireDt = expireDt;
    }
}

package com.prinenex;

public class CopyRightDataModal {
    public String Id;
    public String Title;
    public String Status;
    public String CP_No;
    public String CCDate;
    public String CopyRight_Date;
    public String Dairy_Date;
    public String Work;
    public String ShortPropName;
    public String FullPropName;
    public String Dairy_No;
    public String CC_No;
    public String DocCount;
    public String Rowno;
    /**
     * Not a constructor argument; the constructor sets it false, and an instance Gson creates
     * without calling the constructor also starts false unless the JSON has an expanded key.
     */
    private boolean expanded;

    public CopyRightDataModal(String id, String title, String status, String cpNo, String ccDate, String copyRightDate, String dairyDate, String work, String shortPropName, String fullPropName, String dairyNo, String ccNo, String docCount, String rowno) {
        this.Id = id;
        this.Title = title;
        this.Status = status;
        this.CP_No = cpNo;
        this.CCDate = ccDate;
        this.CopyRight_Date = copyRightDate;
        this.Dairy_Date = dairyDate;
        this.Work = work;
        this.ShortPropName = shortPropName;
        this.FullPropName = fullPropName;
        this.Dairy_No = dairyNo;
        this.CC_No = ccNo;
        this.DocCount = docCount;
        this.Rowno = rowno;
        this.expanded=false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Getter names drop the underscores of their fields, as with CP_No here; Gson reads the fields
     * directly, not these methods.
     */
    public String getCPNo() {
        return CP_No;
    }

    public void setCPNo(String cpNo) {
        CP_No = cpNo;
    }

    public String getCCDate() {
        return CCDate;
    }

    public void setCCDate(String ccDate) {
        CCDate = ccDate;
    }

    public String getCopyRightDate() {
        return CopyRight_Date;
    }

    public void setCopyRightDate(String copyRightDate) {
        CopyRight_Date = copyRightDate;
    }

    public String getDairyDate() {
        return Dairy_Date;
    }

    public void setDairyDate(String dairyDate) {
        Dairy_Date = dairyDate;
    }

    public String getWork() {
        return Work;
    }

    public void setWork(String work) {
        Work = work;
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

    public String getDairyNo() {
        return Dairy_No;
    }

    public void setDairyNo(String dairyNo) {
        Dairy_No = dairyNo;
    }

    public String getCCNo() {
        return CC_No;
    }

    public void setCCNo(String ccNo) {
        CC_No = ccNo;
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

/*
 * Holds one flat set of dashboard figures as 23 pairs of String fields, each pair a display label
 * (the Name field) and its figure (the Count field). The positional constructor fills all 46
 * fields at once, and after that each field is read or replaced on its own through the public
 * field or its matching getter and setter, which touch nothing else. DashboardModel carries one
 * instance as its data member, so a response object's figures are reached through that reference.
 * Nothing here is parsed, checked or derived, so counts stay as text exactly as given.
 */
package com.prinenex;

/**
 * The class is mutable and unsynchronised, and the public fields and the setters write the same
 * storage, so a change made either way is seen by every holder of the reference.
 */
public class DashboardDataModal {
    /**
     * Labels and counts are kept apart, so a label can change without touching its figure; a Count
     * of "0", an empty string and null are three different states here, and code that shows or
     * compares them must handle each one.
     */
    public String TotalApplicationsName;
    /**
     * Counts are Strings, so any numeric use needs parsing by the reader; Integer.parseInt throws
     * NumberFormatException on null, on "" and on text such as "12 ".
     */
    public String TotalApplicationsCount;
    public String ProceedingCertificateName;
    /**
     * Comparing two counts as Strings orders them lexically: "12".compareTo("9") is negative, so
     * "12" sorts before "9" unless both are parsed first.
     */
    public String ProceedingCertificateCount;
    public String RenewalProceedingName;
    public String RenewalProceedingCount;
    public String PursuanceName;
    public String PursuanceCount;
    public String FormalitiesCheckFailName;
    public String FormalitiesCheckFailCount;
    public String CertificateOfRegistrationName;
    public String CertificateOfRegistrationCount;
    public String ProposedOppositionName;
    public String ProposedOppositionCount;
    public String IntimationOfNoticeOfPublicationName;
    public String IntimationOfNoticeOfPublicationCount;
    public String ProposedRectificationName;
    public String ProposedRectificationCount;
    public String ProprietorsName;
    public String ProprietorsCount;
    public String OppositionsLodgedName;
    public String OppositionsLodgedCount;
    public String ObjectionsLodgedName;
    public String ObjectionsLodgedCount;
    public String OwnName;
    public String OwnCount;
    public String SimilarName;
    public String SimilarCount;
    public String OppositionName;
    public String OppositionCount;
    public String PostRegHearingName;
    public String PostRegHearingCount;
    public String MyTradeMarkName;
    public String MyTradeMarkCount;
    public String CopyRightName;
    public String CopyRightCount;
    public String DesignName;
    public String DesignCount;

    /**
     * The last four pairs use the same label-and-count layout and come last in the constructor's
     * parameter list, after the design pair.
     */
    public String RegisteredName;
    public String RegisteredCount;

    public String LostName;
    public String LostCount;

    public String LitigationName;
    public String LitigationCount;

    public String PendingName;
    public String PendingCount;

    /**
     * Takes all 46 values by position, and every one is a String, so the compiler cannot catch two
     * arguments in the wrong order; each label must come directly before its count, so passing
     * ("Pending", "4") as the last two arguments sets PendingName to "Pending" and PendingCount to
     * "4", while reversing them stores the number as the label.
     */
    public DashboardDataModal(String totalApplicationsName, String totalApplicationsCount, String proceedingCertificateName, String proceedingCertificateCount, String renewalProceedingName, String renewalProceedingCount, String pursuanceName, String pursuanceCount, String formalitiesCheckFailName, String formalitiesCheckFailCount, String certificateOfRegistrationName, String certificateOfRegistrationCount, String proposedOppositionName, String proposedOppositionCount, String intimationOfNoticeOfPublicationName, String intimationOfNoticeOfPublicationCount, String proposedRectificationName, String proposedRectificationCount, String proprietorsName, String proprietorsCount, String oppositionsLodgedName, String oppositionsLodgedCount, String objectionsLodgedName, String objectionsLodgedCount, String ownName, String ownCount, String similarName, String similarCount, String oppositionName, String oppositionCount, String postRegHearingName, String postRegHearingCount, String myTradeMarkName, String myTradeMarkCount, String copyRightName, String copyRightCount, String designName, String designCount, String registeredName, String registeredCount, String lostName, String lostCount, String litigationName, String litigationCount, String pendingName, String pendingCount) {
        // Each assignment copies only the reference; Strings are immutable, so later changes to
        // the caller's variables cannot alter these fields, and null arguments are stored as null
        // with no check.
        TotalApplicationsName = totalApplicationsName;
        TotalApplicationsCount = totalApplicationsCount;
        ProceedingCertificateName = proceedingCertificateName;
        ProceedingCertificateCount = proceedingCertificateCount;
        RenewalProceedingName = renewalProceedingName;
        RenewalProceedingCount = renewalProceedingCount;
        PursuanceName = pursuanceName;
        PursuanceCount = pursuanceCount;
        FormalitiesCheckFailName = formalitiesCheckFailName;
        FormalitiesCheckFailCount = formalitiesCheckFailCount;
        CertificateOfRegistrationName = certificateOfRegistrationName;
        CertificateOfRegistrationCount = certificateOfRegistrationCount;
        ProposedOppositionName = proposedOppositionName;
        ProposedOppositionCount = proposedOppositionCount;
        IntimationOfNoticeOfPublicationName = intimationOfNoticeOfPublicationName;
        IntimationOfNoticeOfPublicationCount = intimationOfNoticeOfPublicationCount;
        ProposedRectificationName = proposedRectificationName;
        ProposedRectificationCount = proposedRectificationCount;
        ProprietorsName = proprietorsName;
        ProprietorsCount = proprietorsCount;
        OppositionsLodgedName = oppositionsLodgedName;
        OppositionsLodgedCount = oppositionsLodgedCount;
        ObjectionsLodgedName = objectionsLodgedName;
        ObjectionsLodgedCount = objectionsLodgedCount;
        OwnName = ownName;
        OwnCount = ownCount;
        SimilarName = similarName;
        SimilarCount = similarCount;
        OppositionName = oppositionName;
        OppositionCount = oppositionCount;
        PostRegHearingName = postRegHearingName;
        PostRegHearingCount = postRegHearingCount;
        MyTradeMarkName = myTradeMarkName;
        MyTradeMarkCount = myTradeMarkCount;
        CopyRightName = copyRightName;
        CopyRightCount = copyRightCount;
        DesignName = designName;
        DesignCount = designCount;
        RegisteredName = registeredName;
        RegisteredCount = registeredCount;
        LostName = lostName;
        LostCount = lostCount;
        LitigationName = litigationName;
        LitigationCount = litigationCount;
        PendingName = pendingName;
        // After the last assignment every field holds exactly the argument given; no default label
        // or "0" count is filled in for a missing value.
        PendingCount = pendingCount;
    }

    /**
     * Getters return the field as stored, so a null set by the constructor or a setter reaches the
     * caller unchanged.
     */
    public String getTotalApplicationsName() {
        return TotalApplicationsName;
    }

    /**
     * Setters replace a single field and leave its paired label or count as it was, so updating a
     * figure does not refresh its name.
     */
    public void setTotalApplicationsName(String totalApplicationsName) {
        TotalApplicationsName = totalApplicationsName;
    }

    /**
     * Returns the total as text, not a number; callers that add counts together must parse each
     * one, because "3" + "4" concatenates to "34".
     */
    public String getTotalApplicationsCount() {
        return TotalApplicationsCount;
    }

    public void setTotalApplicationsCount(String totalApplicationsCount) {
        TotalApplicationsCount = totalApplicationsCount;
    }

    public String getProceedingCertificateName() {
        return ProceedingCertificateName;
    }

    public void setProceedingCertificateName(String proceedingCertificateName) {
        ProceedingCertificateName = proceedingCertificateName;
    }

    public String getProceedingCertificateCount() {
        return ProceedingCertificateCount;
    }

    public void setProceedingCertificateCount(String proceedingCertificateCount) {
        ProceedingCertificateCount = proceedingCertificateCount;
    }

    public String getRenewalProceedingName() {
        return RenewalProceedingName;
    }

    public void setRenewalProceedingName(String renewalProceedingName) {
        RenewalProceedingName = renewalProceedingName;
    }

    public String getRenewalProceedingCount() {
        return RenewalProceedingCount;
    }

    public void setRenewalProceedingCount(String renewalProceedingCount) {
        RenewalProceedingCount = renewalProceedingCount;
    }

    public String getPursuanceName() {
        return PursuanceName;
    }

    public void setPursuanceName(String pursuanceName) {
        PursuanceName = pursuanceName;
    }

    public String getPursuanceCount() {
        return PursuanceCount;
    }

    public void setPursuanceCount(String pursuanceCount) {
        PursuanceCount = pursuanceCount;
    }

    public String getFormalitiesCheckFailName() {
        return FormalitiesCheckFailName;
    }

    public void setFormalitiesCheckFailName(String formalitiesCheckFailName) {
        FormalitiesCheckFailName = formalitiesCheckFailName;
    }

    public String getFormalitiesCheckFailCount() {
        return FormalitiesCheckFailCount;
    }

    public void setFormalitiesCheckFailCount(String formalitiesCheckFailCount) {
        FormalitiesCheckFailCount = formalitiesCheckFailCount;
    }

    /**
     * Getter and setter names follow the getX/setX bean pattern, so code that looks up properties
     * by those method names finds a property such as certificateOfRegistrationName for each field.
     */
    public String getCertificateOfRegistrationName() {
        return CertificateOfRegistrationName;
    }

    public void setCertificateOfRegistrationName(String certificateOfRegistrationName) {
        CertificateOfRegistrationName = certificateOfRegistrationName;
    }

    public String getCertificateOfRegistrationCount() {
        return CertificateOfRegistrationCount;
    }

    public void setCertificateOfRegistrationCount(String certificateOfRegistrationCount) {
        CertificateOfRegistrationCount = certificateOfRegistrationCount;
    }

    public String getProposedOppositionName() {
        return ProposedOppositionName;
    }

    public void setProposedOppositionName(String proposedOppositionName) {
        ProposedOppositionName = proposedOppositionName;
    }

    public String getProposedOppositionCount() {
        return ProposedOppositionCount;
    }

    public void setProposedOppositionCount(String proposedOppositionCount) {
        ProposedOppositionCount = proposedOppositionCount;
    }

    public String getIntimationOfNoticeOfPublicationName() {
        return IntimationOfNoticeOfPublicationName;
    }

    public void setIntimationOfNoticeOfPublicationName(String intimationOfNoticeOfPublicationName) {
        IntimationOfNoticeOfPublicationName = intimationOfNoticeOfPublicationName;
    }

    public String getIntimationOfNoticeOfPublicationCount() {
        return IntimationOfNoticeOfPublicationCount;
    }

    public void setIntimationOfNoticeOfPublicationCount(String intimationOfNoticeOfPublicationCount) {
        IntimationOfNoticeOfPublicationCount = intimationOfNoticeOfPublicationCount;
    }

    public String getProposedRectificationName() {
        return ProposedRectificationName;
    }

    public void setProposedRectificationName(String proposedRectificationName) {
        ProposedRectificationName = proposedRectificationName;
    }

    public String getProposedRectificationCount() {
        return ProposedRectificationCount;
    }

    public void setProposedRectificationCount(String proposedRectificationCount) {
        ProposedRectificationCount = proposedRectificationCount;
    }

    public String getProprietorsName() {
        return ProprietorsName;
    }

    public void setProprietorsName(String proprietorsName) {
        ProprietorsName = proprietorsName;
    }

    public String getProprietorsCount() {
        return ProprietorsCount;
    }

    public void setProprietorsCount(String proprietorsCount) {
        ProprietorsCount = proprietorsCount;
    }

    public String getOppositionsLodgedName() {
        return OppositionsLodgedName;
    }

    public void setOppositionsLodgedName(String oppositionsLodgedName) {
        OppositionsLodgedName = oppositionsLodgedName;
    }

    public String getOppositionsLodgedCount() {
        return OppositionsLodgedCount;
    }

    public void setOppositionsLodgedCount(String oppositionsLodgedCount) {
        OppositionsLodgedCount = oppositionsLodgedCount;
    }

    public String getObjectionsLodgedName() {
        return ObjectionsLodgedName;
    }

    public void setObjectionsLodgedName(String objectionsLodgedName) {
        ObjectionsLodgedName = objectionsLodgedName;
    }

    public String getObjectionsLodgedCount() {
        return ObjectionsLodgedCount;
    }

    public void setObjectionsLodgedCount(String objectionsLodgedCount) {
        ObjectionsLodgedCount = objectionsLodgedCount;
    }

    public String getOwnName() {
        return OwnName;
    }

    public void setOwnName(String ownName) {
        OwnName = ownName;
    }

    public String getOwnCount() {
        return OwnCount;
    }

    public void setOwnCount(String ownCount) {
        OwnCount = ownCount;
    }

    public String getSimilarName() {
        return SimilarName;
    }

    public void setSimilarName(String similarName) {
        SimilarName = similarName;
    }

    public String getSimilarCount() {
        return SimilarCount;
    }

    public void setSimilarCount(String similarCount) {
        SimilarCount = similarCount;
    }

    public String getOppositionName() {
        return OppositionName;
    }

    public void setOppositionName(String oppositionName) {
        OppositionName = oppositionName;
    }

    /**
     * OppositionCount and OppositionsLodgedCount are separate fields with separate accessors, and
     * nothing here links them, so setting one leaves the other unchanged.
     */
    public String getOppositionCount() {
        return OppositionCount;
    }

    public void setOppositionCount(String oppositionCount) {
        OppositionCount = oppositionCount;
    }

    public String getPostRegHearingName() {
        return PostRegHearingName;
    }

    public void setPostRegHearingName(String postRegHearingName) {
        PostRegHearingName = postRegHearingName;
    }

    public String getPostRegHearingCount() {
        return PostRegHearingCount;
    }

    public void setPostRegHearingCount(String postRegHearingCount) {
        PostRegHearingCount = postRegHearingCount;
    }

    public String getMyTradeMarkName() {
        return MyTradeMarkName;
    }

    public void setMyTradeMarkName(String myTradeMarkName) {
        MyTradeMarkName = myTradeMarkName;
    }

    public String getMyTradeMarkCount() {
        return MyTradeMarkCount;
    }

    public void setMyTradeMarkCount(String myTradeMarkCount) {
        MyTradeMarkCount = myTradeMarkCount;
    }

    public String getCopyRightName() {
        return CopyRightName;
    }

    public void setCopyRightName(String copyRightName) {
        CopyRightName = copyRightName;
    }

    public String getCopyRightCount() {
        return CopyRightCount;
    }

    public void setCopyRightCount(String copyRightCount) {
        CopyRightCount = copyRightCount;
    }

    public String getDesignName() {
        return DesignName;
    }

    public void setDesignName(String designName) {
        DesignName = designName;
    }

    public String getDesignCount() {
        return DesignCount;
    }

    public void setDesignCount(String designCount) {
        DesignCount = designCount;
    }

    public String getRegisteredName() {
        return RegisteredName;
    }

    public void setRegisteredName(String registeredName) {
        RegisteredName = registeredName;
    }

    public String getRegisteredCount() {
        return RegisteredCount;
    }

    public void setRegisteredCount(String registeredCount) {
        RegisteredCount = registeredCount;
    }

    public String getLostName() {
        return LostName;
    }

    public void setLostName(String lostName) {
        LostName = lostName;
    }

    public String getLostCount() {
        return LostCount;
    }

    public void setLostCount(String lostCount) {
        LostCount = lostCount;
    }

    public String getLitigationName() {
        return LitigationName;
    }

    public void setLitigationName(String litigationName) {
        LitigationName = litigationName;
    }

    public String getLitigationCount() {
        return LitigationCount;
    }

    public void setLitigationCount(String litigationCount) {
        LitigationCount = litigationCount;
    }

    public String getPendingName() {
        return PendingName;
    }

    public void setPendingName(String pendingName) {
        PendingName = pendingName;
    }

    public String getPendingCount() {
        return PendingCount;
    }

    /**
     * As with every setter here, the new value is seen at once by anyone already holding this
     * object, since DashboardModel keeps a reference to it rather than a copy.
     */
    public void setPendingCount(String pendingCount) {
        PendingCount = pendingCount;
    }
}

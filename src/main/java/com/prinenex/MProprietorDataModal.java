/*
 * Holds one proprietor row: a name, an id and three counts kept as strings, plus an expanded flag
 * that the constructor always starts as false and that only setExpanded changes.
 */
package com.prinenex;

public class MProprietorDataModal {

    String PropName;
    String Prop_Id;
    String CountAttorney;
    /**
     * Not set from any constructor argument; it only carries the expanded or collapsed state for
     * this row.
     */
    private boolean expanded;



    /**
     * Count and CountY are stored as plain strings exactly as passed in.
     */
    String Count;
    String CountY;

    public MProprietorDataModal(String propName, String prop_id, String countAttorney, String count, String countY) {
        this.PropName = propName;
        this.Prop_Id = prop_id;
        this.CountAttorney = countAttorney;
        this.Count = count;
        this.CountY = countY;
        this.expanded = false; // Collapsed by default

    }
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getPropName() {
        return PropName;
    }

    public void setPropName(String propName) {
        PropName = propName;
    }

    public String getProp_Id() {
        return Prop_Id;
    }

    public void setProp_Id(String prop_Id) {
        Prop_Id = prop_Id;
    }

    public String getCountAttorney() {
        return CountAttorney;
    }

    public void setCountAttorney(String countAttorney) {
        CountAttorney = countAttorney;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getCountY() {
        return CountY;
    }

    public void setCountY(String countY) {
        CountY = countY;
    }
}

/*
 * Describes one selectable entry with a name, a type, a code and a selected flag; the
 * three-argument constructor fills in everything except the code.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class SelectDatumTypeData implements Serializable {
    /**
     * Leaves sName and stype null and isSelect false.
     */
    public SelectDatumTypeData() {

    }

    public SelectDatumTypeData(String sName, String stype, boolean isSelect) {
        this.sName = sName;
        this.stype = stype;
        this.isSelect = isSelect;
    }

    private boolean isSelect;
    private String sName;
    /**
     * Starts as an empty string and no constructor sets it, so getsCode returns "" rather than
     * null until setsCode is called.
     */
    private String sCode = "";
    private String stype;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getsType() {
        return stype;
    }

    public void setsType(String stype) {
        this.stype = stype;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}

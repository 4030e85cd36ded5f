/*
 * Pairs an LC_ID and a subject name with a selected flag through plain accessors with no logic;
 * the flag stays false until setSelect(true) is called.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class SelectSubjectData implements Serializable {
    private String LC_ID;
    private String stSubjectName;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStSubjectName() {
        return stSubjectName;
    }

    public void setStSubjectName(String stSubjectName) {
        this.stSubjectName = stSubjectName;
    }

    public String getLC_ID() {
        return LC_ID;
    }

    public void setLC_ID(String LC_ID) {
        this.LC_ID = LC_ID;
    }
}

/*
 * Event payload carrying a list of SelectClassData items, stored as given in a public field.
 */
package com.drasato.studybroad.event;

import com.drasato.studybroad.bean.SelectClassData;

import java.util.List;

public class SelectClassEvent extends BaseEvent {
    public List<SelectClassData> scList;

    public SelectClassEvent(List<SelectClassData> scList){
        this.scList = scList;
    }
}

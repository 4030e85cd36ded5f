/*
 * Event payload wrapping one SelectDatumData value, set once by the constructor into a public
 * field.
 */
package com.drasato.studybroad.event;

import com.drasato.studybroad.bean.SelectDatumData;

public class SelectDatumDataEvent extends BaseEvent {
    public SelectDatumData selectDatumData;

    public SelectDatumDataEvent(SelectDatumData selectDatumData){
        this.selectDatumData = selectDatumData;
    }
}

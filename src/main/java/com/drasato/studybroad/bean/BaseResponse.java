/*
 * Serializable result envelope: a Boolean success flag plus a message string, which NetworkChat
 * and ProjectCodesResponse extend with their own Data payload.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    /**
     * Java serialization checks this id, so changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -8054159572366222849L;

    /**
     * 结果
     */
    private Boolean Result;

    /**
     * 提示信息
     */
    private String Infomation;


    public Boolean getResult() {
        return Result;
    }

    /**
     * The field and parameter names differ only in case, so the plain assignment reaches the field
     * without this.
     */
    public void setResult(Boolean result) {
        Result = result;
    }

    public String getInfomation() {
        return Infomation;
    }

    public void setInfomation(String infomation) {
        Infomation = infomation;
    }
}

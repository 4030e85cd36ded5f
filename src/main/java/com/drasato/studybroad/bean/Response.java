/*
 * Result envelope like BaseResponse, but not Serializable, with a primitive Result that reads
 * false when unset and an extra param string.
 */
package com.drasato.studybroad.bean;

public class Response {

    /**
     * 结果
     */
    private boolean Result;

    /**
     * 提示信息
     */
    private String Infomation;

    /**
     * param has no comment in the data; it is stored and returned unchanged.
     */
    private String param;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getInfomation() {
        return Infomation;
    }

    public void setInfomation(String infomation) {
        Infomation = infomation;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}

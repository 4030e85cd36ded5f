/*
 * Extends the result envelope with a Data payload that holds a single chat token string.
 */
package com.drasato.studybroad.bean;

public class NetworkChat extends BaseResponse {
    private static final long serialVersionUID = -1267906701640555086L;
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Data is a non-static inner class, so creating one needs an enclosing NetworkChat instance.
     */
    public class Data {
        String chatToken;

        public String getChatToken() {
            return chatToken;
        }

        public void setChatToken(String chatToken) {
            this.chatToken = chatToken;
        }
    }

}

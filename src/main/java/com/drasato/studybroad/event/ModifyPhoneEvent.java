/*
 * Event payload carrying a changed phone number in a public field.
 */
package com.drasato.studybroad.event;

public class ModifyPhoneEvent extends BaseEvent {
    public String phone;

    public ModifyPhoneEvent(String phone){
        this.phone = phone;
    }
}

/*
 * Carries an event's message and action. The getters substitute an empty string and UNDEFINDE for
 * unset values, so readers never receive null.
 */
package com.galnoro.sdk.comon.object;

public class EventObj {

    public enum EventAction {
        UNDEFINDE,
        FORCE_LOGOUT,
        SHOW_TOAST
    }

    String message;

    public String getMessage() {
        return message != null ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    EventAction action;

    public EventAction getAction() {
        return action != null ? action : EventAction.UNDEFINDE;
    }

    public void setAction(EventAction action) {
        this.action = action;
    }
}

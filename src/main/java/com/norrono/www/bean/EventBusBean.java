/*
 * Immutable pair of a message string and an integer position, both fixed by the constructor and
 * only readable afterwards.
 */
package com.norrono.www.bean;

public class EventBusBean {

    private String message;
    private int position;

    public EventBusBean(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}

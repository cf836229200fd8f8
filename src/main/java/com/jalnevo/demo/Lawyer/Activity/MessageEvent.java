package com.jalnevo.demo.Lawyer.Activity;

/**
 * EventBus event naming the page the main screen should show.
 */
public class MessageEvent {
    private int position;

    public MessageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

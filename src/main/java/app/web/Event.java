package app.web;

// a message posted on the event bus
public final class Event {
    public final int code;
    public Object payload;

    public Event(int code) {
        this.code = code;
    }
}

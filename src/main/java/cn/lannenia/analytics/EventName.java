package cn.lannenia.analytics;

/**
 * Event types sent by the v3 statistics: page enter/exit, module view and content click.
 */
public enum EventName {
    CLICK("click"),
    VIEW("view"),
    PAGE_VIEW_START("enter"),
    PAGE_VIEW_END("exit");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}

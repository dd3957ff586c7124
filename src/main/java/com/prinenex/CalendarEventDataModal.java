package com.prinenex;

/**
 * One calendar event row: the values CalendarEventAdapter shows.
 */
public class CalendarEventDataModal {
    /**
     * Getters only; nothing in this class sets these fields.
     */
    String Title, Description, EventDate, Time;

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getEventDate() {
        return EventDate;
    }

    public String getTime() {
        return Time;
    }
}

package com.qualavio.classes;

/**
 * A backend date-time split into the date and time texts shown on screen.
 */
public class DateObject {
    public String strDate;
    public String strTime;

    public DateObject() {
    }
}

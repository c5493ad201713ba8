/*
 * Five public fields starting at default values, with no accessors.
 */
package com.qualavio.classes;

public class NotificationClass {
    public int type;
    public String title;
    public String message;
    public String media_url;
    public String action;
}

package com.qualavio.classes;

/**
 * One logo ad, in public fields named as the columns of its
 * table and the keys of the ads JSON.
 */
public class AdLogo {
    /**
     * Not sent by the backend: callers number the ads themselves, from 1 in list order.
     */
    public int id;
    public String company;
    /**
     * Seconds of its slot already past; Home keeps a band on screen for duration less seek_time.
     */
    public int seek_time;
    public int is_current;
    public String start_time;
    public String end_time;
    /**
     * Seconds this ad stays on screen.
     */
    public int duration;
    public String web_image;
    public String mobile_image;

    public AdLogo() {
    }
}

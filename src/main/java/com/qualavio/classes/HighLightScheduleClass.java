/*
 * Holds one schedule row as five public fields with matching getters and setters, filled by the
 * full constructor or left at defaults by the empty one.
 */
package com.qualavio.classes;

public class HighLightScheduleClass {
    public int hs_id;
    public int hs_highlight_id;
    /**
     * Any int is stored; nothing here limits it to a range of days.
     */
    public int hs_day_of_week;
    /**
     * Start and end are plain Strings; the class neither parses them nor checks that start comes
     * before end.
     */
    public String hs_start_time;
    public String hs_end_time;

    public HighLightScheduleClass() {
    }

    public HighLightScheduleClass(int hs_id, int hs_highlight_id, int hs_day_of_week, String hs_start_time, String hs_end_time) {
        this.hs_id = hs_id;
        this.hs_highlight_id = hs_highlight_id;
        this.hs_day_of_week = hs_day_of_week;
        this.hs_start_time = hs_start_time;
        this.hs_end_time = hs_end_time;
    }

    public int getHs_id() {
        return hs_id;
    }

    public void setHs_id(int hs_id) {
        this.hs_id = hs_id;
    }

    public int getHs_highlight_id() {
        return hs_highlight_id;
    }

    public void setHs_highlight_id(int hs_highlight_id) {
        this.hs_highlight_id = hs_highlight_id;
    }

    public int getHs_day_of_week() {
        return hs_day_of_week;
    }

    public void setHs_day_of_week(int hs_day_of_week) {
        this.hs_day_of_week = hs_day_of_week;
    }

    public String getHs_start_time() {
        return hs_start_time;
    }

    public void setHs_start_time(String hs_start_time) {
        this.hs_start_time = hs_start_time;
    }

    public String getHs_end_time() {
        return hs_end_time;
    }

    public void setHs_end_time(String hs_end_time) {
        this.hs_end_time = hs_end_time;
    }
}

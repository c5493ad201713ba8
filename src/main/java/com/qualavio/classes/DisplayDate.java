/*
 * Three display strings, each starting as fixed text until reassigned.
 */
package com.qualavio.classes;

public class DisplayDate {
    public String monthAndDate = "DEC. 2018";
    public String date = "03";
    public String time = "10:00 AM";
}

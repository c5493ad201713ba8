package com.qualavio.classes;

/**
 * One archive category. Only the three archiveheader columns are fields, because every public
 * field is written as a column when the header is stored.
 */
public class ArchiveHeader {
    public int ac_id;
    public String ac_title;
    public String ac_image;

    public ArchiveHeader() {
    }
}
